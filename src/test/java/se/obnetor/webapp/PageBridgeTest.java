/*
 * Drives the page-facing bridge calls of a freshly launched app and checks the javascript: URL
 * that each call leaves as the last load of the main web view. Each test passes the bridge the
 * JSON string a page would send, then reads page(), which idles the main looper first so that
 * answers posted to the main thread have landed. The dialog checks click buttons on the newest
 * AlertDialog through press. The secondary web view check builds that activity from the intent the
 * bridge started for a result, then fires its client's callbacks by hand.
 */
package se.obnetor.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import se.obnetor.webapp.activity.SecondaryWebViewActivity;
import se.obnetor.webapp.bridge.EpaperAPI;

/** J5 dialogs and sharing, J6 the secondary web view, J7 menu, state and the small calls, through the Epaper bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    /**
     * JUnit makes a new test instance for each test, so each test launches its own MainActivity,
     * and WebApp clears the EpaperAPI singleton before doing so.
     */
    private final WebApp app = new WebApp();

    /**
     * Clicks the given button of the most recent dialog, then runs whatever the click posted to
     * the main looper.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialogsAnswerTheButtonPressedAndSharingOffersSubjectAndText() {
        String confirm = "{\"title\":\"Delete?\",\"message\":\"Sure?\",\"okButton\":\"Yes\",\"cancelButton\":\"No\",\"success\":\"c\"}";
        app.bridge.showConfirmationDialog(confirm);
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button answers the success callback with 1.
        assertEquals("javascript:window.c(1)", app.page());
        app.bridge.showConfirmationDialog(confirm);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button answers the same callback with 0.
        assertEquals("javascript:window.c(0)", app.page());
        // A message holding HTML still opens a dialog, and its positive button answers 1 as well.
        app.bridge.showEntitlementAlert("{\"message\":\"<a href='x'>Buy</a>\",\"success\":\"e\"}");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:window.e(1)", app.page());
        // Not JSON: no dialog.
        Object last = ShadowDialog.getLatestDialog();
        app.bridge.showConfirmationDialog("Delete?");
        // Identity check: the dialog shown earlier is still the latest one, so the non-JSON call
        // opened nothing.
        assertTrue(last == ShadowDialog.getLatestDialog());

        // The first line of the content becomes the subject and the rest the text, so
        // "Headline\nRead this" splits into "Headline" and "Read this".
        app.bridge.shareContent("{\"content\":\"Headline\\nRead this\",\"success\":\"s\"}");
        assertEquals("javascript:window.s()", app.page());
        // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser
        // intent does.
        Intent send = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Headline", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Read this", send.getStringExtra(Intent.EXTRA_TEXT));
        app.bridge.shareContent("{\"content\":\"no subject\",\"success\":\"s2\"}");
        assertEquals("javascript:window.s2()", app.page());
        // Content without a line break still gets the success answer, but no activity is started.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void theSecondaryWebViewReportsEachPageAndItsClosing() {
        app.bridge.openWebView("{\"url\":\"http://127.0.0.1:9/terms\",\"success\":\"opened\",\"error\":\"closed\"}");
        // openWebView starts the secondary activity for a result, and the test builds that
        // activity from the same intent.
        Intent intent = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        SecondaryWebViewActivity secondary = Robolectric.buildActivity(SecondaryWebViewActivity.class, intent).setup().get();
        WebView webView = secondary.findViewById(com.zalvetix.mobile.epaperhybrid.R.id.secondary_webview);
        // Firing onPageStarted directly makes the client report a page without any network load.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:9/terms", null);
        // The success callback gets a JSON object with the url, and its slashes are escaped as \/
        // the way org.json writes them.
        assertEquals("javascript:window.opened({\"url\":\"http:\\/\\/127.0.0.1:9\\/terms\"})", app.page());
        secondary.onBackPressed();
        // Leaving with back reports the close through the error callback, with an empty string.
        assertEquals("javascript:window.closed(\"\")", app.page());

        app.bridge.closeWebView("{\"success\":\"c\"}");
        // closeWebView answers its success callback with an empty string.
        assertEquals("javascript:window.c(\"\")", app.page());
    }

    @Test
    public void storesTheStateAndAnswersTheSmallCalls() {
        app.bridge.setState("{\"componentName\":\"products\",\"productName\":\"Paper\",\"success\":\"st\"}");
        // setState answers without an argument and keeps the parsed state in the EpaperAPI
        // singleton, which is read back below.
        assertEquals("javascript:window.st()", app.page());
        assertEquals("products", EpaperAPI.getInstance().getStateJSONObject().optString("componentName"));
        app.bridge.statisticsNotice("{\"event\":\"x\",\"success\":\"n\"}");
        assertEquals("javascript:window.n(1)", app.page());
        // A name without a configured operation does nothing.
        app.bridge.toggleMenu("{\"name\":\"search\",\"success\":\"t\"}");
        // toggleMenu loaded nothing, so the statistics answer is still the last script.
        assertEquals("javascript:window.n(1)", app.page());

        app.bridge.getOSVersion("{\"success\":\"os\"}");
        assertEquals("javascript:window.os(\"5.0\")", app.page());
        app.bridge.isDeviceOnline("{\"success\":\"online\"}");
        assertEquals("javascript:window.online(1)", app.page());
        app.bridge.getRootPath("{\"success\":\"root\"}");
        assertEquals("javascript:window.root(\"DUMMYPATH\")", app.page());
        app.bridge.backButton("{\"success\":\"b\"}");
        // backButton loads no script, so the root path answer remains the last one.
        assertEquals("javascript:window.root(\"DUMMYPATH\")", app.page());
    }
}
