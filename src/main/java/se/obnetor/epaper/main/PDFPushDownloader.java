/*
 * Turns an issue announced by a push message into an Observable of download results.
 * downloadIssueObservable asks the shared DownloadManager whether an issue with the same id and
 * revision is already stored, and if so emits SUCCESS at once. Otherwise it returns the manager's
 * own download Observable, tagged with the PUSH origin. The nested Issue carries the pushed
 * fields.
 */
package se.obnetor.epaper.main;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Observable;

import se.obnetor.epaper.download.DownloadManager;

import timber.log.Timber;

public class PDFPushDownloader {

    public enum IssueDownloadResult {
        SUCCESS,
        FAILURE,
        RETRY
    }

    public static Observable<IssueDownloadResult> downloadIssueObservable(Context context, Issue pushIssue) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);

        Timber.d("In downloadIssue");
        // A match needs both the id and the revision, so a new revision of a stored issue is
        // downloaded again.
        if (downloadManager.hasIssueWithIdAndRevision(pushIssue.getIssueId(), pushIssue.getRevision())) {
            // Issue exists. Don't download again
            Timber.d("Push - download Article already downloaded");
            return Observable.just(IssueDownloadResult.SUCCESS);
        }

        return downloadManager.downloadObservable(pushIssue.getIssueJsonPath(), pushIssue.getIssueId(), pushIssue.getRevision(), DownloadManager.DownloadOrigin.PUSH);
    }

    private static void download(DownloadManager manager, String issueJsonPath, String issueId, int revision) {
        manager.download(issueJsonPath, issueId, revision, null, DownloadManager.DownloadOrigin.PUSH);
    }

    /**
     * Fields are private with getters only, so their values are fixed at construction.
     */
    public static class Issue {
        private String issueId;
        private int revision;
        private int id;
        private String issueJsonPath;

        public Issue(String issueId, int revision, int id, String issueJsonPath) {
            this.issueId = issueId;
            this.revision = revision;
            this.id = id;
            this.issueJsonPath = issueJsonPath;
        }

        public int getId() {
            return id;
        }

        public String getIssueId() {
            return issueId;
        }

        public String getIssueJsonPath() {
            return issueJsonPath;
        }

        public int getRevision() {
            return revision;
        }
    }

    public static class CurrentContextSingleton {
        /**
         * Public, static and mutable: any code can read or replace the Activity held here.
         */
        public static Activity currentContext;

    }
}
