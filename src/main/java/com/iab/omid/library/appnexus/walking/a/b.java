/*
 * AsyncTask base that holds a walker which reads and stores JSON state. a(ThreadPoolExecutor)
 * starts the task on the given pool. On the main thread, onPostExecute casts the result to String
 * and passes it to a(String), which tells the optional completion listener. Subclasses that
 * override a(String) must call super, or the listener is never told.
 */
package com.iab.omid.library.appnexus.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    protected final b_2 d;
    private a a_6;

    public b(b_2 walker) {
        this.d = walker;
    }

    public void a(a completionListener) {
        this.a_6 = completionListener;
    }

    protected void a(String result) {
        if (a_6 != null) {
            a_6.a(this);
        }
    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast requires doInBackground to return a String or null; any other type throws here.
        a((String) o);
    }

    /**
     * Reads and stores a JSON state.
     *
     */
    public interface b_2 {
        JSONObject b();

        void a(JSONObject json);
    }

    /**
     * Interface to notify complete
     *
     */
    public interface a {
        void a(b task);
    }

}
