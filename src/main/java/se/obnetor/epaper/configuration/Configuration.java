/*
 * Holds the settings for each UI section of the reader: paper, page buttons, top and bottom bars,
 * and three overview panels. createDefault fills every section from app resources. create layers a
 * JSON object over an existing instance, one section at a time, and returns a new instance. A
 * section whose key is absent keeps the base's object. Repeated calls to create can therefore
 * stack several JSON layers, each one overriding only the keys it contains.
 */
package se.obnetor.epaper.configuration;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to hold all configuration attribute values for use within the
 * application.
 */
public class Configuration {

    /**
     * Top-level JSON keys, one per section; each key's value must be a JSON object.
     */
    private static final String JSON_PAPER = "paper";
    private static final String JSON_PAGE_BUTTONS = "pageButtons";
    private static final String JSON_TOP_BAR = "topBar";
    private static final String JSON_BOTTOM_BAR = "bottomBar";
    private static final String JSON_PAGE_OVERVIEW = "pageOverview";
    private static final String JSON_PART_OVERVIEW = "partOverview";
    private static final String JSON_ISSUE_OVERVIEW = "issueOverview";

    private Paper mPaper;
    private PageButtons mPageButtons;
    private Bar mTopBar;
    private Bar mBottomBar;
    private Overview mPageOverview;
    private Overview mPartOverview;
    private Overview mIssueOverview;

    /**
     * @param context Context used to get default values from resources
     * @return Configuration with default attribute values
     */
    static Configuration createDefault(final Context context) {
        // The three overview sections read the same resources, but each gets its own Overview
        // instance.
        return new Configuration(
                Paper.createDefault(context),
                PageButtons.createDefault(context),
                Bar.createDefaultTopBar(context),
                Bar.createDefaultBottomBar(context),
                Overview.createDefault(context),
                Overview.createDefault(context),
                Overview.createDefault(context));
    }

    /**
     * @param base       current configuration (used for fallback)
     * @param jsonObject configuration data to parse
     * @return new configuration with base configuration values as
     * fallback for potential missing values in provided jsonObject
     * @throws JSONException if parsing fails
     */
    static Configuration create(final Configuration base, final JSONObject jsonObject) throws JSONException {
        // Each block below follows one pattern: if the key exists, merge its object over the
        // base's section, otherwise reuse the base's section object itself. For example,
        // {"topBar": {...}} yields a new top bar, while the other six sections are the very same
        // objects held by base.
        final Paper paper;
        if (jsonObject.has(JSON_PAPER)) {
            // getJSONObject throws JSONException when the key exists but its value is not an
            // object, for example "paper": "x". That exception aborts the whole create call.
            final JSONObject paperJsonObject = jsonObject.getJSONObject(JSON_PAPER);
            paper = Paper.create(base.getPaper(), paperJsonObject);
        } else {
            paper = base.getPaper();
        }

        final PageButtons pageButtons;
        if (jsonObject.has(JSON_PAGE_BUTTONS)) {
            final JSONObject pageButtonsJsonObject = jsonObject.getJSONObject(JSON_PAGE_BUTTONS);
            pageButtons = PageButtons.create(base.getPageButtons(), pageButtonsJsonObject);
        } else {
            pageButtons = base.getPageButtons();
        }

        final Bar topBar;
        if (jsonObject.has(JSON_TOP_BAR)) {
            final JSONObject topBarJsonObject = jsonObject.getJSONObject(JSON_TOP_BAR);
            topBar = Bar.create(base.getTopBar(), topBarJsonObject);
        } else {
            topBar = base.getTopBar();
        }

        final Bar bottomBar;
        if (jsonObject.has(JSON_BOTTOM_BAR)) {
            final JSONObject bottomBarJsonObject = jsonObject.getJSONObject(JSON_BOTTOM_BAR);
            bottomBar = Bar.create(base.getBottomBar(), bottomBarJsonObject);
        } else {
            bottomBar = base.getBottomBar();
        }

        final Overview pageOverview;
        if (jsonObject.has(JSON_PAGE_OVERVIEW)) {
            final JSONObject pageOverviewJsonObject = jsonObject.getJSONObject(JSON_PAGE_OVERVIEW);
            pageOverview = Overview.create(base.getPageOverview(), pageOverviewJsonObject);
        } else {
            pageOverview =  base.getPageOverview();
        }

        final Overview partOverview;
        if (jsonObject.has(JSON_PART_OVERVIEW)) {
            final JSONObject partOverviewJsonObject = jsonObject.getJSONObject(JSON_PART_OVERVIEW);
            partOverview = Overview.create(base.getPartOverview(), partOverviewJsonObject);
        } else {
            partOverview = base.getPartOverview();
        }

        final Overview issueOverview;
        if (jsonObject.has(JSON_ISSUE_OVERVIEW)) {
            final JSONObject issueOverviewJsonObject = jsonObject.getJSONObject(JSON_ISSUE_OVERVIEW);
            issueOverview = Overview.create(base.getIssueOverview(), issueOverviewJsonObject);
        } else {
            issueOverview = base.getIssueOverview();
        }

        // The base instance is not modified; sections it shares with the result are referenced
        // from both.
        return new Configuration(paper, pageButtons, topBar, bottomBar, pageOverview, partOverview, issueOverview);
    }

    /**
     * Constructor
     *
     * @param paper  paper configuration
     * @param topBar top bar configuration
     */
    private Configuration(final Paper paper, final PageButtons pageButtons, final Bar topBar, final Bar bottomBar, final Overview pageOverview, final Overview partOverview, final Overview issueOverview) {
        mPaper = paper;
        mPageButtons = pageButtons;
        mTopBar = topBar;
        mBottomBar = bottomBar;
        mPageOverview = pageOverview;
        mPartOverview = partOverview;
        mIssueOverview = issueOverview;
    }

    /**
     * Only this instance's references are nulled, so other Configurations sharing a section object
     * keep theirs. After this call every getter returns null, and passing this instance as base to
     * create copies null into every section whose key is absent.
     */
    public void clear() {
        mPaper = null;
        mPageButtons = null;
        mTopBar = null;
        mBottomBar = null;
        mPageOverview = null;
        mPartOverview = null;
        mIssueOverview = null;
    }

    /**
     * @return paper configuration
     */
    public Paper getPaper() {
        return mPaper;
    }

    /**
     * @return top bar configuration
     */
    public Bar getTopBar() {
        return mTopBar;
    }

    public Bar getBottomBar() {
        return mBottomBar;
    }

    public Overview getIssueOverview() {
        return mIssueOverview;
    }

    public PageButtons getPageButtons() {
        return mPageButtons;
    }

    public Overview getPageOverview() {
        return mPageOverview;
    }

    public Overview getPartOverview() {
        return mPartOverview;
    }
}
