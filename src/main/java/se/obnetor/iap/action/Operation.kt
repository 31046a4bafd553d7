package se.obnetor.iap.action

import android.app.Activity

/**
 * An action the app can run on request (for example from the web app's menu); onDone gets its
 * result when it has run.
 */
interface Operation {
    fun perform(activity: Activity, onDone: (Any?) -> Unit)
}
