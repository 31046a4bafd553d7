package se.obnetor.iap.invoicing.dispatcher

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicSessionCredentials

import se.obnetor.iap.Token
import se.obnetor.iap.TokenHelper

/**
 * AWS credentials from the token vending machine; TokenHelper reuses its token until it expires.
 * Called on the sending thread, so it blocks.
 */
class TokenVendingMachineCredentialProvider(private val tokenHelper: TokenHelper) : AWSCredentialsProvider {

    override fun getCredentials(): AWSCredentials = tokenHelper.getToken().blockingGet().credentials()

    override fun refresh() {
        tokenHelper.getToken(true).blockingGet()
    }

    private fun Token.credentials() = BasicSessionCredentials(accessKey, secretKey, securityToken)
}
