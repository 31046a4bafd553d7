/*
 * Stores the settings of one overview panel: a visibility flag, five colors, an item overlay flag
 * and a title. All fields are final, so a change always produces a new instance. createDefault
 * reads every value from app resources. create copies a base instance field by field, replacing
 * only the values the JSON object supplies, so layered calls override progressively.
 */
package se.obnetor.epaper.configuration;

import android.content.Context;

import com.zalvetix.mobile.epaperhybrid.R;

import org.json.JSONObject;

public class Overview {

    /**
     * Keys read from the overview's JSON object; a missing key always falls back to the base
     * value.
     */
    private static final String JSON_VISIBLE = "visible";
    private static final String JSON_BACKGROUND_COLOR = "backgroundColor";
    private static final String JSON_NORMAL_HANDLE_COLOR = "normalHandleColor";
    private static final String JSON_PRESSED_HANDLE_COLOR = "pressedHandleColor";
    private static final String JSON_SELECTED_ITEM_COLOR = "selectedItemColor";
    private static final String JSON_PRESSED_ITEM_COLOR = "pressedItemColor";
    private static final String JSON_ITEM_OVERLAY_VISIBLE = "itemOverlayVisible";
    private static final String JSON_TITLE = "title";

    private final boolean mVisible;

    private final int mBackgroundColor;
    private final int mNormalHandleColor;
    private final int mPressedHandleColor;
    private final int mSelectedItemColor;
    private final int mPressedItemColor;

    private final boolean mItemOverlayVisible;

    /**
     * Title for the Overview
     */
    private final String mTitle;

    /**
     * @param context context used to get default values from resources
     * @return overview configuration with default values
     */
    static Overview createDefault(final Context context) {
        // All defaults come from resources, so the resource set chosen for the current device and
        // orientation decides the starting values.
        boolean visible = context.getResources().getBoolean(R.bool.overview_visible);
        int backgroundColor = context.getResources().getColor(R.color.overview_background_color);
        int normalHandleColor = context.getResources().getColor(R.color.overview_normal_handle_color);
        int pressedHandleColor = context.getResources().getColor(R.color.overview_pressed_handle_color);
        int selectedItemColor = context.getResources().getColor(R.color.overview_selected_item_color);
        int pressedItemColor = context.getResources().getColor(R.color.overview_pressed_item_color);
        boolean itemOverlayVisible = context.getResources().getBoolean(R.bool.overview_item_overlay_visible);
        String title = context.getResources().getString(R.string.overview_title);

        return new Overview(visible, backgroundColor, normalHandleColor, pressedHandleColor, selectedItemColor, pressedItemColor, itemOverlayVisible, title);
    }

    /**
     * @param base       current overview
     * @param jsonObject for parsing
     * @return a new overview with values based on json object and base overview as fallback
     */
    static Overview create(final Overview base, JSONObject jsonObject) {
        // optBoolean takes a JSON boolean or the strings "true"/"false" in any case. Any other
        // value, or a missing key, keeps the base's flag.
        boolean visible = jsonObject.optBoolean(JSON_VISIBLE, base.isVisible());
        // Colors use JsonColor.optColor: a parsable string such as "#FF0000" becomes 0xFFFF0000.
        // An empty or unparsable string keeps the base color, and the parse failure is logged.
        int backgroundColor = JsonColor.optColor(jsonObject, JSON_BACKGROUND_COLOR, base.getBackgroundColor());
        int normalHandleColor = JsonColor.optColor(jsonObject, JSON_NORMAL_HANDLE_COLOR, base.getNormalHandleColor());
        int pressedHandleColor = JsonColor.optColor(jsonObject, JSON_PRESSED_HANDLE_COLOR, base.getPressedHandleColor());
        int selectedItemColor = JsonColor.optColor(jsonObject, JSON_SELECTED_ITEM_COLOR, base.getSelectedItemColor());
        int pressedItemColor = JsonColor.optColor(jsonObject, JSON_PRESSED_ITEM_COLOR, base.getPressedItemColor());
        boolean itemOverlayVisible = jsonObject.optBoolean(JSON_ITEM_OVERLAY_VISIBLE, base.isItemOverlayVisible());
        // Unlike the colors, an empty string here replaces the base title. A non-string value is
        // turned into its string form, so 5 becomes "5".
        String title = jsonObject.optString(JSON_TITLE, base.getTitle());

        // The base is only read, never changed, so it can still be used by other configurations.
        return new Overview(visible, backgroundColor, normalHandleColor, pressedHandleColor, selectedItemColor, pressedItemColor, itemOverlayVisible, title);
    }

    /**
     * Constructor
     *  @param visible          boolean indicating visibility
     */
    private Overview(final boolean visible, final int backgroundColor, final int normalHandleColor, final int pressedHandleColor, final int selectedItemColor, final int pressedItemColor, final boolean itemOverlayVisible, final String title) {
        mVisible = visible;
        mBackgroundColor = backgroundColor;
        mNormalHandleColor = normalHandleColor;
        mPressedHandleColor = pressedHandleColor;
        mSelectedItemColor = selectedItemColor;
        mPressedItemColor = pressedItemColor;
        mItemOverlayVisible = itemOverlayVisible;
        mTitle = title;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getNormalHandleColor() {
        return mNormalHandleColor;
    }

    public int getPressedHandleColor() {
        return mPressedHandleColor;
    }

    public int getPressedItemColor() {
        return mPressedItemColor;
    }

    public int getSelectedItemColor() {
        return mSelectedItemColor;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isItemOverlayVisible() {
        return mItemOverlayVisible;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
