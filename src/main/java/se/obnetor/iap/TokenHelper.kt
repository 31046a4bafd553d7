/*
 * Keeps a device uid and secret in shared preferences, registers the device once, and returns
 * tokens through a TokenProvider built from those credentials. The registration state is held both
 * in the isRegistered field and in preferences, and generateNewUIDandSecret resets both together.
 * So a failed registration, or a 401 while fetching, makes the next getToken call register again
 * with new credentials.
 */
package se.obnetor.iap

import android.content.SharedPreferences

import io.reactivex.Single

import javax.inject.Inject

import se.obnetor.iap.tvm.di.TvmPreferences

import timber.log.Timber

class TokenHelper @Inject constructor(private val tokenService: TokenVendingMachineService, private val tokenCache: TokenCache, @TvmPreferences private val preferences: SharedPreferences) {

    private var uid: String
    private var secret: String
    private var isRegistered: Boolean

    init {
        uid = preferences.getString("uid", null) ?: ""
        secret = preferences.getString("secret", null) ?: ""
        isRegistered = preferences.getBoolean("isRegistered", false)
        // An unregistered install gets new credentials even when some were saved, so registration
        // always starts from a freshly generated pair.
        if (!isRegistered) {
            generateNewUIDandSecret()
        }
    }

    private fun getUid() : String {
        if (uid.isEmpty()) {
            uid = TokenProvider.generateUID()
        }
        return uid;
    }

    private fun getSecret() : String {
        if (secret.isEmpty()) {
            secret = TokenProvider.generateSecret()
        }
        return secret
    }

    internal fun generateNewUIDandSecret() {
        uid = TokenProvider.generateUID()
        secret = TokenProvider.generateSecret()
        persistUidAndSecret()
        persistRegistered(false)
    }

    private fun persistUidAndSecret()  {
        // apply writes asynchronously; later calls read the fields, not preferences, so they never
        // wait for the write.
        with(preferences.edit()) {
            putString("uid", getUid())
            putString("secret", getSecret())
            apply()
        }
    }

    private fun persistRegistered(registered: Boolean){
        isRegistered = registered
        with(preferences.edit()) {
            putBoolean("isRegistered", registered)
            apply()
        }
    }

    fun getToken(forceRefresh : Boolean = false) : Single<Token> {
        // The provider captures the uid and secret current at this call, so regenerating them
        // later in the chain leaves this provider unchanged.
        val tokenProvider = TokenProvider(tokenCache, tokenService, getUid(), getSecret())

        if (!isRegistered) {
            return tokenProvider.registerDevice().doOnError { err ->
                Timber.w(err, "Failed to register device, generating new uid and secret")
                generateNewUIDandSecret()
            }.flatMap {
                persistRegistered(it)
                if (!it) {
                    generateNewUIDandSecret()
                    // Thrown inside flatMap, this becomes the Single's error, and the credentials
                    // have already been reset by then.
                    throw Exception("Failed to register")
                }
                tokenProvider.getToken(forceRefresh).doOnError{ err ->
                    if (err is TokenResponseException && err.code == 401) {
                        Timber.d( "Unauthorized, removing persisted registration.")
                        generateNewUIDandSecret()
                    }
                }
            }
        }

        // If the device is already registered, the token is fetched directly, and a 401 drops the
        // registration so the next call registers again.
        return tokenProvider.getToken(forceRefresh).doOnError{ err ->
            if (err is TokenResponseException && err.code == 401) {
                Timber.d( "Unauthorized, removing persisted registration.")
                generateNewUIDandSecret()
            }
        }
    }
}
