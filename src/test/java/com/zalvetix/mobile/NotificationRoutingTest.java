package com.zalvetix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.frt.download.DownloadWorker;
import se.obnetor.frt.remotenotification.RemoteNotification;

@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {

    @Test
    public void routesAnIssuePushToTheEpaperModuleWhichEnqueuesItsDownload() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        Map<String, String> push = new HashMap<>();
        push.put("productId", "1");

        app.getNotificationRouter().onNotification(new RemoteNotification(new HashMap<>(push), "sender"));
        assertTrue(downloads(app).isEmpty());

        push.put("issueId", "2026-12-17");
        push.put("revision", "2");
        push.put("id", "7");
        push.put("issueJsonPath", "issues/7.json");
        app.getNotificationRouter().onNotification(new RemoteNotification(push, "sender"));
        List<WorkInfo> downloads = downloads(app);
        assertEquals(1, downloads.size());
        // It waits for a network that the download policy allows.
        assertEquals(WorkInfo.State.ENQUEUED, downloads.get(0).getState());
    }

    private static List<WorkInfo> downloads(App app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorker.class.getName()).get();
    }
}
