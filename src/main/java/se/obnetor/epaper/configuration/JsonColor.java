package se.obnetor.epaper.configuration;

import android.graphics.Color;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Shared color lookup for the section parsers.
 */
class JsonColor {

    private static final String TAG = "JsonColor";

    /**
     * @param jsonObject   for value lookup
     * @param key          key to get value from JSONObject
     * @param defaultColor default value as fallback
     * @return a parsed color from the json object value or if no value present (or parse fails) the default value
     */
    static int optColor(final JSONObject jsonObject, final String key, final int defaultColor) {
        // A missing key gives null here. An empty string is treated like a missing key and yields
        // the default.
        String colorString = jsonObject.optString(key, null);
        if (colorString != null && !colorString.equals("")) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names. Anything
                // else throws, is logged and falls back to the default.
                return Color.parseColor(colorString);
            } catch (IllegalArgumentException iae) {
                Timber.e(iae, "Failed to parse color: " + colorString);
            }
        }

        return defaultColor;
    }
}
