/*
 * Tests the path of a LinkPulse hit: the tracker stores it in an in-memory Room register, and the
 * dispatcher sends it to a MockWebServer. A hit is deleted from the register only once the server
 * answers 204. An MBL hit goes out twice, once plain through the logger API and once MBL-style
 * carrying the uid. DEFAULT has no MBL API and sends through the logger API only.
 */
package se.obnetor.frt.linkpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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

import retrofit2.Retrofit;

import se.obnetor.frt.linkpulse.dispatcher.LinkPulseDispatcher;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseMblApiService;
import se.obnetor.frt.linkpulse.dispatcher.ServiceHolder;
import se.obnetor.frt.linkpulse.register.HitsRegister;

/** A hit goes from the tracker into the Room register and out to the (local) LinkPulse server. */
@RunWith(RobolectricTestRunner.class)
public class LinkPulseTest {
    /**
     * A fresh local server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private HitsRegister register;
    private LinkPulseTracker tracker;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every service's requests go to the local server.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/")).build();
        LinkPulseLoggerApiService logger = retrofit.create(LinkPulseLoggerApiService.class);
        // As LinkpulseModule.provideServices builds them: only MBL has the mbl API.
        Map<Environment, ServiceHolder> services = new HashMap<>();
        // MBL gets both APIs; DEFAULT gets a null MBL API.
        services.put(Environment.MBL, new ServiceHolder(logger, retrofit.create(LinkPulseMblApiService.class)));
        services.put(Environment.DEFAULT, new ServiceHolder(logger, null));
        // An in-memory database starts empty for each test. Main-thread queries are allowed
        // because awaitHits counts hits from the test thread.
        register = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HitsRegister.class)
                .allowMainThreadQueries().build();
        // Register and dispatcher share one database, so hits the dispatcher deletes disappear
        // from the counts awaitHits reads.
        tracker = new LinkPulseTracker(new LinkPulse(register, new LinkPulseDispatcher(services, register.hitDao())));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        register.close();
    }

    private Map<String, String> event() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("i", "customer");
        attributes.put("url", "https://site/a b");
        attributes.put("uid", "installation");
        // Not among the attributes sent; the plain hit is expected to leave it out.
        attributes.put("notAllowed", "x");
        return attributes;
    }

    private void awaitHits(int count) throws InterruptedException {
        // Polls for up to 100 × 50 ms = 5 s, since sending and deleting run apart from the test
        // thread, then asserts the final count.
        for (int i = 0; i < 100 && register.hitDao().numberOfHits() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, register.hitDao().numberOfHits());
    }

    @Test
    public void mblEventIsSentPlainAndMblStyleAndDeletedOn204() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setResponseCode(204));
        tracker.send(event(), Environment.MBL);

        // Requests arrive in order; the test expects the plain hit first and the MBL-style hit
        // second.
        RecordedRequest plain = server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest mbl = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(mbl);
        assertEquals("customer", plain.getRequestUrl().queryParameter("i"));
        assertEquals("https://site/a b", plain.getRequestUrl().queryParameter("url"));
        // Parameters are decoded, so the url keeps its space on the way back.
        assertEquals(null, plain.getRequestUrl().queryParameter("notAllowed"));
        // Only the mbl-style hit carries the installation id.
        assertEquals(null, plain.getRequestUrl().queryParameter("uid"));
        assertEquals("installation", mbl.getRequestUrl().queryParameter("uid"));
        // Each of the two hits carries its own _r value.
        assertFalse(plain.getRequestUrl().queryParameter("_r").equals(mbl.getRequestUrl().queryParameter("_r")));
        // Both requests got 204, so both stored hits are gone.
        awaitHits(0);
    }

    @Test
    public void hitIsKeptAndRetriedOnTheNextTicksUntilTheServerAnswers204() throws Exception {
        // A one-element array lets the anonymous dispatcher read the response code the test
        // changes later.
        int[] code = {500};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code[0]);
            }
        });
        tracker.send(event(), Environment.MBL);

        // Two hits a tick, for about three ticks.
        Thread.sleep(2500);
        // Both hits of the one MBL event are still stored after the 500 answers.
        awaitHits(2);
        // Two hits each tick over about three ticks give at most 8 requests, so a faster retry
        // fails this bound.
        assertTrue(server.getRequestCount() + " requests", server.getRequestCount() <= 8);
        // From now on every request gets 204, so the next tick sends both hits and deletes them.
        code[0] = 204;
        awaitHits(0);
    }

    @Test
    public void defaultEnvironmentHitIsSentThroughTheLoggerApi() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        tracker.send(event(), Environment.DEFAULT);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        // A non-empty _r is the only parameter this test checks on the logger request.
        assertTrue(request.getRequestUrl().queryParameter("_r").length() > 0);
        awaitHits(0);
    }
}
