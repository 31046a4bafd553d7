/*
 * Holds the immutable settings for one bar of the screen. These cover visibility, background and
 * border colours, navigation logo and back icon flags, page-info texts, one nested Label, eleven
 * nested Action entries and an optional font. Bars are built in two steps: createDefaultTopBar or
 * createDefaultBottomBar reads every value from Android resources, and then create lays a
 * JSONObject over an existing bar. Each key present in the JSON replaces a value and each absent
 * key keeps the base bar's value. Label and Action repeat this defaults-then-JSON pattern, and a
 * nested JSON object is merged over the base's own Label or Action instead of replacing it. No Bar
 * can change after construction, so a derived bar never alters its base, and any Label or Action
 * left untouched is the very same instance in both.
 */
package se.obnetor.epaper.configuration;

import android.content.Context;

import com.zalvetix.mobile.epaperhybrid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no setters, and every field is final. Instances can only come from the static factories
 * below, and they all end in the one private constructor.
 */
public class Bar {

    /**
     * Keys that create reads for the bar's own values. Label and Action declare their own keys,
     * partly with the same strings, so "visible" or "color" sets a different field depending on
     * which JSON object it sits in.
     */
    private static final String JSON_VISIBLE = "visible";
    private static final String JSON_COLOR = "color";
    private static final String JSON_LABEL = "label";
    private static final String JSON_SHOW_NAVIGATION_LOGO_CENTER = "showNavigationLogoCenter";
    private static final String JSON_SHOW_NAVIGATION_BACK_ICON = "showNavigationBackIcon";

    /**
     * Each of these keys must hold a nested JSON object, which Action.create merges over the base
     * bar's matching action. A plain boolean or string under such a key makes getJSONObject throw.
     */
    private static final String JSON_GO_TO_ARCHIVE_ACTION = "goToArchiveAction";
    private static final String JSON_GO_TO_PARTS_ACTION = "goToPartsAction";
    private static final String JSON_GO_TO_READER_ACTION = "goToReaderAction";
    private static final String JSON_SHOW_OVERVIEW_ACTION = "showOverviewAction";
    private static final String JSON_OPEN_FULLSCREEN_ACTION = "openFullscreenAction";
    private static final String JSON_TOGGLE_SPREAD_ACTION = "toggleSpreadAction";
    private static final String JSON_TOGGLE_FIT_WIDTH_ACTION = "toggleFitWidthAction";
    private static final String JSON_TOGGLE_SPREAD_AND_FIT_WIDTH_ACTION = "toggleSpreadAndFitWidthAction";
    private static final String JSON_LOGOUT_ACTION = "logoutAction";
    private static final String JSON_SHARE_ACTION = "shareAction";
    private static final String JSON_PRINT_ACTION = "printAction";
    private static final String JSON_FONT = "font";

    /**
     * Border colour and border visibility fall back separately, so a JSON layer can recolour a
     * border without changing whether it is shown, and the reverse.
     */
    private static final String JSON_TOP_BORDER_VISIBLE = "topBorderVisible";
    private static final String JSON_TOP_BORDER_COLOR = "topBorderColor";
    private static final String JSON_BOTTOM_BORDER_VISIBLE = "bottomBorderVisible";
    private static final String JSON_BOTTOM_BORDER_COLOR = "bottomBorderColor";

    /**
     * These texts are stored exactly as read. Nothing in this class formats them or joins them
     * with page numbers.
     */
    private static final String JSON_SHOW_PAGE_INFO_TEXT = "showPageInfoText";
    private static final String JSON_PAGE_INFO_PAGE_TEXT = "pageInfoPageText";
    private static final String JSON_PAGE_INFO_OF_TEXT = "pageInfoOfText";


    /**
     * Colours are packed int values, as returned by Resources.getColor and passed back by
     * JsonColor.optColor.
     */
    private final boolean mVisible;
    private final int mColor;
    private final Label mLabel;

    /**
     * Plain flags copied from resources or JSON. This class does not check them against each
     * other, so any combination of logo and back icon can be stored.
     */
    private final boolean mShowNavigationLogoCenter;
    private final boolean mShowNavigationBackIcon;

    private final String mPageInfoPageText;
    private final String mPageInfoOfText;

    private final Action mGoToArchiveAction;
    private final Action mGoToPartsAction;
    private final Action mGoToReaderAction;
    private final Action mShowOverviewAction;
    private final Action mOpenFullscreenAction;
    private final Action mToggleSpreadAction;
    private final Action mToggleFitWidthAction;
    private final Action mToggleSpreadAndFitWidthAction;
    private final Action mLogoutAction;
    private final Action mShareAction;
    private final Action mPrintAction;
    private final boolean mShowPageInfoText;
    private final boolean mTopBorderVisible;
    private final int mTopBorderColor;
    private final boolean mBottomBorderVisible;
    private final int mBottomBorderColor;

    /**
     * Only create ever passes a non-null font. Both default factories pass null, so this stays
     * null unless some JSON layer in the chain supplies "font".
     */
    private final String mFont;

    /**
     * Reads every top-bar value from the resources of the given Context. Resource values can vary
     * with the device configuration (resource qualifiers), so two contexts may yield different
     * defaults.
     */
    static Bar createDefaultTopBar(final Context context) {
        boolean visible = context.getResources().getBoolean(R.bool.top_bar_visible);
        int color = context.getResources().getColor(R.color.top_bar_color);
        int topBorderColor = context.getResources().getColor(R.color.top_bar_top_border_color);
        boolean topBorderVisible = context.getResources().getBoolean(R.bool.top_bar_top_border_visible);
        int bottomBorderColor = context.getResources().getColor(R.color.top_bar_bottom_border_color);
        boolean bottomBorderVisible = context.getResources().getBoolean(R.bool.top_bar_bottom_border_visible);

        boolean showNavigationLogoCenter = context.getResources().getBoolean(
                R.bool.top_bar_show_navigation_logo_center);
        boolean showNavigationBackIcon = context.getResources().getBoolean(
                R.bool.top_bar_show_navigation_back_icon);

        boolean showPageInfoText = context.getResources().getBoolean(R.bool.top_bar_show_page_info_text);
        String pageInfoPageText = context.getResources().getString(R.string.top_bar_page_info_page_text);
        String pageInfoOfText = context.getResources().getString(R.string.top_bar_page_info_of_text);

        // The label and all actions come from shared resource ids rather than top-bar ones. Both
        // default bars therefore start with equal Label and Action values, held in separate
        // instances.
        Label label = Label.createDefault(context);

        Action goToArchiveAction = Action.createDefaultGoToArchiveAction(context);
        Action goToPartsAction = Action.createDefaultGoToPartsAction(context);
        Action goToReaderAction = Action.createDefaultGoToReaderAction(context);
        Action showOverviewAction = Action.createDefaultShowOverviewAction(context);
        Action openFullscreenAction = Action.createDefaultOpenFullscreenAction(context);
        Action toggleSpreadAction = Action.createDefaultToggleSpreadAction(context);
        Action toggleFitWidthAction = Action.createDefaultToggleFitWidthAction(context);
        Action toggleSpreadAndFitWidthAction = Action.createDefaultToggleSpreadAndFitWidthAction(context);
        Action logoutAction = Action.createDefaultLogoutAction(context);
        // Print is built before share here, but the constructor takes share before print.
        // Arguments match by position, and all eleven Action parameters have one type, so a swap
        // would compile and quietly exchange the two buttons.
        Action printAction = Action.createDefaultPrintAction(context);
        Action shareAction = Action.createDefaultShareAction(context);

        // The trailing null is the font argument, which is why getFont returns null on a default
        // bar.
        return new Bar(
                visible,
                color,
                topBorderColor,
                topBorderVisible,
                bottomBorderColor,
                bottomBorderVisible,
                showNavigationLogoCenter,
                showNavigationBackIcon,
                showPageInfoText,
                pageInfoPageText,
                pageInfoOfText,
                label,
                goToArchiveAction,
                goToPartsAction,
                goToReaderAction,
                showOverviewAction,
                openFullscreenAction,
                toggleSpreadAction,
                toggleFitWidthAction,
                toggleSpreadAndFitWidthAction,
                logoutAction,
                shareAction,
                printAction,
                null
        );
    }

    /**
     * Mirrors createDefaultTopBar but reads bottom_bar resources for the bar's own values. Adding
     * a constructor parameter forces this factory, the top-bar factory and create to be updated
     * together, since all three call the same constructor.
     */
    static Bar createDefaultBottomBar(final Context context) {
        boolean visible = context.getResources().getBoolean(R.bool.bottom_bar_visible);
        int color = context.getResources().getColor(R.color.bottom_bar_color);
        int topBorderColor = context.getResources().getColor(R.color.bottom_bar_top_border_color);
        boolean topBorderVisible = context.getResources().getBoolean(R.bool.bottom_bar_top_border_visible);
        int bottomBorderColor = context.getResources().getColor(R.color.bottom_bar_bottom_border_color);
        boolean bottomBorderVisible = context.getResources().getBoolean(R.bool.bottom_bar_bottom_border_visible);

        boolean showNavigationLogoCenter = context.getResources().getBoolean(
                R.bool.bottom_bar_show_navigation_logo_center);
        boolean showNavigationBackIcon = context.getResources().getBoolean(
                R.bool.bottom_bar_show_navigation_back_icon);

        boolean showPageInfoText = context.getResources().getBoolean(R.bool.bottom_bar_show_page_info_text);
        String pageInfoPageText = context.getResources().getString(R.string.bottom_bar_page_info_page_text);
        String pageInfoOfText = context.getResources().getString(R.string.bottom_bar_page_info_of_text);

        // Uses the same resource ids as the top bar's label and actions, so editing one of those
        // resources changes the defaults of both bars.
        Label label = Label.createDefault(context);

        Action goToArchiveAction = Action.createDefaultGoToArchiveAction(context);
        Action goToPartsAction = Action.createDefaultGoToPartsAction(context);
        Action goToReaderAction = Action.createDefaultGoToReaderAction(context);
        Action showOverviewAction = Action.createDefaultShowOverviewAction(context);
        Action openFullscreenAction = Action.createDefaultOpenFullscreenAction(context);
        Action toggleSpreadAction = Action.createDefaultToggleSpreadAction(context);
        Action toggleFitWidthAction = Action.createDefaultToggleFitWidthAction(context);
        Action toggleSpreadAndFitWidthAction = Action.createDefaultToggleSpreadAndFitWidthAction(context);
        Action logoutAction = Action.createDefaultLogoutAction(context);
        Action printAction = Action.createDefaultPrintAction(context);
        Action shareAction = Action.createDefaultShareAction(context);

        return new Bar(
                visible,
                color,
                topBorderColor,
                topBorderVisible,
                bottomBorderColor,
                bottomBorderVisible,
                showNavigationLogoCenter,
                showNavigationBackIcon,
                showPageInfoText,
                pageInfoPageText,
                pageInfoOfText,
                label,
                goToArchiveAction,
                goToPartsAction,
                goToReaderAction,
                showOverviewAction,
                openFullscreenAction,
                toggleSpreadAction,
                toggleFitWidthAction,
                toggleSpreadAndFitWidthAction,
                logoutAction,
                shareAction,
                printAction,
                null
        );
    }

    // Values missing from the JSON fall back to those of the base bar
    static Bar create(final Bar base, final JSONObject jsonObject) throws JSONException {
        // optBoolean accepts a JSON boolean or the strings "true" and "false" in any case, and
        // otherwise uses the fallback. Over a visible base, {"visible": "FALSE"} hides the bar,
        // while {"visible": "no"} keeps it visible.
        boolean visible = jsonObject.optBoolean(JSON_VISIBLE, base.isVisible());
        // The base colour is passed as the fallback, so a bar-level colour is only replaced when
        // JsonColor.optColor yields one from the "color" key.
        int color = JsonColor.optColor(jsonObject, JSON_COLOR, base.getColor());
        int topBorderColor = JsonColor.optColor(jsonObject, JSON_TOP_BORDER_COLOR, base.getTopBorderColor());
        boolean topBorderVisible = jsonObject.optBoolean(JSON_TOP_BORDER_VISIBLE,
                base.isTopBorderVisible());
        int bottomBorderColor = JsonColor.optColor(jsonObject, JSON_BOTTOM_BORDER_COLOR,
                base.getBottomBorderColor());
        boolean bottomBorderVisible = jsonObject.optBoolean(JSON_BOTTOM_BORDER_VISIBLE, base.isBottomBorderVisible());

        boolean showNavigationLogoCenter = jsonObject.optBoolean(
                JSON_SHOW_NAVIGATION_LOGO_CENTER, base.showNavigationLogoCenter());
        boolean showNavigationBackIcon = jsonObject.optBoolean(
                JSON_SHOW_NAVIGATION_BACK_ICON, base.showNavigationBackIcon());

        boolean showPageInfoText = jsonObject.optBoolean(
                JSON_SHOW_PAGE_INFO_TEXT, base.showPageInfoText());
        // optString turns a non-string value into text, so {"pageInfoPageText": 5} stores "5"
        // rather than keeping the base text.
        String pageInfoPageText = jsonObject.optString(
                JSON_PAGE_INFO_PAGE_TEXT, base.pageInfoPageText());
        String pageInfoOfText = jsonObject.optString(
                JSON_PAGE_INFO_OF_TEXT, base.pageInfoOfText());

        // has only checks that the key exists. If the value is not a JSON object, getJSONObject
        // throws JSONException, which ends the whole create call; this is the only reason the
        // method declares the exception. The merge starts from base.getLabel(), so {"label":
        // {"visible": false}} hides the label but keeps its text, colour and other settings.
        Label label = jsonObject.has(JSON_LABEL) ?
                Label.create(base.getLabel(), jsonObject.getJSONObject(JSON_LABEL)) : base.getLabel();

        // The same three-way step repeats for every action. A present key merges its object over
        // the base action, and an absent key reuses the base instance as is. Reusing it works
        // because an Action never changes after construction.
        Action goToArchiveAction = jsonObject.has(JSON_GO_TO_ARCHIVE_ACTION) ?
                Action.create(base.getGoToArchiveAction(),
                        jsonObject.getJSONObject(JSON_GO_TO_ARCHIVE_ACTION)) :
                base.getGoToArchiveAction();

        Action goToPartsAction = jsonObject.has(JSON_GO_TO_PARTS_ACTION) ?
                Action.create(base.getGoToPartsAction(),
                        jsonObject.getJSONObject(JSON_GO_TO_PARTS_ACTION)) :
                base.getGoToPartsAction();

        Action goToReaderAction = jsonObject.has(JSON_GO_TO_READER_ACTION) ?
                Action.create(base.getGoToReaderAction(),
                        jsonObject.getJSONObject(JSON_GO_TO_READER_ACTION)) :
                base.getGoToReaderAction();

        Action showOverviewAction = jsonObject.has(JSON_SHOW_OVERVIEW_ACTION) ?
                Action.create(base.getShowOverviewAction(),
                        jsonObject.getJSONObject(JSON_SHOW_OVERVIEW_ACTION)) :
                base.getShowOverviewAction();

        Action openFullscreenAction = jsonObject.has(JSON_OPEN_FULLSCREEN_ACTION) ?
                Action.create(base.getOpenFullscreenAction(),
                        jsonObject.getJSONObject(JSON_OPEN_FULLSCREEN_ACTION)) :
                base.getOpenFullscreenAction();

        Action toggleSpreadAction = jsonObject.has(JSON_TOGGLE_SPREAD_ACTION) ?
                Action.create(base.getToggleSpreadAction(),
                        jsonObject.getJSONObject(JSON_TOGGLE_SPREAD_ACTION)) :
                base.getToggleSpreadAction();

        Action toggleFitWidthAction = jsonObject.has(JSON_TOGGLE_FIT_WIDTH_ACTION) ?
                Action.create(base.getToggleFitWidthAction(),
                        jsonObject.getJSONObject(JSON_TOGGLE_FIT_WIDTH_ACTION)) :
                base.getToggleFitWidthAction();

        Action toggleSpreadAndFitWidthAction = jsonObject.has(JSON_TOGGLE_SPREAD_AND_FIT_WIDTH_ACTION) ?
                Action.create(base.getToggleSpreadAndFitWidthAction(),
                        jsonObject.getJSONObject(JSON_TOGGLE_SPREAD_AND_FIT_WIDTH_ACTION)) :
                base.getToggleSpreadAndFitWidthAction();

        Action logoutAction = jsonObject.has(JSON_LOGOUT_ACTION) ?
                Action.create(base.getLogoutAction(),
                        jsonObject.getJSONObject(JSON_LOGOUT_ACTION)) :
                base.getLogoutAction();

        Action shareAction = jsonObject.has(JSON_SHARE_ACTION) ?
                Action.create(base.getShareAction(),
                        jsonObject.getJSONObject(JSON_SHARE_ACTION)) :
                base.getShareAction();

        Action printAction = jsonObject.has(JSON_PRINT_ACTION) ?
                Action.create(base.getPrintAction(),
                        jsonObject.getJSONObject(JSON_PRINT_ACTION)) :
                base.getPrintAction();

        // On a chain that starts from a default bar, base.getFont() is null, so an absent "font"
        // key keeps the result null.
        String font = jsonObject.optString(JSON_FONT, base.getFont());


        // Arguments must follow the private constructor's parameter order, not the field order.
        // font is the last argument even though it shares a line with printAction.
        return new Bar(
                visible,
                color,
                topBorderColor,
                topBorderVisible,
                bottomBorderColor,
                bottomBorderVisible,
                showNavigationLogoCenter,
                showNavigationBackIcon,
                showPageInfoText,
                pageInfoPageText,
                pageInfoOfText,
                label,
                goToArchiveAction,
                goToPartsAction,
                goToReaderAction,
                showOverviewAction,
                openFullscreenAction,
                toggleSpreadAction,
                toggleFitWidthAction,
                toggleSpreadAndFitWidthAction,
                logoutAction,
                shareAction,
                printAction, font
        );
    }


    /**
     * The parameter order differs from the field order: colours come before their visibility
     * flags, and borders come before the navigation flags. Every caller passes arguments by
     * position, so reordering parameters needs matching edits in all three factories. Values are
     * not checked, and a null, such as the font from the default factories, is stored as given.
     */
    private Bar(
            final boolean visible,
            final int color,
            final int topBorderColor,
            final boolean topBorderVisible,
            final int bottomBorderColor,
            final boolean bottomBorderVisible,
            final boolean showNavigationLogoCenter,
            final boolean showNavigationBackIcon,
            final boolean showPageInfoText,
            final String pageInfoPageText,
            final String pageInfoOfText,
            final Label label,
            final Action goToArchiveAction,
            final Action goToPartsAction,
            final Action goToReaderAction,
            final Action showOverviewAction,
            final Action openFullscreenAction,
            final Action toggleSpreadAction,
            final Action toggleFitWidthAction,
            final Action toggleSpreadAndFitWidthAction,
            final Action logoutAction,
            final Action shareAction,
            final Action printAction, final String font) {
        // Plain assignments only. Since every field is final, each one must be assigned exactly
        // once here, or the class will not compile.
        mVisible = visible;
        mColor = color;
        mTopBorderColor = topBorderColor;
        mTopBorderVisible = topBorderVisible;
        mBottomBorderColor = bottomBorderColor;
        mBottomBorderVisible = bottomBorderVisible;
        mShowNavigationLogoCenter = showNavigationLogoCenter;
        mShowNavigationBackIcon = showNavigationBackIcon;

        mShowPageInfoText = showPageInfoText;
        mPageInfoPageText = pageInfoPageText;
        mPageInfoOfText = pageInfoOfText;

        // Label and Action references are kept directly. Both classes have no setters, so a bar
        // can share them with the bar it was derived from.
        mLabel = label;
        mGoToArchiveAction = goToArchiveAction;
        mGoToPartsAction = goToPartsAction;
        mGoToReaderAction = goToReaderAction;
        mShowOverviewAction = showOverviewAction;
        mOpenFullscreenAction = openFullscreenAction;
        mToggleSpreadAction = toggleSpreadAction;
        mToggleFitWidthAction = toggleFitWidthAction;
        mToggleSpreadAndFitWidthAction = toggleSpreadAndFitWidthAction;
        mLogoutAction = logoutAction;
        mShareAction = shareAction;
        mPrintAction = printAction;
        mFont = font;
    }

    public int getBottomBorderColor() {
        return mBottomBorderColor;
    }

    public int getColor() {
        return mColor;
    }

    public Action getToggleFitWidthAction() {
        return mToggleFitWidthAction;
    }

    /**
     * Callers must expect null here for bars built only from defaults, or from JSON layers that
     * never set "font".
     */
    public String getFont() {
        return mFont;
    }

    public Action getGoToArchiveAction() {
        return mGoToArchiveAction;
    }

    public Action getGoToPartsAction() {
        return mGoToPartsAction;
    }

    public Action getGoToReaderAction() {
        return mGoToReaderAction;
    }

    /**
     * Not null for any bar from these factories. The defaults always build a Label, and create
     * either builds a merged one or reuses the base's, so by induction every derived bar has one.
     */
    public Label getLabel() {
        return mLabel;
    }

    public Action getLogoutAction() {
        return mLogoutAction;
    }

    public Action getOpenFullscreenAction() {
        return mOpenFullscreenAction;
    }

    public Action getPrintAction() {
        return mPrintAction;
    }

    public Action getShareAction() {
        return mShareAction;
    }

    public Action getShowOverviewAction() {
        return mShowOverviewAction;
    }

    public Action getToggleSpreadAction() {
        return mToggleSpreadAction;
    }

    public Action getToggleSpreadAndFitWidthAction() {
        return mToggleSpreadAndFitWidthAction;
    }

    public int getTopBorderColor() {
        return mTopBorderColor;
    }

    public boolean isBottomBorderVisible() {
        return mBottomBorderVisible;
    }

    public boolean isTopBorderVisible() {
        return mTopBorderVisible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public String pageInfoOfText() {
        return mPageInfoOfText;
    }

    public String pageInfoPageText() {
        return mPageInfoPageText;
    }

    public boolean showNavigationBackIcon() {
        return mShowNavigationBackIcon;
    }

    public boolean showNavigationLogoCenter() {
        return mShowNavigationLogoCenter;
    }

    public boolean showPageInfoText() {
        return mShowPageInfoText;
    }

    /**
     * Label settings for a bar: visibility, normal text, a separate page-zero text, colour and a
     * placement flag. Like Bar, it is built from resources first and then merged with JSON.
     */
    public static class Label {

        /**
         * Read only inside the bar's "label" object, never at bar level.
         */
        private static final String JSON_VISIBLE = "visible";
        private static final String JSON_PAGE_ZERO_TEXT = "pageZeroText";
        private static final String JSON_COLOR = "color";
        private static final String JSON_TEXT = "text";
        private static final String JSON_CENTER_LABEL_UNDER_ICON = "centerLabelUnderIcon";

        /**
         * All fields are final, and nothing here is validated, so texts and colour are stored as
         * read.
         */
        private final boolean mVisible;
        private final String mText;
        private final String mPageZeroText;
        private final int mColor;
        private final boolean mCenterLabelUnderIcon;

        /**
         * Reads the shared bar_label resources, so the top and bottom default bars get equal
         * values. Each call still returns a new instance.
         */
        static Label createDefault(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.bar_label_visible);
            String text = context.getResources().getString(R.string.bar_label_text);
            String pageZeroText = context.getResources().getString(R.string.bar_label_page_zero_text);
            int color = context.getResources().getColor(R.color.bar_label_color);
            boolean centerLabelUnderIcon = context.getResources().getBoolean(R.bool.bar_label_center_under_icon);
            return new Label(visible, text, pageZeroText, color, centerLabelUnderIcon);
        }

        /**
         * Unlike Bar.create, this cannot throw: every key is read with an opt method that falls
         * back to base. An empty object yields a Label equal in value to base, and {"text":
         * "Today"} changes only the text.
         */
        static Label create(final Label base, final JSONObject jsonObject) {
            boolean visible = jsonObject.optBoolean(JSON_VISIBLE, base.isVisible());
            String text = jsonObject.optString(JSON_TEXT, base.getText());
            String pageZeroText = jsonObject.optString(JSON_PAGE_ZERO_TEXT, base.getPageZeroText());
            // The colour falls back to the base label's colour, the same way the bar-level colours
            // do.
            int color = JsonColor.optColor(jsonObject, JSON_COLOR, base.getColor());
            boolean centerLabelUnderIcon = jsonObject.optBoolean(JSON_CENTER_LABEL_UNDER_ICON, base.getCenterLabelUnderIcon());

            return new Label(visible, text, pageZeroText, color, centerLabelUnderIcon);
        }

        /**
         * Reached only through the two factories above, which pass values in the order visible,
         * text, pageZeroText, color, centerLabelUnderIcon.
         */
        private Label(final boolean visible, final String text, final String pageZeroText,
                final int color, final boolean centerLabelUnderIcon) {
            mVisible = visible;
            mText = text;
            mPageZeroText = pageZeroText;
            mColor = color;
            mCenterLabelUnderIcon = centerLabelUnderIcon;
        }

        public boolean getCenterLabelUnderIcon() {
            return mCenterLabelUnderIcon;
        }

        public int getColor() {
            return mColor;
        }

        public String getPageZeroText() {
            return mPageZeroText;
        }

        public String getText() {
            return mText;
        }

        public boolean isVisible() {
            return mVisible;
        }
    }

    /**
     * Settings for one bar button: whether it is shown, an integer order, a title, whether the
     * title is shown, and whether it goes to an overflow menu. The eleven default factories differ
     * only in the resource ids they read.
     */
    public static class Action {

        /**
         * Read only inside one action's nested object, so "visible" here sets the action, not the
         * bar.
         */
        private static final String JSON_VISIBLE = "visible";
        private static final String JSON_TITLE = "title";
        private static final String JSON_TITLE_VISIBLE = "titleVisible";
        /**
         * The JSON key is "showInOverflow", not the constant's name. Configuration files must use
         * the string, and changing it breaks existing JSON.
         */
        private static final String JSON_OVERFLOW = "showInOverflow";
        private static final String JSON_ORDER = "order";

        /**
         * All fields are final. A derived Action is always a new instance, and its base is never
         * modified.
         */
        private final boolean mVisible;
        /**
         * Comes from an integer resource or optInt. No range is enforced, so negative or duplicate
         * orders are stored as given, and any tie-breaking is left to the code that sorts actions.
         */
        private final int mOrder;
        private final String mTitle;
        private final boolean mTitleVisible;
        private final boolean mShowInOverflow;

        /**
         * Each default factory reads five resources sharing one prefix. It reads showInOverflow
         * second but passes it last, so the constructor call, not the order of the reads, decides
         * which value lands in which field.
         */
        static Action createDefaultGoToArchiveAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.go_to_archive_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.go_to_archive_icon_overflow);
            int order = context.getResources().getInteger(R.integer.go_to_archive_icon_order);
            String title = context.getResources().getString(R.string.go_to_archive_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.go_to_archive_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultGoToPartsAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.go_to_parts_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.go_to_parts_icon_overflow);
            int order = context.getResources().getInteger(R.integer.go_to_parts_icon_order);
            String title = context.getResources().getString(R.string.go_to_parts_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.go_to_parts_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultGoToReaderAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.go_to_reader_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.go_to_reader_icon_overflow);
            int order = context.getResources().getInteger(R.integer.go_to_reader_icon_order);
            String title = context.getResources().getString(R.string.go_to_reader_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.go_to_reader_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultShowOverviewAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.show_overview_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.show_overview_icon_overflow);
            int order = context.getResources().getInteger(R.integer.show_overview_icon_order);
            String title = context.getResources().getString(R.string.show_overview_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.show_overview_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultOpenFullscreenAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.open_fullscreen_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.open_fullscreen_icon_overflow);
            int order = context.getResources().getInteger(R.integer.open_fullscreen_icon_order);
            String title = context.getResources().getString(R.string.open_fullscreen_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.open_fullscreen_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultToggleSpreadAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.toggle_spread_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.toggle_spread_icon_overflow);
            int order = context.getResources().getInteger(R.integer.toggle_spread_icon_order);
            String title = context.getResources().getString(R.string.toggle_spread_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.toggle_spread_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultToggleFitWidthAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.toggle_fit_width_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.toggle_fit_width_icon_overflow);
            int order = context.getResources().getInteger(R.integer.toggle_fit_width_icon_order);
            String title = context.getResources().getString(R.string.toggle_fit_width_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.toggle_fit_width_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultToggleSpreadAndFitWidthAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.toggle_spread_and_fit_width_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.toggle_spread_and_fit_width_icon_overflow);
            int order = context.getResources().getInteger(R.integer.toggle_spread_and_fit_width_icon_order);
            String title = context.getResources().getString(R.string.toggle_spread_and_fit_width_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.toggle_spread_and_fit_width_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultLogoutAction(final Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.logout_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.logout_icon_overflow);
            int order = context.getResources().getInteger(R.integer.logout_icon_order);
            String title = context.getResources().getString(R.string.logout_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.logout_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        /**
         * This and the share factory take a non-final Context but otherwise behave like the other
         * default factories.
         */
        static Action createDefaultPrintAction(Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.print_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.print_icon_overflow);
            int order = context.getResources().getInteger(R.integer.print_icon_order);
            String title = context.getResources().getString(R.string.print_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.print_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        static Action createDefaultShareAction(Context context) {
            boolean visible = context.getResources().getBoolean(R.bool.share_icon_visible);
            boolean showInOverflow = context.getResources().getBoolean(R.bool.share_icon_overflow);
            int order = context.getResources().getInteger(R.integer.share_icon_order);
            String title = context.getResources().getString(R.string.share_icon_title);
            boolean titleVisible =  context.getResources().getBoolean(R.bool.share_icon_title_visible);
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        /**
         * Merges like Label.create and never throws. With a base order of 3: {"order": "5"} gives
         * 5, because optInt parses numeric strings. {"order": 2.9} gives 2, because the fraction
         * is truncated. {"order": "first"} keeps 3.
         */
        static Action create(final Action base, final JSONObject jsonObject) {
            boolean visible = jsonObject.optBoolean(JSON_VISIBLE, base.isVisible());
            int order = jsonObject.optInt(JSON_ORDER, base.getOrder());
            // A non-string title such as 7 becomes "7", because optString converts the value to
            // text rather than falling back.
            String title = jsonObject.optString(JSON_TITLE, base.getTitle());
            boolean titleVisible = jsonObject.optBoolean(JSON_TITLE_VISIBLE, base.isTitleVisible());
            boolean showInOverflow = jsonObject.optBoolean(JSON_OVERFLOW, base.showInOverflow());
            return new Action(visible, order, title, titleVisible, showInOverflow);
        }

        /**
         * Parameters are visible, order, title, titleVisible and showInOverflow. The last two
         * booleans sit side by side, so swapping them at a call site compiles without complaint.
         */
        private Action(
                final boolean visible,
                final int order,
                final String title,
                final boolean titleVisible,
                final boolean showInOverflow) {
            mVisible = visible;
            mOrder = order;
            mTitle = title;
            mTitleVisible = titleVisible;
            mShowInOverflow = showInOverflow;
        }

        /**
         * Returned as stored, with no normalisation. Two actions can report the same order.
         */
        public int getOrder() {
            return mOrder;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isTitleVisible() {
            return mTitleVisible;
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean showInOverflow() {
            return mShowInOverflow;
        }
    }
}
