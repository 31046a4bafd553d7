/*
 * Keeps one token in memory only, so each set replaces the previous one and nothing outlives the
 * instance.
 */
package se.obnetor.iap

import javax.inject.Inject

class MemoryTokenCache @Inject constructor() : TokenCache {

    private var token: Token? = null

    override fun getToken(): Token? {
        return token
    }

    override fun setToken(token: Token) {
        this.token = token
    }
}
