/*
 * Checks how the web app reacts to the native reader's results, to the back button, to
 * connectivity broadcasts and to link loads. readerReturns opens the reader through the bridge,
 * checks the launch and feeds back a result intent whose action and extras pick the page call. The
 * other tests drive the activity's shadow and the WebView client directly and read the page call
 * or started intent.
 */
package se.obnetor.webapp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.obnetor.epaper.main.PdfActivity;

/** J8: results of the native reader (request 72), back and connectivity reach the page through the module. */
@RunWith(RobolectricTestRunner.class)
public class NativeToWebTest {
    private final WebApp app = new WebApp();

    /** Opens the reader as the web app does and returns with the result it gives. */
    private String readerReturns(int resultCode, String action, String... extras) {
        // Opening the reader answers the success callback with an empty string at once, before any
        // result comes back.
        app.bridge.openNativePagesView("{\"issueId\":\"7\",\"success\":\"shown\"}");
        assertEquals("javascript:window.shown(\"\")", app.page());
        // The reader must be started for a result, as PdfActivity with request code 72.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(PdfActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(72, started.requestCode);
        Intent result = new Intent().putExtra(PdfActivity.ACTION, action);
        // Extras are key/value pairs in turn; an odd count would read past the array's end.
        for (int i = 0; i < extras.length; i += 2) {
            result.putExtra(extras[i], extras[i + 1]);
        }
        // Delivers the result to the activity's onActivityResult for the matching started intent,
        // then returns the page call it led to.
        shadowOf(app.activity).receiveResult(started.intent, resultCode, result);
        return app.page();
    }

    @Test
    public void turnsTheReadersResultsIntoPageCalls() {
        // An article result without its ids sends nothing.
        assertEquals("javascript:window.shown(\"\")", readerReturns(RESULT_OK, PdfActivity.ACTION_GO_TO_ARTICLE));
        // With issue, part, article and page the article result becomes a goToArticle call
        // carrying all four.
        assertEquals("javascript:window.epaperClient.goToArticle({\"issueId\":\"7\",\"partId\":\"A\",\"articleId\":\"3\",\"pageNumber\":\"2\"})",
                readerReturns(RESULT_OK, PdfActivity.ACTION_GO_TO_ARTICLE, PdfActivity.EXTRA_ISSUE_ID, "7",
                        PdfActivity.EXTRA_PART_ID, "A", PdfActivity.EXTRA_ARTICLE_ID, "3", PdfActivity.EXTRA_PAGE_NUMBER, "2"));
        // Back from the article goes back in the web app.
        app.activity.onBackPressed();
        assertEquals("javascript:window.epaperClient.backButton()", app.page());
        // Going to the parts opens the issue's entry in the web app.
        assertEquals("javascript:window.epaperClient.goToIssueEntry({\"issueId\":\"7\"})",
                readerReturns(RESULT_OK, PdfActivity.ACTION_GO_TO_PARTS, PdfActivity.EXTRA_ISSUE_ID, "7"));
        // Loading an issue reopens the native pages view for the given issue and part.
        assertEquals("javascript:window.epaperClient.openNativePagesView({\"issueId\":\"7\",\"partId\":\"B\"})",
                readerReturns(RESULT_OK, PdfActivity.ACTION_LOAD_ISSUE, PdfActivity.EXTRA_ISSUE_ID, "7", PdfActivity.EXTRA_PART_ID, "B"));
        // Going to the archive sends the page home.
        assertEquals("javascript:window.epaperClient.goToHome()",
                readerReturns(RESULT_OK, PdfActivity.ACTION_GO_TO_ARCHIVE, PdfActivity.EXTRA_ISSUE_ID, "7"));
        // A cancelled reader goes home.
        assertEquals("javascript:window.epaperClient.goToHome()", readerReturns(RESULT_CANCELED, null));
        // With nothing to go back to, back leaves the app.
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void theReadersLogOutLogsTheUserOutAndSendsThePageHome() {
        WebApp.logIn("anna");
        // The reader's logout is answered with goToHome.
        assertEquals("javascript:window.epaperClient.goToHome()", readerReturns(RESULT_OK, PdfActivity.ACTION_LOGOUT));
        // The user is gone afterwards, so asking for the user id reaches the error callback.
        app.bridge.getUserId("{\"error\":\"noId\"}");
        assertEquals("javascript:window.noId(\"Failed to get user id\")", app.page());
    }

    @Test
    public void reportsConnectivityAndLinksForOtherApps() {
        ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline; the broadcast below makes the app report it to the
        // page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("javascript:window.epaperClient.connectionStatus(false)", app.page());

        // A tel link is taken over by the app and opened as a dial intent.
        assertTrue(app.shadow().getWebViewClient().shouldOverrideUrlLoading(app.webView, "tel:12345"));
        Intent dial = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // A remote page opens outside the bridge's view; the web app's own pages load in it.
        assertTrue(app.shadow().getWebViewClient().shouldOverrideUrlLoading(app.webView, "https://example.com/news"));
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        // A page under the app's own asset folder is loaded in the WebView itself, so it becomes
        // the last loaded URL.
        String page = "file:///android_asset/epaper/www/index.html#covers";
        app.shadow().getWebViewClient().shouldOverrideUrlLoading(app.webView, page);
        assertEquals(page, app.shadow().getLastLoadedUrl());

        // A mail link on a device without a mail app leaves the app running.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        assertTrue(app.shadow().getWebViewClient().shouldOverrideUrlLoading(app.webView, "mailto:desk@example.com"));
        shadowOf(app.activity.getApplication()).checkActivities(false);
    }
}
