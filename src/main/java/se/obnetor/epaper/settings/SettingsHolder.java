/*
 * Holds one orientation's settings in memory and mirrors them into a preferences file of its own,
 * named from the orientation's value. The constructor loads what was stored, and each setter
 * updates its field and then rewrites the file. For fit-width and spreads, a separate flag records
 * whether the user ever set the value. Settings reads that flag to choose between the stored value
 * and the configuration default.
 */
package se.obnetor.epaper.settings;

import android.content.Context;
import android.content.SharedPreferences;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.configuration.Orientation;

class SettingsHolder {

    private static final String KEY_FIT_PAGE_TO_SCREEN_WIDTH = "key_fitPageToScreenWidth";
    private static final String KEY_FULLSCREEN_MODE = "key_fullscreenMode";
    private static final String KEY_SHOW_SPREADS = "key_showSpreads";

    private final Context mContext;
    private final Orientation mOrientation;

    /**
     * While this is false, mFitWidth holds only the field default false rather than a user choice,
     * which is why Settings checks this flag first.
     */
    private boolean mHasUserSetFitWidth;
    private boolean mFitWidth;

    private boolean mHasUserSetShowSpreads;
    private boolean mShowSpreads;

    private boolean mFullscreen;

    SettingsHolder(Context context, Orientation orientation) {
        mContext = context;
        mOrientation= orientation;

        SharedPreferences preferences = getPreferences(context, orientation);

        if (preferences.contains(KEY_FIT_PAGE_TO_SCREEN_WIDTH)) {
            mHasUserSetFitWidth = true;
            // The fallback passed to getBoolean is not used here, since the key is known to exist.
            mFitWidth = preferences.getBoolean(KEY_FIT_PAGE_TO_SCREEN_WIDTH, Config.getConfiguration(context).getPaper().getFitPageToScreenWidth());
        }

        if (preferences.contains(KEY_SHOW_SPREADS)) {
            mHasUserSetShowSpreads = true;
            mShowSpreads = preferences.getBoolean(KEY_SHOW_SPREADS, Config.getConfiguration(context).getPaper().getShowSpreads());
        }

        // Fullscreen has no user-set flag; a missing key reads as false.
        mFullscreen = preferences.getBoolean(KEY_FULLSCREEN_MODE, false);
    }

    void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
        mHasUserSetFitWidth = true;
        persistSettings();
    }

    void setShowSpreads(boolean showSpreads) {
        mShowSpreads = showSpreads;
        mHasUserSetShowSpreads = true;
        persistSettings();
    }

    void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        persistSettings();
    }

    /**
     * The three values are written together. Fit-width and spreads are written only once the user
     * has set them, so an unset one stays missing and keeps following the configuration default.
     */
    private void persistSettings() {
        SharedPreferences.Editor editor = getPreferences(mContext, mOrientation).edit();

        if (mHasUserSetFitWidth) {
            editor.putBoolean(KEY_FIT_PAGE_TO_SCREEN_WIDTH, mFitWidth);
        }
        if (mHasUserSetShowSpreads) {
            editor.putBoolean(KEY_SHOW_SPREADS, mShowSpreads);
        }
        editor.putBoolean(KEY_FULLSCREEN_MODE, mFullscreen);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the setters don't block.
        editor.apply();
    }



    private SharedPreferences getPreferences(final Context context, final Orientation orientation) {
        // Each orientation gets its own private preferences file, so landscape and portrait values
        // are stored apart.
        return context.getSharedPreferences("user_settings_" + orientation.value, Context.MODE_PRIVATE);
    }

    boolean getFitPageToScreenWidth() {
        return mFitWidth;
    }

    boolean getFullscreenMode() {
        return mFullscreen;
    }

    boolean getShowSpreads() {
        return mShowSpreads;
    }

    boolean hasUserSetFitPageToScreenWidth() {
        return mHasUserSetFitWidth;
    }

    boolean hasUserSetShowSpreads() {
        return mHasUserSetShowSpreads;
    }
}
