// Stand-in for the AppNexus SDK's ResultCode (the SDK is not served).
package com.appnexus.opensdk;

public enum ResultCode {
    /** No ad to show. */
    UNABLE_TO_FILL
}
