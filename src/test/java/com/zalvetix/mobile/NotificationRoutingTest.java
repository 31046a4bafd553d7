/*
 * Robolectric tests that send pushes into the epaper module's download work, against a
 * MockWebServer that IssueDownloadBridgeTest.serve fills with an issue. A full issue push queues a
 * DownloadWorker job. That job fails without any request while logged out and succeeds once a user
 * is logged in. A second test checks that the worker fails for an unknown module.
 */
package com.zalvetix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.frt.download.DownloadWorker;
import se.obnetor.frt.remotenotification.RemoteNotification;
import se.obnetor.iap.provisioning.ProvisioningManagerProvider;
import se.obnetor.webapp.IssueDownloadBridgeTest;
import se.obnetor.webapp.WebApp;

@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ProvisioningManagerProvider.provide(null).loginManager().logout(null, () -> Unit.INSTANCE);
        server.shutdown();
    }

    @Test
    public void routesAnIssuePushToTheEpaperModuleWhoseWorkerDownloadsItForALoggedInUser() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The test WorkManager is installed before any push, so the router's work goes to it and
        // its test driver can meet constraints.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        File storage = IssueDownloadBridgeTest.serve(server, app);
        Map<String, String> push = new HashMap<>();
        push.put("productId", "1");

        // A copy is passed because push is extended below and sent again.
        app.getNotificationRouter().onNotification(new RemoteNotification(new HashMap<>(push), "sender"));
        // With only productId there is no issue to fetch, so no download is queued.
        assertTrue(downloads(app).isEmpty());

        push.put("issueId", IssueDownloadBridgeTest.ID);
        push.put("revision", "1");
        push.put("id", "7");
        push.put("issueJsonPath", IssueDownloadBridgeTest.url(server, "issues/" + IssueDownloadBridgeTest.ID + ".json"));
        app.getNotificationRouter().onNotification(new RemoteNotification(push, "sender"));
        List<WorkInfo> downloads = downloads(app);
        assertEquals(1, downloads.size());
        // It waits for a network that the download policy allows.
        assertEquals(WorkInfo.State.ENQUEUED, downloads.get(0).getState());

        // Logged out, the worker gives up without downloading.
        assertEquals(WorkInfo.State.FAILED, run(app, downloads.get(0)));
        assertEquals(0, server.getRequestCount());

        WebApp.logIn("anna");
        // The same push is sent again after login, which gives a second job; the first in the list
        // may be the FAILED one, so the job is picked by its state.
        app.getNotificationRouter().onNotification(new RemoteNotification(push, "sender"));
        downloads = downloads(app);
        assertEquals(WorkInfo.State.SUCCEEDED, run(app, downloads.get(downloads.get(0).getState() == WorkInfo.State.FAILED ? 1 : 0)));
        assertTrue(new File(storage, "2026-12-17-id-" + IssueDownloadBridgeTest.ID + "/page_0001.pdf").isFile());
    }

    @Test
    public void theWorkerFailsAPushForAModuleTheAppDoesNotHave() throws Exception {
        ListenableWorker worker = TestListenableWorkerBuilder.from(RuntimeEnvironment.getApplication(), DownloadWorker.class)
                .setInputData(new Data.Builder().putString(DownloadWorker.MODULE_IDENTIFIER, "sports").build()).build();
        // The worker runs on its own here, without WorkManager or the server, and rejects a module
        // identifier the app lacks.
        assertEquals(ListenableWorker.Result.failure(), worker.startWork().get());
    }

    /** Lets the work's network constraint be met and waits for it to end. */
    private static WorkInfo.State run(App app, WorkInfo work) throws Exception {
        // Meeting every constraint of this work id lets the test driver run the queued work.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        WorkManager workManager = WorkManager.getInstance(app);
        WebApp.await(() -> {
            // The lambda passed to WebApp.await cannot throw checked exceptions, so the future's
            // exceptions are wrapped.
            try {
                return workManager.getWorkInfoById(work.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return workManager.getWorkInfoById(work.getId()).get().getState();
    }

    private static List<WorkInfo> downloads(App app) throws Exception {
        // WorkManager tags each request with its worker's class name, so this finds every
        // DownloadWorker job.
        return WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorker.class.getName()).get();
    }
}
