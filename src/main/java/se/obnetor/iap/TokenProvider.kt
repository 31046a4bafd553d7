/*
 * Obtains temporary tokens from the vending service and serves a cached one while it is still
 * valid. Each request signs the current UTC timestamp with the device secret. The response body is
 * decrypted with that same secret, parsed by Gson into a Token and cached. The companion generates
 * the uid and secret that TokenHelper stores and passes to registerDevice before fetching tokens.
 */
package se.obnetor.iap

import com.google.gson.Gson

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import javax.crypto.KeyGenerator

class TokenProvider(private val cache: TokenCache,
                    private val service: TokenVendingMachineService,
                    private val uid: String,
                    private val secret: String) {

    companion object {
        /**
         * One formatter is shared by every instance and fixed to UTC, so the signed timestamp does
         * not depend on the device time zone.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        init {
            DATE_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
        }

        fun generateUID() : String {
            // A UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23. Cutting it
            // to 32 keeps all four hyphens, so removing them leaves 28 hex digits.
            return UUID.randomUUID().toString().substring(0, 32).replace("-", "")
        }

        fun generateSecret(): String {
            val keyGen = KeyGenerator.getInstance("AES")
            // 128 bits gives 16 random key bytes, hex-encoded into the 32-digit secret decrypt expects.
            keyGen.init(128)
            val secretKey = keyGen.generateKey()
            return secretKey.encoded.toHex()
        }
    }

    fun registerDevice() : Single<Boolean> {
        // Only the response's success flag is used, and the body is never read.
        return service.registerDevice(uid, secret).map {
            return@map it.isSuccessful
        }
    }

    fun getToken(forceRefresh : Boolean = false): Single<Token> {
        // Reuse token if it is not expired
        if (!forceRefresh) {
            val token = cache.getToken()
            // A token whose expiry equals or precedes the current time counts as expired and is
            // fetched again.
            if (token != null && token.getValidTo().after(Date())) {
                return Single.just(token)
            }
        }

        val requestDateString = DATE_FORMAT.format(Date())
        val hash = requestDateString.sign(secret)
        return service.getToken(uid, hash, requestDateString)
                .map {
                    if (it.body() != null) {
                        val decryptedBody = it.body()!!.string().decrypt(secret)
                        val token = Gson().fromJson(decryptedBody, Token::class.java)
                        if (token != null) {
                            cache.setToken(token)
                            return@map token;
                        } else {
                            return@map null
                        }
                    } else if (!it.isSuccessful) {
                        throw TokenResponseException(it.code(), "Unexpected response code when fetching token: ${it.code()}" +
                                ".\nMessage: ${it.message()}" +
                                "\nError body: ${it.errorBody()?.string()}")
                    } else if (it.body() == null) {
                        throw TokenResponseException(it.code(), "Response when fetching token is null.")
                    } else {
                        throw TokenResponseException(it.code(), "Failed to get token with unknown error, response code: ${it.code()}\n" +
                                "Body: ${it.body()}")
                    }
                }
    }
}
