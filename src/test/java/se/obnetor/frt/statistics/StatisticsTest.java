/*
 * Tests the statistics path end to end. The first two tests launch MainActivity, call the
 * JavaScript bridge registered on its web view, and read the requests that reach two local
 * servers. The system properties set in startServers point the services at those servers. The last
 * two tests configure StatisticsManager directly with one service and log events through it. The
 * servers are static and shared, so each test must take every request it causes or a later test
 * will read it.
 */
package se.obnetor.frt.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.Gson;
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
import org.robolectric.RuntimeEnvironment;

import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.webapp.WebApp;
import se.obnetor.webapp.handler.JavaScriptHandler;

/** Views reported by the running app reach the statistics services of the app's config (local servers). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Static so that their URLs are fixed before any activity or service is set up, and shared by
     * all tests in the class.
     */
    private static final MockWebServer linkPulse = new MockWebServer();
    private static final MockWebServer cxense = new MockWebServer();

    @BeforeClass
    public static void startServers() throws Exception {
        linkPulse.start();
        cxense.start();
        // Set before any test launches the app, so that its statistics services reach the local
        // servers.
        System.setProperty("linkpulse.baseUrl", linkPulse.url("/").toString());
        System.setProperty("cxense.baseUrl", cxense.url("/").toString());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        linkPulse.shutdown();
        cxense.shutdown();
    }

    /**
     * The bridge is the object registered on the main web view under the name "Epaper"; calling it
     * stands in for the web page's calls.
     */
    private static JavaScriptHandler launchBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.main_webview);
        return (JavaScriptHandler) shadowOf(webView).getJavascriptInterface("Epaper");
    }

    @Test
    public void viewFromTheBridgeIsSentToLinkPulseAndCxense() throws Exception {
        linkPulse.enqueue(new MockResponse().setResponseCode(204));
        // One view is expected to produce two LinkPulse requests: the plain hit, then one carrying
        // uid.
        linkPulse.enqueue(new MockResponse().setResponseCode(204));

        launchBridge().setState("{\"componentName\":\"covers\"}");

        // The first request is the plain hit, whose i, url and t come from the app's config and
        // the "covers" component.
        HttpUrl hit = linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("zalbetor", hit.queryParameter("i"));
        assertEquals("app://epaper/covers", hit.queryParameter("url"));
        assertEquals("Covers", hit.queryParameter("t"));
        // The second request is the one that carries a uid.
        assertNotNull(linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("uid"));
        // The same view reaches the other service as a page view at a fixed path, with the view's
        // url as loc.
        HttpUrl pageView = cxense.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/Repo/rep.gif", pageView.encodedPath());
        assertEquals("epaper", pageView.queryParameter("sid"));
        assertEquals("app://epaper/covers", pageView.queryParameter("loc"));
    }

    @Test
    public void linkPulseHitsSayWhetherTheUserIsLoggedIn() throws Exception {
        // Two views with two LinkPulse requests each need four answers.
        for (int i = 0; i < 4; i++) {
            linkPulse.enqueue(new MockResponse().setResponseCode(204));
        }
        JavaScriptHandler bridge = launchBridge();
        WebApp.logIn("anna");
        bridge.setState("{\"componentName\":\"products\"}");
        bridge.logout("{}");
        bridge.setState("{\"componentName\":\"products\"}");

        // Both hits of the view after logIn carry pwu "1"; both after logout carry "0".
        for (String loggedIn : new String[] {"1", "1", "0", "0"}) {
            assertEquals(loggedIn, linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("pwu"));
        }
        // Cxense's two page views are taken too, so that no other test reads them.
        assertNotNull(cxense.takeRequest(10, TimeUnit.SECONDS));
        assertNotNull(cxense.takeRequest(10, TimeUnit.SECONDS));
    }

    /**
     * Builds a config with a single service of the given identifier and config object, and sets
     * the manager up with it.
     */
    private static void setup(String service, String config) {
        StatisticsManager.setup(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"services\":[{\"identifier\":\"" + service + "\",\"config\":" + config + "}]}", StatisticsConfig.class));
    }

    /**
     * Attributes come as key, value pairs; an odd count makes attributes[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void log(String event, String... attributes) {
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder().event(event);
        // Steps by two, so that attributes[i] is a key and attributes[i + 1] its value.
        for (int i = 0; i < attributes.length; i += 2) {
            builder.attribute(attributes[i], attributes[i + 1]);
        }
        StatisticsManager.getInstance().logEvent(builder.build());
    }

    @Test
    public void linkPulseSendsOnlyMappedViewsThatPassTheFilterWithOverridesApplied() throws Exception {
        linkPulse.enqueue(new MockResponse().setResponseCode(204));
        setup("LinkPulseService", "{\"customerIdentifier\":\"c\",\"filter\":{\"viewShow\":[{\"op\":\"equal\",\"key\":\"section\",\"value\":\"news\"}]},"
                + "\"mapping\":{\"article\":[{\"variable\":\"t\",\"template\":\"{{title}}\"},{\"variable\":\"a\",\"template\":\"{{author}}\",\"requireNotEmpty\":\"{{author}}\"}]},"
                + "\"overrides\":[{\"matching\":{\"title\":\"Home\"},\"values\":{\"t\":\"Front\"}}]}");

        // Of these four events only the last is expected to send a hit. The first is an
        // articleView, the second has viewName other, and the third fails the viewShow filter on
        // section.
        log("articleView", "viewName", "article", "section", "news");
        log("viewShow", "viewName", "other", "section", "news");
        log("viewShow", "viewName", "article", "section", "sport");
        log("viewShow", "viewName", "article", "section", "news", "title", "Home");

        HttpUrl hit = linkPulse.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("c", hit.queryParameter("i"));
        // The event's title Home matches the override, so t becomes Front instead of the mapped
        // title.
        assertEquals("Front", hit.queryParameter("t"));
        assertEquals("0", hit.queryParameter("pwu"));
        // The event has no author, so requireNotEmpty leaves a out.
        assertNull(hit.queryParameter("a"));
        // No second request within 2 s confirms that the three other events were dropped.
        assertNull(linkPulse.takeRequest(2, TimeUnit.SECONDS));
    }

    @Test
    public void cxenseDropsNonMatchingEventsAndCutsLongValuesAtAComma() throws Exception {
        // Only viewShow is mapped and non-matching events are not sent, so the coversView event is
        // dropped.
        setup("CxenseInsightService", "{\"siteId\":\"s\",\"baseUrl\":\"app://x/\",\"sendNonMatchingEvents\":false,"
                + "\"eventMappings\":[{\"map\":{\"event\":\"viewShow\"}}]}");
        // The tags value is 200 + 1 + 50 + 1 + 50 = 302 characters, in three comma-separated
        // pieces.
        String tags = "a".repeat(200) + "," + "b".repeat(50) + "," + "c".repeat(50);

        log("coversView", "viewName", "covers");
        log("viewShow", "viewName", "article", "articleUrl", "https://site/a", "tags", tags);

        HttpUrl pageView = cxense.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("https://site/a", pageView.queryParameter("loc"));
        // The sent value keeps the first two pieces, 251 characters, and ends before the second
        // comma.
        assertEquals("a".repeat(200) + "," + "b".repeat(50), pageView.queryParameter("cp_tags"));
        // The dropped coversView event sends nothing within 1 s.
        assertNull(cxense.takeRequest(1, TimeUnit.SECONDS));
    }
}
