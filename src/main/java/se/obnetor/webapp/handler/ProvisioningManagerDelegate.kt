/*
 * Implements ProvisioningDelegate on the ProvisioningManager looked up through
 * ProvisioningManagerProvider on each call. User id and display name are read synchronously from
 * the login manager, while tokens and products are fetched on the io scheduler and delivered on
 * the main thread. Login is handed to PaywallActivity, which reports back through the
 * TokenCallbackReceiver.
 */
package se.obnetor.webapp.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import se.obnetor.iap.provisioning.ProvisioningManager
import se.obnetor.iap.provisioning.ProvisioningManagerProvider
import se.obnetor.iap.provisioning.backend.LoginType
import timber.log.Timber

class ProvisioningManagerDelegate : ProvisioningDelegate {

    private fun provisioningManager(context: Context): ProvisioningManager {
        return ProvisioningManagerProvider.provide(context)
    }

    /**
     * Blocks the calling thread while the login type is read. If the stream fails, or emits no
     * item or more than one, it becomes UNAVAILABLE. A missing login manager leaves it null, which
     * falls through to the token branch.
     */
    override fun getAuthenticationToken(context: Context, onDone: (token: String) -> Unit) {
        // When login is disabled or unavailable, report it as temporarily disabled instead of fetching a token.
        val loginType = provisioningManager(context)
            .loginManager()
            ?.loginType()
            ?.singleOrError()
            ?.onErrorReturnItem(LoginType.UNAVAILABLE)
            ?.blockingGet()

        if (loginType == LoginType.TEMPORARILY_DISABLED || loginType == LoginType.UNAVAILABLE) {
            onDone(LoginType.TEMPORARILY_DISABLED.toString())
        } else {
            provisioningManager(context)
                .authToken
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { token, throwable ->
                    throwable?.let { Timber.e(it, "Failed to get authentication token") }
                    // A failed fetch yields an empty string, so onDone never receives null here.
                    onDone(token ?: "")
                }
        }
    }

    override fun getUserId(context: Context, onDone: (userId: String?) -> Unit) {
        // Null when there is no login manager or no user info.
        val userId = provisioningManager(context)
            .loginManager()?.userInfo?.userId
        onDone(userId)
    }

    override fun getUserDisplayName(context: Context, onDone: (displayName: String?) -> Unit) {
        val displayName = provisioningManager(context)
            .loginManager()?.userInfo?.displayName
        onDone(displayName)
    }

    override fun getUserProducts(context: Context, onDone: (products: JSONArray) -> Unit) {
        provisioningManager(context)
            .availableProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // onDone runs once for each product list the stream emits, not only once.
                onDone(JSONArray(it))
            }, {
                // A failed product request answers as no products.
                Timber.e(it, "Failed to get available products")
                onDone(JSONArray())
            })
    }

    override fun login(parentActivity: Activity, receiver: TokenCallbackReceiver) {
        val paywallIntent = Intent(parentActivity, PaywallActivity::class.java)
        // The receiver is Serializable, so it can travel in the intent; PaywallActivity reads it
        // back under the same "receiver" key.
        paywallIntent.putExtra("receiver", receiver)
        parentActivity.startActivity(paywallIntent)
    }

    override fun logout(parentActivity: Activity, onDone: () -> Unit) {
        // Without a login manager nothing happens, and onDone is never called.
        provisioningManager(parentActivity)
            .loginManager()
            ?.logout(parentActivity, onDone)
    }
}
