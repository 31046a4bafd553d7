// Stand-in for the AppNexus SDK's BannerAdView (the SDK is not served): see AdView.
package com.appnexus.opensdk;

import android.content.Context;

public class BannerAdView extends AdView {
    private int autoRefreshInterval;
    private int adWidth;
    private int adHeight;

    public BannerAdView(Context context) {
        super(context);
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    /**
     * Only stored here, while the AppNexus SDK reloads the banner at this interval.
     */
    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }
}
