/*
 * Holds one paper's display and navigation settings: colours, tap behaviour, spread and parts-view
 * flags, a long-tap value and a list of default article pages. createDefault fills every setting
 * from Android resources. create builds a new Paper by reading each setting from a JSONObject and
 * taking the matching value from a base Paper when the key is absent. The constructor is private
 * and is called only by these two factories, and every field except the long-tap value is final
 * and set once.
 */
package se.obnetor.epaper.configuration;

import android.content.Context;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paper {

    /**
     * Keys that create looks up in the JSON object. For every key but defaultArticlesPages, a
     * missing key leaves the base Paper's value in place, so a JSON object of {"showSpreads":
     * true} changes only that flag.
     */
    private static final String JSON_BACKGROUND_COLOR = "backgroundColor";
    private static final String JSON_SELECTED_PART_COLOR = "selectedPartColor";
    private static final String JSON_DEFAULT_ARTICLES_PAGES = "defaultArticlesPages";
    private static final String JSON_PRESSED_ARTICLE_COLOR = "pressedArticleColor";
    private static final String JSON_HIGHLIGHT_SHADOW_COLOR = "highlightShadowColor";
    private static final String JSON_PRESSED_PART_COLOR = "pressedPartColor";
    private static final String JSON_SHOW_SPREADS = "showSpreads";
    private static final String JSON_SHOW_SELECT_PART_AFTER_LAST_PAGE = "showSelectPartAfterLastPage";
    private static final String JSON_SHOW_SELECT_PART_BEFORE_FIRST_PAGE = "showSelectPartBeforeFirstPage";
    private static final String JSON_DISABLE_ARTICLE_TAP = "disableArticleTap";
    private static final String JSON_GO_TO_ARTICLE_WITH_SINGLE_TAP = "goToArticleWithSingleTap";
    private static final String JSON_BROWSE_BETWEEN_PARTS = "browseBetweenParts";
    private static final String JSON_FIT_PAGE_TO_SCREEN_WIDTH = "fitPageToScreenWidth";
    private static final String JSON_LONG_TAP = "longTap";
    private static final String JSON_START_WITH_PARTS_VIEW = "startWithPartsView";

    private final int mBackgroundColor;

    private final boolean mBrowseBetweenParts;

    /**
     * Empty unless a JSON defaultArticlesPages array was given; entries are whatever optString
     * returned and may include null.
     */
    private final List<String> mDefaultArticlePages;

    private final boolean mDisableArticleTap;

    private final boolean mFitPageToScreenWidth;

    private final boolean mGoToArticleWithSingleTap;

    private final int mHighlightShadowColor;

    private int mLongTap;

    private final int mPressedArticleColor;

    private final int mPressedPartColor;

    private final int mSelectedPartColor;

    private final boolean mShowSelectPartAfterLastPage;

    private final boolean mShowSelectPartBeforeFirstPage;

    private final boolean mShowSpreads;

    private final boolean mStartWithPartsView;

    /**
     * Builds a Paper from the app's bool, color and integer resources, with no JSON involved; the
     * context must be non-null since every value is read through its Resources.
     */
    static Paper createDefault(final Context context) {
        final boolean browseBetweenParts = context.getResources().getBoolean(R.bool.browse_between_parts);
        final boolean goToArticleWithSingleTap = context.getResources().getBoolean(R.bool.go_to_article_with_single_tap);
        final boolean disableArticleTap = context.getResources().getBoolean(R.bool.disable_article_tap);
        final boolean fitPageToScreenWidth = context.getResources().getBoolean(R.bool.fit_page_to_screen_width);
        final boolean showSpreads = context.getResources().getBoolean(R.bool.show_spreads);
        final boolean showSelectPartBeforeFirstPage = context.getResources().getBoolean(R.bool.show_select_part_before_first_item);
        final boolean showSelectPartAfterLastPage = context.getResources().getBoolean(R.bool.show_select_part_after_last_item);
        final int selectedPartColor = context.getResources().getColor(R.color.selected_part_color);
        final int pressedPartColor = context.getResources().getColor(R.color.pressed_part_color);
        final int backgroundColor = context.getResources().getColor(R.color.background_color);
        final int pressedArticleColor = context.getResources().getColor(R.color.pressed_article_color);
        final int highlightShadowColor = context.getResources().getColor(R.color.highlight_shadow_color);
        // No resource supplies default article pages, so a default Paper always starts with an
        // empty list.
        final List<String> defaultArticlePages = new ArrayList<>();
        final int longTap = context.getResources().getInteger(R.integer.long_tap);

        // startWithPartsView has no resource either and is fixed to false here; create can later
        // turn it on through the startWithPartsView key.
        return new Paper(browseBetweenParts, goToArticleWithSingleTap, disableArticleTap, fitPageToScreenWidth, showSpreads, showSelectPartBeforeFirstPage, showSelectPartAfterLastPage, longTap, selectedPartColor, pressedPartColor, backgroundColor, pressedArticleColor, highlightShadowColor, defaultArticlePages, false);
    }

    /**
     * Overlays jsonObject on base. Booleans use optBoolean with base's getter as the fallback,
     * each colour goes through JsonColor.optColor together with base's colour, and longTap uses
     * optInt the same way. Base is only read, and neither argument may be null. Example: base with
     * showSpreads false and browseBetweenParts true, plus JSON {"showSpreads": true}, gives a
     * Paper with showSpreads true and browseBetweenParts still true.
     */
    static Paper create(final Paper base, final JSONObject jsonObject) {
        final boolean browseBetweenParts = jsonObject.optBoolean(JSON_BROWSE_BETWEEN_PARTS, base.getBrowseBetweenParts());
        final boolean goToArticleWithSingleTap = jsonObject.optBoolean(JSON_GO_TO_ARTICLE_WITH_SINGLE_TAP, base.getGoToArticleWithSingleTap());
        final boolean disableArticleTap = jsonObject.optBoolean(JSON_DISABLE_ARTICLE_TAP, base.getDisableArticleTap());
        final boolean fitPageToScreenWidth = jsonObject.optBoolean(JSON_FIT_PAGE_TO_SCREEN_WIDTH, base.getFitPageToScreenWidth());
        final boolean showSpreads = jsonObject.optBoolean(JSON_SHOW_SPREADS, base.getShowSpreads());
        final boolean showSelectPartBeforeFirstPage = jsonObject.optBoolean(JSON_SHOW_SELECT_PART_BEFORE_FIRST_PAGE, base.getShowSelectPartBeforeFirstPage());
        final boolean showSelectPartAfterLastPage = jsonObject.optBoolean(JSON_SHOW_SELECT_PART_AFTER_LAST_PAGE, base.getShowSelectPartAfterLastPage());
        final boolean startWithPartsView = jsonObject.optBoolean(JSON_START_WITH_PARTS_VIEW, base.getStartWithPartsView());
        final int selectedPartColor = JsonColor.optColor(jsonObject, JSON_SELECTED_PART_COLOR, base.getSelectedPartColor());
        final int pressedPartColor = JsonColor.optColor(jsonObject, JSON_PRESSED_PART_COLOR, base.getPressedPartColor());
        final int backgroundColor = JsonColor.optColor(jsonObject, JSON_BACKGROUND_COLOR, base.getBackgroundColor());
        final int pressedArticleColor = JsonColor.optColor(jsonObject, JSON_PRESSED_ARTICLE_COLOR, base.getPressedArticleColor());
        final int highlightShadowColor = JsonColor.optColor(jsonObject, JSON_HIGHLIGHT_SHADOW_COLOR, base.getHighlightShadowColor());
        // Unlike the other settings, default article pages are not taken from base: when the key
        // is absent or not an array, the new Paper gets an empty list.
        final List<String> defaultArticlePages = new ArrayList<>();
        final JSONArray jsonDefaultArticlePagesArray = jsonObject.optJSONArray(JSON_DEFAULT_ARTICLES_PAGES);

        if (jsonDefaultArticlePagesArray != null) {
            for (int i = 0; i < jsonDefaultArticlePagesArray.length(); i++) {
                // Each slot is added even when optString yields the null fallback, so the list
                // keeps the array's length and order.
                final String page = jsonDefaultArticlePagesArray.optString(i, null);
                defaultArticlePages.add(page);
            }
        }

        // Long tap is read as an int, falling back to base's value.
        final int longTap = jsonObject.optInt(JSON_LONG_TAP, base.getLongTap());


        // Arguments are positional and many share a type, so this call and the one in
        // createDefault must match the constructor's order exactly; a swapped pair of booleans or
        // colours would still compile.
        return new Paper(browseBetweenParts, goToArticleWithSingleTap, disableArticleTap, fitPageToScreenWidth, showSpreads, showSelectPartBeforeFirstPage, showSelectPartAfterLastPage, longTap, selectedPartColor, pressedPartColor, backgroundColor, pressedArticleColor, highlightShadowColor, defaultArticlePages, startWithPartsView);
    }

    private Paper(final boolean browseBetweenParts, final boolean goToArticleWithSingleTap, final boolean disableArticleTap, final boolean fitPageToScreenWidth, final boolean showSpreads, final boolean showSelectPartBeforeFirstPage, final boolean showSelectPartAfterLastPage, final int longTap, final int selectedPartColor, final int pressedPartColor, final int backgroundColor, final int pressedArticleColor, final int highlightShadowColor, final List<String> defaultArticlePages, boolean startWithPartsView) {

        mBrowseBetweenParts = browseBetweenParts;
        mLongTap = longTap;
        mGoToArticleWithSingleTap = goToArticleWithSingleTap;
        mDisableArticleTap = disableArticleTap;
        mFitPageToScreenWidth = fitPageToScreenWidth;
        mShowSpreads = showSpreads;
        mShowSelectPartBeforeFirstPage = showSelectPartBeforeFirstPage;
        mShowSelectPartAfterLastPage = showSelectPartAfterLastPage;
        mSelectedPartColor = selectedPartColor;
        mPressedPartColor = pressedPartColor;
        mBackgroundColor = backgroundColor;
        mPressedArticleColor = pressedArticleColor;
        mHighlightShadowColor = highlightShadowColor;
        // The list is kept as passed; both factories hand in a freshly made ArrayList, so no other
        // Paper shares it.
        mDefaultArticlePages = defaultArticlePages;
        mStartWithPartsView = startWithPartsView;
    }


    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean getBrowseBetweenParts() {
        return mBrowseBetweenParts;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * Paper's pages for every later reader.
     */
    public List<String> getDefaultArticlePages() {
        return mDefaultArticlePages;
    }

    public boolean getDisableArticleTap() {
        return mDisableArticleTap;
    }

    public boolean getFitPageToScreenWidth() {
        return mFitPageToScreenWidth;
    }

    public boolean getGoToArticleWithSingleTap() {
        return mGoToArticleWithSingleTap;
    }

    public int getHighlightShadowColor() {
        return mHighlightShadowColor;
    }

    public int getLongTap() {
        return mLongTap;
    }

    public int getPressedArticleColor() {
        return mPressedArticleColor;
    }

    public int getPressedPartColor() {
        return mPressedPartColor;
    }

    public int getSelectedPartColor() {
        return mSelectedPartColor;
    }

    public boolean getShowSelectPartAfterLastPage() {
        return mShowSelectPartAfterLastPage;
    }

    public boolean getShowSelectPartBeforeFirstPage() {
        return mShowSelectPartBeforeFirstPage;
    }

    public boolean getShowSpreads() {
        return mShowSpreads;
    }

    public boolean getStartWithPartsView() {
        return mStartWithPartsView;
    }
}
