/*
 * Abstract base for background JSON tasks that adds the JSON to send, the target session ids and a
 * timestamp to the walker kept by b.
 */
package com.iab.omid.library.appnexus.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {
    protected final JSONObject b_4;
    protected final HashSet<String> a_7;
    protected final long c;


    public a(b.b_2 walker,
                          HashSet<String> sessionIds,
                          JSONObject json,
                          long timestamp) {
        super(walker);

        // Copies the ids, so later changes to the caller's set do not alter which sessions this
        // task reaches.
        this.a_7 = new HashSet<String>(sessionIds);
        this.b_4 = json;
        this.c = timestamp;
    }

}
