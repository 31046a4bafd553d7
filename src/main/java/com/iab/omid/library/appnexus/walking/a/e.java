/*
 * Sends the task's JSON to matching sessions every time, with no comparison. The background step
 * only serializes b_4. On the main thread, b gives that string and the timestamp to the
 * publisher's b method of each registry session whose id is in a_7, then the completion listener
 * runs.
 */
package com.iab.omid.library.appnexus.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Publishes the json to the matching sessions.
 *
 */
public class e extends com.iab.omid.library.appnexus.walking.a.a {

    public e(b.b_2 walker,
                       HashSet<String> sessionIds,
                       JSONObject json,
                       long timestamp) {
        super(walker, sessionIds, json, timestamp);
    }

    protected String a(Object... os) {
        return b_4.toString();
    }

    @Override
    protected void a(String result) {
        // Publishing happens before super, so the listener runs only after every matching session
        // has the string.
        b(result);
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

        // When there is no registry, nothing is published, but the listener is still notified.
        if (context != null) {
            for (com.iab.omid.library.appnexus.adsession.a session : context.b()) {
                if (a_7.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(jsonString, c);
                }
            }
        }

    }

}
