// Replacement for the Cxense SDK's CredentialsProvider (the SDK is not served): the account the
// events are sent for.
package com.cxense.cxensesdk;

public interface CredentialsProvider {
    String getUsername();

    String getApiKey();
}
