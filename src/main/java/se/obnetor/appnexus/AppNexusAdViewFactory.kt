/*
 * Holds two helpers: one copies a bid's demand into banner keywords and then reports the bid
 * consumed, the other converts dp to pixels by system density.
 */
package se.obnetor.appnexus

import android.content.res.Resources
import android.util.DisplayMetrics
import com.appnexus.opensdk.BannerAdView
import se.obnetor.library.Bid
import kotlin.math.roundToInt

internal fun applyBid(bid: Bid, view: BannerAdView) {
    bid.demand.forEach { (key, value) ->
        view.addCustomKeywords(key, value)
    }
    bid.onConsumed.invoke()
}

internal fun dp2px(dp: Int) : Int {
    val metrics = Resources.getSystem().displayMetrics
    // At 480 dpi against the default 160, 50 dp becomes 150 px.
    return (dp * (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).roundToInt()
}
