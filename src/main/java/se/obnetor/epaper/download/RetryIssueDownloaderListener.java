/*
 * Restarts a failed issue download until its retry budget runs out. It passes itself as the
 * listener, so each later failure comes back here. Progress, completion and pause events are
 * ignored.
 */
package se.obnetor.epaper.download;

import se.obnetor.epaper.model.Issue;

import timber.log.Timber;

public class RetryIssueDownloaderListener implements IssueDownloaderListener {

    public int retryCount;

    private final DownloadManager downloadManager;
    private final Issue issue;

    public RetryIssueDownloaderListener(final DownloadManager downloadManager, final Issue issue, final int retryCount) {
        this.retryCount = retryCount;
        this.downloadManager = downloadManager;
        this.issue = issue;
    }

    @Override
    public void onProgress(final int percentDone) {
    }

    @Override
    public void onDownloadDone() {

    }

    @Override
    public void onDownloadFailed() {
        // With retryCount 2, the first two failures restart the download and the third only logs.
        // The count is spent even when the restart is skipped because the download manager no
        // longer holds info for the issue.
        if (retryCount > 0) {
            Timber.d("failed to download the issue, trying again");
            --retryCount;
            // only retry if the download info of the issue still exists
            if (downloadManager.hasIssueDownloadInfo(issue.getIssueId())) {
                downloadManager.download(issue, this, DownloadManager.DownloadOrigin.READ);
            }
        } else {
            Timber.d("failed to download the issue again, not trying again");
        }
    }

    @Override
    public void onDownloadPaused() {

    }
}
