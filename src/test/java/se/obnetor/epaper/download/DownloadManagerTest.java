/*
 * Runs DownloadManager against a MockWebServer whose dispatcher serves the issue JSON, answers 404
 * for paths ending in an entry of missing and cuts off the body for entries of cutOff. It also
 * holds each PDF request until pdfReleased opens. Each download reports to a Recorder, whose flags
 * the tests poll with await, which idles the main looper between checks. restart drops the
 * DownloadManager singleton so a test can see what a fresh instance reads back. TestApp gives Hilt
 * entry-point lookups a component that supplies an InvoicingTracker.
 */
package se.obnetor.epaper.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import se.obnetor.epaper.analytic.HiltWrapper_Invoicing_InvoicingEntryPoint;
import se.obnetor.epaper.broadcast.NetworkChangeReceiver;
import se.obnetor.epaper.intentpicker.DownloadManagerHelper;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.worker.BackgroundWorker;
import se.obnetor.epaper.worker.Task;
import se.obnetor.iap.invoicing.InvoicingTracker;

/**
 * DownloadManager against a local server: an issue JSON (the format Issue.fromJson reads) with one
 * part of one page, whose PDF, page thumbnail and part thumbnail and preview are its four files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadManagerTest.TestApp.class)
public class DownloadManagerTest {

    private static final String ID = "issue-20261217";
    private static final String PAGE = "20261217_paper_page_0001";
    /**
     * The folder files are expected in under the external files dir: the issue's pubdate, "-id-"
     * and its id.
     */
    private static final String ISSUE_DIR = "2026-12-17-id-" + ID;

    private final MockWebServer server = new MockWebServer();
    private final List<String> missing = new ArrayList<>();
    private final List<String> cutOff = new ArrayList<>();
    /**
     * Counted down by the first PDF request, so a test can wait until the download is under way;
     * later counts on a zero latch do nothing.
     */
    private final CountDownLatch pdfRequested = new CountDownLatch(1);
    /**
     * Starts at zero, so PDF requests pass straight through; tests that need a PDF held in flight
     * replace it with a latch of one before downloading.
     */
    private CountDownLatch pdfReleased = new CountDownLatch(0);
    /**
     * Empty by default; a test sets a page object with a leading comma to append a second page to
     * part A.
     */
    private String secondPage = "";
    private Context context;
    private File storage;

    /** The application component, as far as the download path needs it: the invoicing tracker. */
    interface Component extends GeneratedComponent, HiltWrapper_Invoicing_InvoicingEntryPoint {
    }

    /**
     * Implements GeneratedComponentManager so Hilt entry-point lookups on the application get a
     * Component, whose lambda implements the invoicing entry point's method.
     */
    public static class TestApp extends Application implements GeneratedComponentManager<Object> {
        private InvoicingTracker tracker;

        @Override
        public Object generatedComponent() {
            return (Component) () -> {
                // Built on the first lookup and reused, so every lookup in one application gets
                // the same tracker.
                if (tracker == null) {
                    try {
                        // The (Context, String) constructor is reached by reflection and made
                        // accessible; "invoice-epaper-test" is passed as its String argument.
                        Constructor<InvoicingTracker> constructor =
                                InvoicingTracker.class.getDeclaredConstructor(Context.class, String.class);
                        constructor.setAccessible(true);
                        tracker = constructor.newInstance(this, "invoice-epaper-test");
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return tracker;
            };
        }
    }

    /**
     * Records every progress value in arrival order and whether done, failed or paused was
     * reported, so tests can check the last or largest value.
     */
    private static class Recorder extends SimpleIssueDownloaderListener {
        final List<Integer> progress = new ArrayList<>();
        boolean done;
        boolean failed;
        boolean paused;

        @Override
        public void onProgress(int percentDone) {
            progress.add(percentDone);
        }

        @Override
        public void onDownloadDone() {
            done = true;
        }

        @Override
        public void onDownloadFailed() {
            failed = true;
        }

        @Override
        public void onDownloadPaused() {
            paused = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        storage = context.getExternalFilesDir(null);
        // Registers 100000 total, free and available blocks for the storage path, which the
        // download's space check accepts; one test lowers this to 100 to make that check fail.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        // Starts each test with a fresh DownloadManager, so no instance from an earlier test
        // carries over.
        restart();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // Checked first, so a missing entry overrides even the issue JSON; matching is by
                // suffix, so "issue-20261217.json" matches "/issues/issue-20261217.json".
                if (missing.stream().anyMatch(path::endsWith)) {
                    return new MockResponse().setResponseCode(404);
                }
                if (cutOff.stream().anyMatch(path::endsWith)) {
                    // The body is sent partly and the connection dropped, so the client receives a
                    // truncated file.
                    return new MockResponse().setBody("content of " + path).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                if (path.equals("/issues/" + ID + ".json")) {
                    return new MockResponse().setBody(issueJson());
                }
                if (path.endsWith(".pdf")) {
                    pdfRequested.countDown();
                    // The dispatcher runs on a server thread, so blocking here holds only this PDF
                    // response while the test thread keeps going.
                    pdfReleased.await();
                }
                // Every other file gets "content of " plus its path, a short non-empty body.
                return new MockResponse().setBody("content of " + path);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String issueJson() {
        // cloudfront is this server's base URL, so file URLs built from it reach the dispatcher;
        // secondPage is inserted inside part A's pages array.
        return "{\"id\":\"ext-1\",\"issueid\":\"" + ID + "\",\"revision\":1,\"pubdate\":\"2026-12-17\","
                + "\"cloudfront\":\"http://127.0.0.1:" + server.getPort() + "/\",\"publicpath\":\"public/\","
                + "\"filebasepath\":\"files/\",\"productId\":\"paper\",\"productName\":\"Paper\",\"parts\":[{\"id\":\"A\","
                + "\"thumbnails\":{\"large\":\"a_l.jpg\",\"xlarge\":\"a_xl.jpg\"},\"pages\":[{\"id\":\"1\",\"section\":\"News\","
                + "\"pagina\":\"1\",\"fileBasePath\":\"" + PAGE + "\",\"pageWidth\":200,\"pageHeight\":100}" + secondPage + "]}]}";
    }

    /** Drops the DownloadManager singleton, as a new process would. */
    private DownloadManager restart() throws Exception {
        // sInstance is private, so it is cleared by reflection; getInstance then builds a new
        // manager, which the first test relies on to read back the list saved to disk.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DownloadManager.getInstance(context);
    }

    private Recorder download() {
        Recorder recorder = new Recorder();
        DownloadManager.getInstance(context).download("http://127.0.0.1:" + server.getPort() + "/issues/" + ID + ".json",
                ID, 1, recorder, DownloadManager.DownloadOrigin.USER);
        return recorder;
    }

    /**
     * Fails after 10 s of wall-clock time; idle runs the main looper's due tasks, where callbacks
     * arrive, and the sleep gives server and worker threads time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsAnIssueAndItsFilesKeepsItInTheListAndDeletesIt() throws Exception {
        Recorder recorder = download();
        await(() -> recorder.done || recorder.failed);

        assertTrue(recorder.done);
        assertEquals(Integer.valueOf(100), recorder.progress.get(recorder.progress.size() - 1));
        // Progress must be reported per file, not only at the end: with four files, one finished
        // file makes 25.
        assertTrue(recorder.progress.contains(25));
        assertTrue(new File(storage, ISSUE_DIR + "/" + PAGE + ".pdf").isFile());
        assertTrue(new File(storage, ISSUE_DIR + "/a_xl.jpg").isFile());

        // The list reaches disk when the module pauses.
        DownloadManager.getInstance(context).saveIssueDownloadInfoList();
        // The saved list must survive a new instance, so a fresh manager is checked, not the one
        // that downloaded.
        DownloadManager restarted = restart();
        assertEquals(100, restarted.getIssueDownloadInfoList().get(ID).getProgress());
        assertTrue(restarted.hasIssueWithIdAndRevision(ID, 1));

        // Deleting an issue whose id is only the start of this one's leaves this one.
        restarted.deleteDownloadedFilesForIssue("issue-2026");
        assertTrue(restarted.hasIssueWithIdAndRevision(ID, 1));
        assertTrue(new File(storage, ISSUE_DIR + "/a_xl.jpg").isFile());
        assertTrue(restarted.getIssueDownloadInfoList().containsKey(ID));

        // After a full-id delete the folder is gone, and a further restart shows the list entry
        // removal was saved too.
        restarted.deleteDownloadedFilesForIssue(ID);
        assertFalse(new File(storage, ISSUE_DIR).exists());
        assertNull(restart().getIssueDownloadInfoList().get(ID));
    }

    @Test
    public void anIssueRequestedAgainOrResumedWhileItsFilesAreInFlightCountsEachFileOnce() throws Exception {
        // Holds the PDF so the second request and the resume both arrive while a file is still in
        // flight.
        pdfReleased = new CountDownLatch(1);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        Issue issue = Issue.fromJson(new JSONObject(issueJson()));
        Recorder first = new Recorder();
        downloadManager.download(issue, first, DownloadManager.DownloadOrigin.USER);
        // The same issue again with the READ origin and a fresh listener; only the first
        // listener's values are checked.
        downloadManager.download(issue, new Recorder(), DownloadManager.DownloadOrigin.READ);
        await(() -> pdfRequested.getCount() == 0);
        downloadManager.resumeDownload(issue);
        pdfReleased.countDown();
        // Waits a full second rather than until done, so a late duplicate count would be recorded;
        // a file counted twice would push progress past 100.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);

        assertTrue(first.done);
        assertEquals(Integer.valueOf(100), Collections.max(first.progress));
    }

    @Test
    public void aTaskQueuedJustAfterTheWorkerFoundItsQueueEmptyStillRuns() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Task<File, String, String> task = new Task<File, String, String>() {
            @Override
            protected void doTask() {
                ran.countDown();
            }
        };
        // The download worker's queue, where the task (and its notify) arrives right after the
        // worker has found the queue empty.
        LinkedList<Task<File, String, String>> queue = new LinkedList<Task<File, String, String>>() {
            private boolean queued;

            @Override
            public boolean isEmpty() {
                boolean empty = super.isEmpty();
                if (empty && !queued) {
                    queued = true;
                    addFirst(task);
                    notify();
                }
                return empty;
            }
        };
        // The test relies on constructing the worker alone starting it on the queue.
        new BackgroundWorker<>(new Handler(Looper.getMainLooper()), queue, "test");
        // A worker that waits after missing that notify never runs the task, so the latch stays at
        // one and this times out after 2 s.
        assertTrue(ran.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void aTimedWaitForPagesStillDownloadingTimesOutAndCancelReleasesIt() throws Exception {
        pdfReleased = new CountDownLatch(1);
        // A second page means downloadPdfs must fetch two PDFs, both held by the dispatcher, so
        // the future cannot finish.
        secondPage = ",{\"id\":\"2\",\"section\":\"News\",\"pagina\":\"2\",\"fileBasePath\":\"20261217_paper_page_0002\","
                + "\"pageWidth\":200,\"pageHeight\":100}";
        Issue issue = Issue.fromJson(new JSONObject(issueJson()));
        Future<File[]> files = DownloadManagerHelper.downloadPdfs(context, issue, issue.getParts().get(0).getPages());

        // 100 ms is far too short while the PDFs are held, so get must throw TimeoutException
        // instead of blocking.
        assertThrows(TimeoutException.class, () -> files.get(100, TimeUnit.MILLISECONDS));
        // cancel returns true only for a future not yet done, and afterwards isDone must report
        // true.
        assertTrue(files.cancel(true));
        assertTrue(files.isDone());
        // Releases the held requests so server threads are not left blocked at shutdown.
        pdfReleased.countDown();
    }

    @Test
    public void downloadInfoWithoutADownloadDateSortsFirst() {
        // The sixth argument is the download date; the null-dated entry must sort before the dated
        // one whatever the id or progress.
        IssueMetadata dated = new IssueMetadata("paper", "b", 1, "b.json", 100, new Date(), null);
        IssueMetadata undated = new IssueMetadata("paper", "a", 1, "a.json", 0, null, null);
        List<IssueMetadata> list = new ArrayList<>(Arrays.asList(undated, dated));
        Collections.sort(list);
        assertEquals(Arrays.asList(undated, dated), list);
        // Two undated entries compare as equal even with different ids.
        assertEquals(0, undated.compareTo(new IssueMetadata("paper", "c", 1, "c.json", 0, null, null)));

        // IssueDownloadInfo follows the same ordering as IssueMetadata, with the same argument
        // order minus the product.
        IssueDownloadInfo datedInfo = new IssueDownloadInfo("b", 1, "b.json", 100, new Date(), null);
        IssueDownloadInfo undatedInfo = new IssueDownloadInfo("a", 1, "a.json", 0, null, null);
        List<IssueDownloadInfo> infos = new ArrayList<>(Arrays.asList(undatedInfo, datedInfo));
        Collections.sort(infos);
        assertEquals(Arrays.asList(undatedInfo, datedInfo), infos);
        assertEquals(0, undatedInfo.compareTo(new IssueDownloadInfo("c", 1, "c.json", 0, null, null)));
    }

    @Test
    public void aFileThatFailsFailsTheIssue() throws Exception {
        // A missing page thumbnail alone must fail the whole issue and never report done.
        missing.add(PAGE + "_thumb512m.pdf.jpg");
        Recorder recorder = download();
        await(() -> recorder.done || recorder.failed);

        assertTrue(recorder.failed);
        assertFalse(recorder.done);
    }

    @Test
    public void aFileCutOffMidwayFailsTheIssueAndIsNotKept() throws Exception {
        cutOff.add("a_xl.jpg");
        Recorder recorder = download();
        await(() -> recorder.done || recorder.failed);

        assertTrue(recorder.failed);
        assertFalse(recorder.done);
        // The partly written file must be removed, not left in the issue folder.
        assertFalse(new File(storage, ISSUE_DIR + "/a_xl.jpg").exists());
    }

    @Test
    public void anUnknownIssueIdFails() throws Exception {
        // The issue JSON answers 404, so the download must fail and no issue file is written.
        missing.add(ID + ".json");
        Recorder recorder = download();
        await(() -> recorder.failed);

        assertFalse(recorder.done);
        assertFalse(new File(storage, ID + ".json").exists());
    }

    @Test
    public void withoutStorageSpaceNothingIsFetched() {
        // 100 blocks is too little, so the failure is reported at once, without await, and the
        // server sees no request at all.
        ShadowStatFs.registerStats(storage, 100, 100, 100);
        Recorder recorder = download();

        assertTrue(recorder.failed);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aCanceledDownloadStopsAndWritesNoPage() throws Exception {
        pdfReleased = new CountDownLatch(1);
        Recorder recorder = download();
        await(() -> pdfRequested.getCount() == 0);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // The issue is read back from the JSON file the download saved first, and that Issue is
        // what cancelDownload is given.
        Issue issue = IssueFileReader.getInstance().readIssueFile(new File(downloadManager.getIssueFilePathForId(ID)));
        downloadManager.cancelDownload(issue);
        pdfReleased.countDown();
        // Waits a fixed second after the release so a download that kept going would have time to
        // write the PDF.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);

        assertFalse(recorder.done);
        assertFalse(new File(storage, ISSUE_DIR + "/" + PAGE + ".pdf").exists());
    }

    @Test
    public void cellularWithoutAccessPausesTheDownloadAndWiFiResumesIt() throws Exception {
        pdfReleased = new CountDownLatch(1);
        Recorder recorder = download();
        await(() -> pdfRequested.getCount() == 0);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active and no Wi-Fi info exists, so the receiver sees
        // cellular only.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        // The receiver is called directly with the connectivity action instead of through a
        // broadcast.
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Releases the held PDF only after the network change, so the pause is reported while the
        // download is still in progress.
        pdfReleased.countDown();
        await(() -> recorder.paused);
        assertFalse(recorder.done);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Wi-Fi becomes both the active network and the one returned for TYPE_WIFI, and the same
        // receiver call must then resume the download to done.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> recorder.done);
        assertTrue(new File(storage, ISSUE_DIR + "/" + PAGE + ".pdf").isFile());
    }
}
