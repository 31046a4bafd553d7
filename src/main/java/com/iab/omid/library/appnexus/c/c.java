/*
 * Builds an ordered list of the distinct root views behind the ad sessions and hands each one to a
 * walk listener together with the wrapped delegate. a() reads the sessions from the registry
 * returned by b.a.a(). It keeps sessions whose top view is non-null and passes f.c, and it inserts
 * each new root so the list stays ascending by f.a. The four-argument a calls a() again on every
 * walk, so the roots are recomputed each time and never cached.
 */
package com.iab.omid.library.appnexus.c;

import android.view.View;

import com.iab.omid.library.appnexus.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c implements a {

    /**
     * Delegate passed to the listener along with every root view the walk reports.
     */
    private final a a_6;

    public c(a delegate) {
        this.a_6 = delegate;
    }

    ArrayList<View> a() {
        ArrayList<View> rootViews = new ArrayList<View>();
        com.iab.omid.library.appnexus.b.a activeSessions = com.iab.omid.library.appnexus.b.a.a();

        if (activeSessions != null) {
            Collection<com.iab.omid.library.appnexus.adsession.a> sessions = activeSessions.c();

            // The expected size grows with the session count, for example 5 sessions give 13.
            final int capacity = sessions.size() * 2 + 3;
            // Identity keys make the same View object count once even when equals is overridden,
            // so two sessions in one window produce a single entry.
            final IdentityHashMap<View, View> rootViewKeySet = new IdentityHashMap<>(capacity);

            for (com.iab.omid.library.appnexus.adsession.a session : sessions) {
                View topView = session.d();
                if (topView != null && f.c(topView)) {
                    View rootView = topView.getRootView();
                    if (rootView != null && !rootViewKeySet.containsKey(rootView)) {
                        rootViewKeySet.put(rootView, rootView);

                        // Keep the list ordered by the value f.a returns for each root view
                        float zIndex = f.a(rootView);
                        // Start at the end and step back past roots with a larger f.a value, so
                        // ties keep their arrival order; values [1, 3] plus a new 2 give index 1
                        // and the list [1, 2, 3].
                        int indexToInsert = rootViews.size();
                        while (indexToInsert > 0 && f.a(rootViews.get(indexToInsert - 1)) > zIndex) {
                            indexToInsert--;
                        }
                        rootViews.add(indexToInsert, rootView);
                    }
                }
            }
        }

        return rootViews;
    }

    @Override
    public JSONObject a(View view) {
        return com.iab.omid.library.appnexus.d.b.a(0, 0, 0, 0);
    }

    @Override
    public void a(View rootView, JSONObject viewStateList, a.a_2 listener, boolean isParentHidden) {
        final ArrayList<View> rootViews = a();

        for (final View view : rootViews) {
            listener.a(view, a_6, viewStateList);
        }
    }

}
