package se.obnetor.webapp.handler

import java.io.Serializable
import org.json.JSONObject
import se.obnetor.webapp.bridge.EpaperAPI
import timber.log.Timber

/**
 * Serializable so it can travel as an Intent extra. The callback name is read from jsonString on
 * each call.
 */
class TokenCallbackReceiver(val jsonString: String) : Serializable {

    fun onTokenReceived(token: String?) {
        val model = JavaScriptHandler.createResponseModel(jsonString)
        val successCallback = model?.successCallback
        token?.let {
            Timber.d("Token received")
            // Quote the token as a JS string literal so it cannot break out of the call.
            EpaperAPI.getInstance().sendCallbackWithString("$successCallback(${JSONObject.quote(it)})")
        } ?: run {
            // Calling the success callback with no argument tells the JS side that login was
            // cancelled.
            Timber.d("Cancelled login! Calling JS")
            EpaperAPI.getInstance().sendCallbackWithString("$successCallback()")
        }
    }
}
