/*
 * Contract for reading login state, user data and products, and for starting login and logout,
 * with results delivered through callbacks. Being Serializable lets implementations be put into
 * Intent extras.
 */
package se.obnetor.webapp.handler

import android.content.Context
import android.app.Activity
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray

interface ProvisioningDelegate : Serializable {
    /**
     * Login state is derived from the user id: a null or empty id counts as logged out.
     */
    fun isLoggedIn(context: Context, onDone: (isLoggedIn: Boolean) -> Unit) {
        getUserId(context) { id ->
            onDone(!id.isNullOrEmpty())
        }
    }

    /**
     * Suspends until the callback version calls onDone, which must happen exactly once.
     */
    suspend fun isLoggedIn(context: Context): Boolean {
        return suspendCoroutine { continuation ->
            isLoggedIn(context) { continuation.resume(it) }
        }
    }

    fun getUserId(context: Context, onDone: (userId: String?) -> Unit)
    fun getAuthenticationToken(context: Context, onDone: (token: String) -> Unit)
    fun getUserDisplayName(context: Context, onDone: (displayName: String?) -> Unit)
    fun getUserProducts(context: Context, onDone: (products: JSONArray) -> Unit)
    fun login(parentActivity: Activity, receiver: TokenCallbackReceiver)
    fun logout(parentActivity: Activity, onDone: () -> Unit)
}
