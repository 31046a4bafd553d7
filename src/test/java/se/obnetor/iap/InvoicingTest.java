/*
 * Runs the invoicing stack against one MockWebServer that plays both the token vending machine and
 * Firehose. TokenHelper registers a device uid with a hex key, then asks for a token signed with
 * an HMAC of a timestamp and gets it back AES-encrypted under that key. FirehoseService and the
 * trackers post PutRecordBatch requests, which the server counts and queues for the tests. Flags
 * on the test make the server refuse registrations or fail records. Helpers reset static caches
 * and poll the hit register, so the app's whole reporting path can be checked from an event to a
 * signed upload.
 */
package se.obnetor.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazonaws.services.kinesisfirehose.model.Record;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.analytic.Invoicing;
import se.obnetor.iap.invoicing.InvoicingTracker;
import se.obnetor.iap.invoicing.RecordSetBuilder;
import se.obnetor.iap.invoicing.RecordWrapper;
import se.obnetor.iap.invoicing.dispatcher.FirehoseSendResult;
import se.obnetor.iap.invoicing.dispatcher.FirehoseService;
import se.obnetor.iap.invoicing.register.Hit;
import se.obnetor.iap.invoicing.register.InvoicingHitsRegister;

/** Credentials from a local token vending machine, and invoicing records batched for a local Firehose. */
@RunWith(RobolectricTestRunner.class)
public class InvoicingTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Maps each uid that registered successfully to the key it registered with; gettoken checks
     * signatures against it.
     */
    private final Map<String, String> keys = Collections.synchronizedMap(new HashMap<>());
    /**
     * Every registerdevice URL in arrival order, refused ones included, so tests can compare the
     * uid and key of each attempt.
     */
    private final List<HttpUrl> registrations = Collections.synchronizedList(new ArrayList<>());
    /**
     * The record count of each Firehose batch in arrival order, for example [5, 1] for six records
     * split over two requests.
     */
    private final List<Integer> batches = Collections.synchronizedList(new ArrayList<>());
    /**
     * Firehose requests, queued so a test can wait for the next upload with a timeout.
     */
    private final BlockingQueue<RecordedRequest> puts = new LinkedBlockingQueue<>();
    /**
     * How many of the next registrations to refuse with 500. It is read and decremented on each
     * registration.
     */
    private volatile int failingRegistrations;
    /**
     * While set, every record in a Firehose response gets an ErrorCode instead of a RecordId,
     * though FailedPutCount stays 0.
     */
    private volatile boolean firehoseFails;
    private TokenHelper tokenHelper;

    @Before
    public void setUp() throws Exception {
        // Any exception from answer, such as a missing query parameter or an unparsable Firehose
        // body, becomes a 400 response instead of escaping on the server's thread.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
        server.start();
        // The Retrofit client for the token vending machine points at this server, with Gson and
        // scalar converters and RxJava2 call adapters, so TokenHelper's calls can be blocked on
        // with blockingGet.
        TokenVendingMachineService service = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(TokenVendingMachineService.class);
        // Tokens are cached in memory and the device identity in the private "tvm" preferences
        // (mode 0), so a second getToken can be answered without the server.
        tokenHelper = new TokenHelper(service, new MemoryTokenCache(),
                RuntimeEnvironment.getApplication().getSharedPreferences("tvm", 0));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The token vending machine (register, then signed token requests answered encrypted) and Firehose. */
    private MockResponse answer(RecordedRequest request) throws Exception {
        HttpUrl url = request.getRequestUrl();
        String uid = url.queryParameter("uid");
        // Registration records the attempt first, so refused attempts still show up in
        // registrations.
        if (url.encodedPath().equals("/registerdevice")) {
            registrations.add(url);
            // With failingRegistrations at 1, the first registration sees 1 > 0, answers 500 and
            // leaves 0. The next sees 0 and succeeds, storing its uid and key.
            if (failingRegistrations-- > 0) {
                return new MockResponse().setResponseCode(500);
            }
            keys.put(uid, url.queryParameter("key"));
            return new MockResponse();
        }
        if (url.encodedPath().equals("/gettoken")) {
            String key = keys.get(uid);
            // A token needs a registered uid and a signature equal to the HMAC of the timestamp
            // under that uid's key. A missing signature makes equals throw, which the dispatcher
            // turns into 400.
            if (key == null || !url.queryParameter("signature").equals(hmac(key, url.queryParameter("timestamp")))) {
                return new MockResponse().setResponseCode(401);
            }
            // The token expires an hour after it is vended (3,600,000 ms), so a cached copy is
            // still valid for the rest of the test.
            String token = "{\"accessKey\":\"AK\",\"secretKey\":\"SK\",\"securityToken\":\"ST\",\"expirationDate\":"
                    + (System.currentTimeMillis() + 3600_000) + "}";
            return new MockResponse().setBody(encrypt(key, token));
        }
        // Any other path is treated as a Firehose PutRecordBatch.
        puts.add(request);
        // The body is cloned before reading, so the request in puts still has its whole body for
        // the test that polls it.
        int records = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject().getAsJsonArray("Records").size();
        batches.add(records);
        StringBuilder responses = new StringBuilder();
        // One response entry per record, joined by commas, for example
        // {"RecordId":"r0"},{"RecordId":"r1"} for two records.
        for (int i = 0; i < records; i++) {
            responses.append(i == 0 ? "" : ",").append(firehoseFails ? "{\"ErrorCode\":\"ServiceUnavailableException\"}"
                    : "{\"RecordId\":\"r" + i + "\"}");
        }
        return new MockResponse().setHeader("Content-Type", "application/x-amz-json-1.1")
                .setBody("{\"FailedPutCount\":0,\"RequestResponses\":[" + responses + "]}");
    }

    /**
     * Gives the Base64 of HMAC-SHA256 over the message, keyed with the UTF-8 bytes of the key
     * string itself, not its hex-decoded bytes.
     */
    private static String hmac(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }

    /** AES-128-CBC with the device key; the first block is random, as the client drops it. */
    private static String encrypt(String hexKey, String text) throws Exception {
        // Each pair of hex digits becomes one key byte, so the 32-digit key the client registers
        // yields a 16-byte AES-128 key.
        byte[] key = new byte[hexKey.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // The body is copied after a 16-byte leading block, so the plaintext is that block
        // followed by the token JSON.
        byte[] plain = new byte[16 + body.length];
        System.arraycopy(body, 0, plain, 16, body.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }

    @Test
    public void registersThenSignsAndDecryptsTheTokenAndReusesIt() {
        // The first call goes through the whole exchange: registerdevice, then a signed gettoken
        // and decryption of its answer.
        Token token = tokenHelper.getToken(false).blockingGet();

        assertEquals("AK", token.getAccessKey());
        assertEquals("ST", token.getSecurityToken());
        // The 128-bit key that decrypt reads: 32 hex digits.
        assertTrue(registrations.get(0).queryParameter("key").matches("[0-9A-F]{32}"));
        // The request count after the first token; the second getToken must leave it unchanged, as
        // the token comes from the cache.
        int requests = server.getRequestCount();
        assertEquals(token, tokenHelper.getToken(false).blockingGet());
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void failedRegistrationReplacesUidAndSecret() {
        failingRegistrations = 1;
        // fail() throws an AssertionError, which is not a RuntimeException, so it is not swallowed
        // by the catch below.
        try {
            tokenHelper.getToken(false).blockingGet();
            fail();
        } catch (RuntimeException expected) {
            // registration refused
        }
        // The retry registers again and this time gets a token.
        assertEquals("SK", tokenHelper.getToken(false).blockingGet().getSecretKey());

        // After a refused registration the client registers with a new uid and a new key, not the
        // refused pair.
        assertNotEquals(registrations.get(0).queryParameter("uid"), registrations.get(1).queryParameter("uid"));
        assertNotEquals(registrations.get(0).queryParameter("key"), registrations.get(1).queryParameter("key"));
    }

    @Test
    public void recordSetClosesBeforeOneMegabyte() {
        RecordSetBuilder builder = new RecordSetBuilder();
        // A string of 600,000 'x' characters, made by replacing the NUL characters of a new char
        // array.
        String data = new String(new char[600_000]).replace('\0', 'x');
        assertTrue(builder.addHit(new Hit(data, "a")));
        // 600,000 + 600,000 = 1,200,000 would pass one megabyte, so the second hit is refused and
        // the first stays alone in the set.
        assertTrue(!builder.addHit(new Hit(data, "b")));

        // Building hands over the collected hits and empties the builder, so the refused hit fits
        // into the next set.
        RecordWrapper record = builder.build();
        assertEquals(1, record.getHits().size());
        assertEquals(600_000, record.getSize());
        assertEquals(0, builder.size());
        assertTrue(builder.addHit(new Hit(data, "b")));
    }

    @Test
    public void firehoseBatchesStayWithinFiveMegabytes() {
        // Points the Firehose client at the mock server.
        System.setProperty("firehose.endpoint", server.url("/").toString());
        List<RecordWrapper> payload = new ArrayList<>();
        // Six records, each declared as 1,000,000 bytes, while the data actually sent is only
        // "{}".
        for (int i = 0; i < 6; i++) {
            Hit hit = new Hit("{}\n", "h" + i);
            payload.add(new RecordWrapper(Collections.singletonList(hit),
                    new Record().withData(ByteBuffer.wrap(new byte[] {'{', '}'})), 1_000_000));
        }

        // The send gets its credentials from the mock token vending machine through tokenHelper,
        // in region eu-west-1.
        FirehoseSendResult result = new FirehoseService("stream", tokenHelper, "eu-west-1").send(payload);

        assertEquals(6, result.getSuccessful().size());
        // Five declared megabytes fill the first request and the sixth record starts another.
        assertEquals(List.of(5, 1), batches);
    }

    /** An issue view, as AnalyticsManager hands it to the tracker that the app's component provides. */
    private void reportIssueViewInTheApp() throws Exception {
        // Both the token vending machine and Firehose of the app's own tracker point at the mock
        // server.
        System.setProperty("tvm.baseUrl", server.url("/").toString());
        System.setProperty("firehose.endpoint", server.url("/").toString());
        // Process-wide caches that an earlier test's app may have filled.
        for (Field cache : new Field[] {Invoicing.class.getDeclaredField("TRACKER"),
                InvoicingTracker.class.getDeclaredField("trackers"), InvoicingHitsRegister.class.getDeclaredField("registers")}) {
            cache.setAccessible(true);
            if (cache.getType() == Map.class) {
                ((Map<?, ?>) cache.get(null)).clear();
            } else {
                cache.set(null, null);
            }
        }
        Invoicing.getTracker(RuntimeEnvironment.getApplication())
                .register(Invoicing.createEvent(AnalyticsManager.ISSUE_VIEW, new JSONObject().put("issueId", "7")));
    }

    /** The hits left in the register of the stream that the batch was sent to, once they are as expected. */
    private int storedHits(JsonObject batch, int expected) throws Exception {
        // Opens the register of the stream named in the batch, so it reads the hits of the tracker
        // that sent it.
        InvoicingHitsRegister register = InvoicingHitsRegister.Companion.getInstance(RuntimeEnvironment.getApplication(),
                batch.get("DeliveryStreamName").getAsString());
        // Reads up to 150 times, 100 ms apart after a first 500 ms wait, about 15 seconds in all.
        // It stops at the expected count and otherwise returns the last count read, so the
        // assertion shows it.
        Thread.sleep(500);
        int hits = -1;
        for (int i = 0; i < 150 && hits != expected; i++, Thread.sleep(100)) {
            // The DAO query runs on the common fork-join pool rather than on the test thread, and
            // get waits for its result.
            hits = CompletableFuture.supplyAsync(() -> register.eventDao().getAllHits().size()).get();
        }
        return hits;
    }

    @Test
    public void eachStreamsTrackerSendsItsOwnEvents() throws Exception {
        System.setProperty("firehose.endpoint", server.url("/").toString());
        // Two trackers for different streams share one token helper; only the first gets an event.
        InvoicingTracker first = InvoicingTracker.getInstance(RuntimeEnvironment.getApplication(), "stream-first", tokenHelper, "eu-west-1");
        InvoicingTracker.getInstance(RuntimeEnvironment.getApplication(), "stream-second", tokenHelper, "eu-west-1");
        first.register(Invoicing.createEvent(AnalyticsManager.ISSUE_VIEW, new JSONObject().put("issueId", "7")));

        // Waits up to 20 seconds for the upload; a missing one leaves put null and fails the next
        // assertion.
        RecordedRequest put = puts.poll(20, TimeUnit.SECONDS);
        assertTrue(put != null);
        JsonObject body = JsonParser.parseString(put.getBody().readUtf8()).getAsJsonObject();
        assertEquals("stream-first", body.get("DeliveryStreamName").getAsString());
        // Once the upload succeeds, the first stream's register holds no hits.
        assertEquals(0, storedHits(body, 0));
    }

    @Test
    public void issueViewIsKeptWhenTheSendFailsThenSentSignedWithTheVendedToken() throws Exception {
        firehoseFails = true;
        reportIssueViewInTheApp();
        // With every record failing, the event stays stored: its stream's register still holds one
        // hit after the first upload.
        assertEquals(1, storedHits(JsonParser.parseString(puts.poll(20, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject(), 1));
        // Clearing the flag lets the next upload succeed.
        firehoseFails = false;

        // The dispatcher's next tick sends what is still stored.
        RecordedRequest put = puts.poll(20, TimeUnit.SECONDS);
        // The upload is a signed PutRecordBatch whose credential uses the vended access key AK and
        // session token ST.
        assertEquals("Firehose_20150804.PutRecordBatch", put.getHeader("X-Amz-Target"));
        assertTrue(put.getHeader("Authorization").contains("Credential=AK/"));
        assertEquals("ST", put.getHeader("X-Amz-Security-Token"));
        JsonObject body = JsonParser.parseString(put.getBody().readUtf8()).getAsJsonObject();
        assertTrue(body.get("DeliveryStreamName").getAsString().startsWith("invoice-epaper-"));
        // Each record's Data is the Base64 of one event's JSON.
        String data = body.getAsJsonArray("Records").get(0).getAsJsonObject().get("Data").getAsString();
        JsonObject event = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        // The event carries the issue id given when it was reported, and the text "Viewing issue"
        // for the issue-view event.
        assertEquals("7", event.get("iid").getAsString());
        assertEquals("Viewing issue", event.get("ea").getAsString());
        // After the successful retry the register is empty.
        assertEquals(0, storedHits(body, 0));
    }
}
