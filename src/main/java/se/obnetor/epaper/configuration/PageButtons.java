package se.obnetor.epaper.configuration;

import android.content.Context;

import com.zalvetix.mobile.epaperhybrid.R;

import org.json.JSONObject;

/**
 * Immutable page button settings. Parsing returns a new instance layered over a base.
 */
public class PageButtons {

    private static final String JSON_VISIBLE = "visible";
    private static final String JSON_VISIBLE_DURING_ZOOM = "visibleDuringZoom";
    private static final String JSON_NORMAL_COLOR = "normalColor";
    private static final String JSON_PRESSED_COLOR = "pressedColor";

    private final boolean mVisible;
    /**
     * Separate from mVisible, so buttons can be shown normally but hidden while zooming, or the
     * other way round.
     */
    private final boolean mVisibleDuringZoom;
    private final int mNormalColor;
    private final int mPressedColor;

    /**
     * @param context context used to get default values from resources
     * @return page buttons configuration with default values
     */
    static PageButtons createDefault(final Context context) {
        // Defaults come from resources, so a build can change them without any JSON.
        boolean visible = context.getResources().getBoolean(R.bool.page_buttons_visible);
        boolean visibleDuringZoom = context.getResources().getBoolean(R.bool.page_buttons_visible_during_zoom);
        int normalColor = context.getResources().getColor(R.color.page_buttons_normal_color);
        int pressedColor = context.getResources().getColor(R.color.page_buttons_pressed_color);

        return new PageButtons(visible, visibleDuringZoom, normalColor, pressedColor);
    }

    /**
     * @param base       current page buttons
     * @param jsonObject for parsing
     * @return new page buttons with values based on json object and base page buttons as fallback
     */
    static PageButtons create(final PageButtons base, JSONObject jsonObject) {
        // Each field falls back to the base value when its key is missing. A color string that is
        // empty or unparseable also keeps the base color.
        boolean visible = jsonObject.optBoolean(JSON_VISIBLE, base.isVisible());
        boolean visibleDuringZoom = jsonObject.optBoolean(JSON_VISIBLE_DURING_ZOOM, base.isVisibleDuringZoom());
        int normalColor = JsonColor.optColor(jsonObject, JSON_NORMAL_COLOR, base.getNormalColor());
        int pressedColor = JsonColor.optColor(jsonObject, JSON_PRESSED_COLOR, base.getPressedColor());
        return new PageButtons(visible, visibleDuringZoom, normalColor, pressedColor);
    }

    /**
     * Constructor
     *
     * @param visible       boolean indicating if buttons are visible
     * @param visibleDuringZoom boolean indication if buttons should be visible during zoom operations
     * @param normalColor   color to use during normal state
     * @param pressedColor  color to use when button is pressed
     */
    private PageButtons(final boolean visible, final boolean visibleDuringZoom, final int normalColor, final int pressedColor) {
        mVisible = visible;
        mVisibleDuringZoom = visibleDuringZoom;
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public int getPressedColor() {
        return mPressedColor;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isVisibleDuringZoom() {
        return mVisibleDuringZoom;
    }
}
