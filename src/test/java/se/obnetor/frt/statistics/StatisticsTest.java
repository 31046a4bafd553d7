package se.obnetor.frt.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.webapp.handler.JavaScriptHandler;

/** Views reported by the running app reach the statistics services of the app's config (local servers). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final MockWebServer linkPulse = new MockWebServer();
    private static final MockWebServer cxense = new MockWebServer();

    @BeforeClass
    public static void startServers() throws Exception {
        linkPulse.start();
        cxense.start();
        System.setProperty("linkpulse.baseUrl", linkPulse.url("/").toString());
        System.setProperty("cxense.baseUrl", cxense.url("/").toString());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        linkPulse.shutdown();
        cxense.shutdown();
    }

    private static JavaScriptHandler launchBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.main_webview);
        return (JavaScriptHandler) shadowOf(webView).getJavascriptInterface("Epaper");
    }

    @Test
    public void viewFromTheBridgeIsSentToLinkPulseAndCxense() throws Exception {
        linkPulse.enqueue(new MockResponse().setResponseCode(204));
        linkPulse.enqueue(new MockResponse().setResponseCode(204));

        launchBridge().setState("{\"componentName\":\"covers\"}");

        HttpUrl hit = linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("zalbetor", hit.queryParameter("i"));
        assertEquals("app://epaper/covers", hit.queryParameter("url"));
        assertEquals("Covers", hit.queryParameter("t"));
        assertNotNull(linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("uid"));
        HttpUrl pageView = cxense.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/Repo/rep.gif", pageView.encodedPath());
        assertEquals("epaper", pageView.queryParameter("sid"));
        assertEquals("app://epaper/covers", pageView.queryParameter("loc"));
    }
}
