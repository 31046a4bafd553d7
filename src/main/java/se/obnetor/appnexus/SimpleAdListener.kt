package se.obnetor.appnexus

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.ResultCode

/**
 * An AdListener that does nothing; subclasses override the events they need.
 */
open class SimpleAdListener : AdListener {
    override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
    }
}
