/*
 * Drives the web app's download bridge against a local server and checks what each bridge call
 * passes back to the page and leaves on disk. serve resets the download singleton, sizes the fake
 * file system and starts the server. Each test then calls bridge methods with JSON arguments and
 * reads the page's last javascript call through WebApp. press answers confirmation dialogs and
 * runs the main looper, so the chosen branch finishes before the assertions.
 */
package se.obnetor.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import se.obnetor.epaper.download.DownloadManager;

/** J4 issue downloads through the Epaper bridge, from a local server holding an issue JSON and its files. */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadBridgeTest {
    /**
     * Both the server path of the issue JSON and the issue id; stored pages go under the folder
     * "2026-12-17-id-" + ID, built from the pubdate and this id.
     */
    public static final String ID = "issue-20261217";

    private final MockWebServer server = new MockWebServer();
    private WebApp app;  // launched after the server
    private File storage;

    /** Starts the local server with one issue of one page, and the app with a fresh DownloadManager and room to store. */
    public static File serve(MockWebServer server, android.content.Context context) throws Exception {
        // Nulls the static sInstance field through reflection, so the next use builds a manager
        // for the current context.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        File storage = context.getExternalFilesDir(null);
        // Registers 100,000 blocks as total, free and available for the storage directory; the
        // no-space test overrides this with 100.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The issue JSON has one part with one page. Its cloudfront base points back at
                // this server, so the page files are fetched from it too.
                if (request.getPath().equals("/issues/" + ID + ".json")) {
                    return new MockResponse().setBody("{\"id\":\"1\",\"issueid\":\"" + ID + "\",\"revision\":1,"
                            + "\"pubdate\":\"2026-12-17\",\"cloudfront\":\"" + url(server, "") + "\",\"publicpath\":\"public/\","
                            + "\"filebasepath\":\"files/\",\"productId\":\"1\",\"productName\":\"Paper\",\"parts\":[{\"id\":\"A\",\"thumbnails\":"
                            + "{\"large\":\"a_l.jpg\",\"xlarge\":\"a_xl.jpg\"},\"pages\":[{\"id\":\"1\",\"section\":\"News\",\"pagina\":\"1\","
                            + "\"fileBasePath\":\"page_0001\",\"pageWidth\":200,\"pageHeight\":100}]}]}");
                }
                // Every other path answers with text naming the path, so each downloaded file is
                // non-empty.
                return new MockResponse().setBody("content of " + request.getPath());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return storage;
    }

    /** A loopback URL that the downloader takes (it refuses a host name without a dot, such as localhost). */
    public static String url(MockWebServer server, String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    @Before
    public void setUp() throws Exception {
        storage = serve(server, RuntimeEnvironment.getApplication());
        app = new WebApp();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(String id) {
        // The JSON a page would send: the progress callback is "progress" and the success callback
        // "started".
        app.bridge.downloadIssueFromURL("{\"url\":\"" + url(server, "issues/" + ID + ".json") + "\",\"id\":\"" + id
                + "\",\"revision\":1,\"callback\":\"progress\",\"success\":\"started\"}");
    }

    /**
     * Clicks a button of the most recent dialog, then idles the main looper so work the click
     * posted to it runs before the test goes on.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadsAnIssueReportsItAndDeletesIt() {
        download(ID);
        // Blocks until the page has been told the issue is at 100 percent.
        app.await("window.progress(\"" + ID + "\",\"100\")");
        // The page is stored as page_0001.pdf, from the page's fileBasePath, inside the issue's
        // folder.
        assertTrue(new File(storage, "2026-12-17-id-" + ID + "/page_0001.pdf").isFile());

        app.bridge.getDownloadedIssues("{\"success\":\"issues\"}");
        // The issue list is passed as a JSON string, so its quotes arrive escaped.
        assertTrue(app.page().startsWith("javascript:window.issues(\"[{\\\"id\\\":\\\"" + ID + "\\\",\\\"path\\\":"));
        app.bridge.getIssueProgresses("{\"success\":\"progresses\"}");
        assertEquals("javascript:window.progresses([{\"id\":\"" + ID + "\",\"progress\":100}])", app.page());
        app.bridge.getDownloadProgressForIssueWithId("{\"id\":\"" + ID + "\",\"success\":\"p\"}");
        // Its progress (100 at once) goes to the same callback, which then gets the call's answer.
        assertEquals("javascript:window.p()", app.page());
        app.bridge.isEnoughStorageSpaceAvailable("{\"success\":\"space\"}");
        // The space answer is the string "true", not a boolean.
        assertEquals("javascript:window.space(\"true\")", app.page());

        // Deleting reports the id to the success callback and removes the issue's folder, so the
        // progress list becomes empty.
        app.bridge.deleteIssueWithId("{\"id\":\"" + ID + "\",\"success\":\"deleted\"}");
        assertEquals("javascript:window.deleted(\"" + ID + "\")", app.page());
        assertFalse(new File(storage, "2026-12-17-id-" + ID).exists());
        app.bridge.getIssueProgresses("{\"success\":\"progresses\"}");
        assertEquals("javascript:window.progresses([])", app.page());
    }

    @Test
    public void refusesBadIssueIds() {
        // Empty, parent-directory and slash-containing ids are each answered with a bare success
        // callback and never reach the server.
        for (String id : new String[] {"", "..", "a/b"}) {
            download(id);
            assertEquals("javascript:window.started()", app.page());
            app.bridge.deleteIssueWithId("{\"id\":\"" + id + "\",\"success\":\"deleted\"}");
        }
        // Cancelling with ".." still asks for confirmation; confirming reports the error text to
        // the error callback.
        app.bridge.cancelDownloadIssue("{\"issueId\":\"..\",\"success\":\"c\",\"error\":\"e\"}");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:window.e(\"Failed fo load issue from id\")", app.page());
        // None of the bad ids caused a request, and ".." removed no storage directory.
        assertEquals(0, server.getRequestCount());
        assertTrue(storage.exists());
    }

    @Test
    public void cancelsADownloadOnlyWhenConfirmed() throws InterruptedException {
        download(ID);
        app.await("window.progress(\"" + ID + "\",\"100\")");
        // As the page calls it: on the bridge's own thread.
        Thread bridge = new Thread(() -> app.bridge.cancelDownloadIssue("{\"issueId\":\"" + ID + "\",\"success\":\"c\"}"));
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        // Declining answers 0 and keeps the issue JSON in storage.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:window.c(0)", app.page());
        assertTrue(new File(storage, ID + ".json").isFile());

        app.bridge.cancelDownloadIssue("{\"issueId\":\"" + ID + "\",\"success\":\"c\"}");
        // Confirming answers 1 and removes the issue's folder.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:window.c(1)", app.page());
        assertFalse(new File(storage, "2026-12-17-id-" + ID).exists());
    }

    @Test
    public void withoutStorageSpaceItAlertsAndSendsThePageHome() {
        // 100 blocks are too little for the issue, so the download asks for confirmation of an
        // alert before fetching anything.
        ShadowStatFs.registerStats(storage, 100, 100, 100);
        download(ID);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:window.epaperClient.goToHome()", app.page());
        assertEquals(0, server.getRequestCount());
    }
}
