package se.obnetor.iap

/**
 * The token vending machine answered a token request with this HTTP code.
 */
class TokenResponseException(val code: Int, message: String) : Exception(message)
