// Stand-in for the AppNexus SDK's AdView (the SDK is not served, and no ad service is reached): it
// keeps the request's settings and answers every load with a failure for want of an ad.
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;

public abstract class AdView extends FrameLayout {
    private final ArrayList<Pair<String, String>> customKeywords = new ArrayList<>();
    private AdListener adListener;
    private boolean shouldServePSAs;
    private boolean opensNativeBrowser;
    private int memberId;
    private String inventoryCode;
    private String placementId;

    AdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean getShouldServePSAs() {
        return shouldServePSAs;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    public boolean getOpensNativeBrowser() {
        return opensNativeBrowser;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        this.opensNativeBrowser = opensNativeBrowser;
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<>(key, value));
    }

    public ArrayList<Pair<String, String>> getCustomKeywords() {
        return customKeywords;
    }

    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.memberId = memberId;
        this.inventoryCode = inventoryCode;
    }

    public int getMemberID() {
        return memberId;
    }

    public String getInventoryCode() {
        return inventoryCode;
    }

    public void setPlacementID(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementID() {
        return placementId;
    }

    /** Fails on the main thread, as a request without an ad does. */
    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdRequestFailed(this, ResultCode.UNABLE_TO_FILL);
            }
        });
        return true;
    }

    /**
     * Does nothing here, while the AppNexus SDK resumes the ad's content along with the activity.
     */
    public void activityOnResume() {
    }

    /**
     * Does nothing here, while the AppNexus SDK pauses the ad's content along with the activity.
     */
    public void activityOnPause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
