/*
 * Process-wide access to the reader's display settings, kept separately for landscape and
 * portrait. A current holder, switched by setOrientation, answers the getters, while setters write
 * either to that holder alone or to both. Fit-width and spreads fall back to the configuration
 * default until the user has set them in the current orientation. Fullscreen uses the holder's
 * stored value, which is false when it was never set.
 */
package se.obnetor.epaper.settings;

import android.content.Context;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.configuration.Orientation;

public class Settings {

    private static Settings sInstance;

    private Context mContext;

    private SettingsHolder mLandscapeSettingsHolder;
    private SettingsHolder mPortraitSettingsHolder;
    /**
     * Starts as the landscape holder until setOrientation is called.
     */
    private SettingsHolder mCurrentSettingsHolder;

    /**
     * Creates the single instance on the first call; later calls ignore the context passed in.
     */
    public static Settings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Settings(context);
        }

        return sInstance;
    }

    private Settings(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's context.
        mContext = context.getApplicationContext();
        mLandscapeSettingsHolder = new SettingsHolder(mContext, Orientation.LANDSCAPE);
        mPortraitSettingsHolder = new SettingsHolder(mContext, Orientation.PORTRAIT);

        mCurrentSettingsHolder = mLandscapeSettingsHolder;
    }

    public void setOrientation(Orientation orientation) {
        // Any value other than LANDSCAPE, null included, selects the portrait holder.
        if (orientation == Orientation.LANDSCAPE) {
            mCurrentSettingsHolder = mLandscapeSettingsHolder;
        } else {
            mCurrentSettingsHolder = mPortraitSettingsHolder;
        }
    }

    public void setFitWidth(final boolean fitWidth, ChangeType changeType) {
        if (changeType == ChangeType.CURRENT_ONLY) {
            mCurrentSettingsHolder.setFitWidth(fitWidth);
        } else { // ChangeType.ALL
            mLandscapeSettingsHolder.setFitWidth(fitWidth);
            mPortraitSettingsHolder.setFitWidth(fitWidth);
        }
    }

    public boolean getFitPageToScreenWidth() {
        // The configuration is read on every call while the user hasn't chosen, so a changed
        // configuration default takes effect.
        if (mCurrentSettingsHolder.hasUserSetFitPageToScreenWidth()) {
            return mCurrentSettingsHolder.getFitPageToScreenWidth();
        } else { // else return configuration default
            return Config.getConfiguration(mContext).getPaper().getFitPageToScreenWidth();
        }
    }

    public void setShowSpreads(final boolean showSpreads, ChangeType changeType) {
        if (changeType == ChangeType.CURRENT_ONLY) {
            mCurrentSettingsHolder.setShowSpreads(showSpreads);
        } else { // ChangeType.ALL
            mLandscapeSettingsHolder.setShowSpreads(showSpreads);
            mPortraitSettingsHolder.setShowSpreads(showSpreads);
        }
    }

    public boolean getShowSpreads() {
        if (mCurrentSettingsHolder.hasUserSetShowSpreads()) {
                return mCurrentSettingsHolder.getShowSpreads();
            }

        // else return configuration default
        return Config.getConfiguration(mContext).getPaper().getShowSpreads();
    }

    public void setFullscreen(final boolean fullscreen, ChangeType changeType) {
        if (changeType == ChangeType.CURRENT_ONLY) {
            mCurrentSettingsHolder.setFullscreen(fullscreen);
        } else { // ChangeType.ALL
            mLandscapeSettingsHolder.setFullscreen(fullscreen);
            mPortraitSettingsHolder.setFullscreen(fullscreen);
        }
    }

    public boolean getFullscreen() {
        return mCurrentSettingsHolder.getFullscreenMode();
    }

    /**
     * Drops every reference, the singleton included, so the next getInstance builds a new instance
     * that reloads from preferences.
     */
    public void clear() {
        mLandscapeSettingsHolder = null;
        mPortraitSettingsHolder = null;
        mCurrentSettingsHolder = null;
        mContext = null;
        sInstance = null;
    }

    public enum ChangeType {
        CURRENT_ONLY, ALL
    }
}
