// Stand-in for the AppNexus SDK's AdListener (the SDK is not served): only what this app calls.
package com.appnexus.opensdk;

public interface AdListener {
    void onAdRequestFailed(AdView adView, ResultCode resultCode);
}
