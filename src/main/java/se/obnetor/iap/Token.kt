/*
 * Carries temporary access credentials and an expiry stored as epoch milliseconds, which
 * getValidTo exposes only as a Date.
 */
package se.obnetor.iap

import java.util.Date

data class Token(
        val accessKey: String,
        val secretKey: String,
        val securityToken: String,
        private val expirationDate: Long
) {

    fun getValidTo(): Date {
        return Date(expirationDate)
    }
}
