/*
 * Like e, but in the background it first checks the new JSON against the walker's stored state.
 * When d.b.b holds for the pair, the task yields null and nothing is sent. Otherwise it stores the
 * new JSON as the walker's state and returns its text. On the main thread that text goes to the
 * publisher's a method of each matching session.
 */
package com.iab.omid.library.appnexus.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Checks the json against the stored state in the background.
 * Passes the result data to the matching sessions if there is data.
 *
 */
public class f extends com.iab.omid.library.appnexus.walking.a.a {

    public f(b.b_2 walker,
                               HashSet<String> sessionIds,
                               JSONObject json,
                               long timestamp) {
        super(walker, sessionIds, json, timestamp);
    }


    protected String a(Object... os) {
        // A null result here is what makes the main-thread step skip publishing, though the
        // listener still runs.
        if (com.iab.omid.library.appnexus.d.b.b(b_4, d.b())) {
            return null;
        }

        // The state is stored before serializing, so the next task compares against this JSON.
        d.a(b_4);
        return b_4.toString();
    }

    @Override
    protected void a(String result) {
        // isEmpty covers both the null from the skip path and an empty string.
        if (!TextUtils.isEmpty(result)) {
            b(result);
        }

        super.a(result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return a(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        a((String) o);
    }

    private void b(String jsonString) {
        com.iab.omid.library.appnexus.b.a context = com.iab.omid.library.appnexus.b.a.a();

        if (context != null) {
            for (com.iab.omid.library.appnexus.adsession.a session : context.b()) {
                if (a_7.contains(session.getAdSessionId())) {
                    // Calls the publisher's a method, where e calls b, so the two tasks reach
                    // different publisher paths.
                    session.getAdSessionStatePublisher().a(jsonString, c);
                }
            }
        }

    }
}
