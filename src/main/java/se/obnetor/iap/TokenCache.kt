package se.obnetor.iap

/**
 * Keeps the last token fetched from the token vending machine.
 */
interface TokenCache {
    fun getToken(): Token?
    fun setToken(token: Token)
}
