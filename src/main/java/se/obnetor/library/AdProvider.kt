package se.obnetor.library

import android.content.Context
import android.view.View
import org.json.JSONObject

/**
 * Makes the ad view for an ad slot: the provider's own config (from the core config) and the slot's.
 */
interface AdProvider {
    fun getView(context: Context, coreProviderConfig: JSONObject?, config: JSONObject): View?
}

/**
 * An AdProvider that also takes the content and state around the slot for its keywords, and reports
 * a failed ad.
 */
interface AdProvider2 {
    fun getView(context: Context, coreProviderConfig: JSONObject?, config: JSONObject,
                content: List<JSONObject>?, state: JSONObject?, listener: OnAdFailedListener?): View?
}

fun interface OnAdFailedListener {
    fun onAdFailed()
}

/**
 * A view that frees its ad when its screen goes.
 */
interface Destroyable {
    fun destroy()
}
