/*
 * Builds AppNexus banner ads from JSON configs for the shared ad view factory. getView creates a
 * wrapper and banner at once, returns the wrapper sized from the config width and height, and asks
 * BidManager for a bid keyed by the inventory code. Its callback applies the bid's keywords,
 * remaps existing keywords, adds resolved ones, may resize the banner to the bid size, sets ids
 * and a failure listener, then loads the ad. Order matters here, since remap reads only keywords
 * already added from the bid.
 */
package se.obnetor.appnexus

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.ResultCode
import org.json.JSONObject
import se.obnetor.frtutilities.ktx.requireActivity
import se.obnetor.library.AdProvider
import se.obnetor.library.AdProvider2
import se.obnetor.library.BidManager
import se.obnetor.library.OnAdFailedListener
import se.obnetor.library.keywords.KeyWordResolver
import timber.log.Timber

object AppNexusViewFactory : AdProvider, AdProvider2 {

    private val keyWordResolver = KeyWordResolver()

    override fun getView(context: Context, coreProviderConfig: JSONObject?, config: JSONObject): View? {
        // The shorter overload passes null content, state and failure listener.
        return getView(context, coreProviderConfig, config, null, null, null)
    }

    override fun getView(context: Context, coreProviderConfig: JSONObject?, config: JSONObject,
                         content: List<JSONObject>?, state: JSONObject?,
                         listener: OnAdFailedListener?): View? {
        // Without the core provider config no view is built.
        if (coreProviderConfig == null) {
            return null
        }
        try {
            val activity = context.requireActivity()
            val wrapper = AdWrapperView(activity)
            val bannerView = BannerAdView(activity)

            val inventoryCode = config.optString("inventoryCode", "")

            bannerView.autoRefreshInterval = config.optInt("refreshInterval", 0)
            bannerView.shouldServePSAs = true
            bannerView.opensNativeBrowser = true
            // Whenever this callback runs, it configures the same banner that the wrapper holds
            // from below.
            BidManager.getBid(inventoryCode) { bid ->
                var width = config.optInt("width", 320)
                var height = config.optInt("height", 320)

                bid?.also {
                    applyBid(bid, bannerView)
                }

                coreProviderConfig.optJSONObject("remap")?.apply {
                    remap(bannerView, this)
                }

                val keyValues = keyWordResolver.resolve(config, coreProviderConfig, content, state)
                addKeyWords(bannerView, keyValues)

                // A bid size overrides the config size: config 320x320 with a bid of 300x250 sets
                // ad size 300x250 and banner layout dp2px(300) by dp2px(250), while the wrapper
                // stays 320x320.
                bid?.apply {
                    size?.let {
                        width = it.width
                        height = it.height

                        FrameLayout.LayoutParams(dp2px(width), dp2px(height)).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.also {
                            bannerView.layoutParams = it
                        }
                    }
                }

                bannerView.setAdSize(width, height)

                val memberId = config.optInt("memberId", 0)
                // Without a member id the inventory code is only set when present
                if (memberId == 0) {
                    if (inventoryCode.isNotEmpty()) {
                        bannerView.setInventoryCodeAndMemberID(memberId, inventoryCode)
                    }
                } else {
                    bannerView.setInventoryCodeAndMemberID(memberId, inventoryCode)
                }

                val placementId = config.optString("placementId", "")
                if (placementId.isNotEmpty()) {
                    bannerView.setPlacementID(placementId)
                }

                // Only failed ad requests reach the caller's listener.
                bannerView.adListener = object : SimpleAdListener() {
                    override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                        listener?.onAdFailed()
                    }
                }

                bannerView.loadAd()
            }

            wrapper.view = bannerView

            return FrameLayout.LayoutParams(
                    dp2px(config.optInt("width", 320)),
                    dp2px(config.optInt("height", 320))
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }.let {
                wrapper.layoutParams = it
                wrapper
            }
        } catch (e: Exception) {
            // Any exception during setup is logged and the method returns null.
            Timber.e(e, "Failed to create request")
        }
        return null
    }

    // Copies existing keyword values to the keyword names given in the remap config
    private fun remap(bannerAdView: BannerAdView, remapConfig: JSONObject) {
        // The snapshot is taken before writing; a remap key with no existing keyword maps to null.
        // Example: remap {"a":"b"} with keyword a=1 adds b=1.
        val originalValues = bannerAdView.customKeywords.map { it.first to it.second }.toMap()
        remapConfig.keys().forEach { key ->
            bannerAdView.addCustomKeywords(remapConfig.optString(key), originalValues[key])
        }
    }

    private fun addKeyWords(bannerAdView: BannerAdView, keyWords: Map<String, String?>) {
        keyWords.forEach { (key, value) ->
            bannerAdView.addCustomKeywords(key, value)
        }
    }
}
