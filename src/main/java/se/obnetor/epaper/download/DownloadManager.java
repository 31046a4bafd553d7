/*
 * Downloads issues (the issue JSON plus its page PDFs and images) into external storage and keeps
 * a persisted map of per-issue metadata keyed by issue id. A download from a URL first writes a
 * metadata entry, then fetches and parses the issue JSON. It hands the resulting Issue to a cached
 * IssueDownloader, which requests each path through one of two FileDownloaders and turns the
 * results into listener progress. The map is loaded at construction, after migrating a legacy
 * serialized list, and rewritten as JSON whenever entries are added, removed or completed;
 * progress changes update it only in memory. Bulk pause and resume rebuild each unfinished Issue
 * from its JSON on disk.
 */
package se.obnetor.epaper.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.BufferedSource;
import okio.Okio;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.main.PDFPushDownloader;
import se.obnetor.epaper.model.Ad;
import se.obnetor.epaper.model.Article;
import se.obnetor.epaper.model.ArticleImage;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.NetworkImage;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.Section;
import se.obnetor.epaper.util.IOUtils;
import se.obnetor.epaper.worker.BackgroundWorker;
import se.obnetor.epaper.worker.Promise;

import timber.log.Timber;

/**
 * Holds one PDF downloader, one image downloader, the FileManager for the chosen storage location
 * and the metadata map. Every issue file request goes through one of the two downloaders, so pause
 * and cancel can address a request by its URL.
 */
public class DownloadManager {

    /**
     * Suffix of the issue list file. downloadIssuesJson prefixes it with the selected product id,
     * or with nothing when no product is selected, so each product keeps its own copy.
     */
    private static final String ISSUES_JSON = "issues.json";
    /**
     * The current JSON store of the metadata map, merged from every file getFileList returns.
     * tryMigrateDownloadInfoList converts the older Java-serialized file, whose name has no
     * extension.
     */
    private static final String ISSUE_DOWNLOAD_INFO_LIST_FILENAME_V2 = "issueDownloadInfoList.json";
    /**
     * Preference holding the storage location index as a string such as "0" or "1". It is parsed
     * with Integer.parseInt, so a non-numeric value throws during construction.
     */
    private static final String KEY_PREF_EPAPER_LOCATION_SAVE = "pref_epaper_location_save";

    /**
     * Threshold in mebibytes. isEnoughStorageSpaceAvailable requires strictly more than this, so
     * exactly 256 free counts as too little.
     */
    private static final long MINIMUM_AVAILABLE_STORAGE_IN_MB = 256;

    private static DownloadManager sInstance;

    /**
     * Keyed by the Issue object itself, so lookups follow Issue's equality. getIssueDownloader
     * creates entries lazily; cancelDownload and deleteDownloadedFilesForIssue drop them.
     */
    private Map<Issue, IssueDownloader> mIssueDownloaderCache;

    /**
     * Synchronized, so concurrent first calls build a single instance. Only the application
     * context is kept, never the caller's context object.
     */
    public static synchronized DownloadManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context.getApplicationContext());
        }

        return sInstance;
    }

    private Context mContext;
    private FileDownloader mPdfDownloader;
    private FileDownloader mImageDownloader;
    private final FileManager mFileManager;

    /*Information for the file manager class at startup about the download info list
    * saved the last it was run*/
    private  Map<String, IssueMetadata> mIssueDownloadInfoList;

    /*
     * Boolean field to remember if the user has allowed downloads over cellular or not.
     */
    private boolean mAllowCellularAccess = false;
    /**
     * When true, calculateProgressAndNotifyListeners still computes progress but calls no listener
     * and writes no progress into the metadata map.
     */
    private boolean mShouldStop = false;

    /**
     * Issue ids exempt from pausing: pauseDownloadsAndResumeForced resumes these and pauses every
     * other unfinished issue. In this class, ids are only ever added.
     */
    private Set<String> mForceDownloadCellularIssueIDs;

    /**
     * Picks the external files directory at the preferred index and falls back to the first when
     * that index is out of range. For example, preference "1" with a single directory yields index
     * 0. Returns null when no external directory is reported.
     */
    private File getFilesDir(@NonNull Context context) {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        if (externalFilesDirs.length <= 0) {
            return null;
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int storagePreference = Integer.parseInt(defaultSharedPreferences.getString(KEY_PREF_EPAPER_LOCATION_SAVE, "0"));

        if (externalFilesDirs.length > storagePreference) {
            return externalFilesDirs[storagePreference];
        }

        return externalFilesDirs[0];
    }

    /**
     * Builds the PDF and image downloaders, each with its own named worker and queue, so image
     * requests wait apart from PDFs. The storage index is read as in getFilesDir and handed to
     * FileManager. All maps must exist before init(), because loading fills
     * mIssueDownloadInfoList.
     */
    private DownloadManager(@NonNull final Context context) {
        mContext = context;
        mPdfDownloader = new FileDownloader(createDefaultInputStreamFactory(), createFileDownloadBackgroundWorker("FileDownloader"));
        mImageDownloader = new FileDownloader(createDefaultInputStreamFactory(), createFileDownloadBackgroundWorker("ImageDownloader"));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int storagePreference = Integer.parseInt(defaultSharedPreferences.getString(KEY_PREF_EPAPER_LOCATION_SAVE, "0"));
        mFileManager = new FileManager(context, storagePreference);
        mIssueDownloaderCache = new HashMap<>();
        mIssueDownloadInfoList = new HashMap<>();
        mForceDownloadCellularIssueIDs = new HashSet<>();
        init();
    }

    /**
     * Calls load functions to get information about the last download.
     */
    private void init() {
        // Without an external files directory, the map stays empty and nothing is migrated or
        // loaded.
        if (mFileManager.hasExternalFilesDir()) {
            loadIssueDownloadInfoList();
        }
    }

    public boolean isEnoughStorageSpaceAvailable() {
        final File downloadDir = mFileManager.getCurrentExternalFilesDir();

        // No current storage directory counts as no space, which makes both download entry points
        // fail immediately.
        if (downloadDir == null) {
            return false;
        }

        // Block size and block count are ints; casting to long first keeps the product from
        // overflowing. Dividing by 1048576 gives whole mebibytes, so 300 MiB passes and 256.9 MiB
        // rounds down to 256 and fails.
        StatFs stat = new StatFs(downloadDir.getAbsolutePath());
        long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        final long mbAvailable = bytesAvailable / 1048576;

        return mbAvailable > MINIMUM_AVAILABLE_STORAGE_IN_MB;
    }

    /**
     * Keeps the first userDefinedLimit entries in the order set by
     * IssueMetadata.DOWNLOAD_DATE_COMPARATOR and deletes the rest. With a limit of 3 and five
     * entries, indices 3 and 4 go. An entry whose issue JSON can't be read keeps both its files
     * and its metadata.
     */
    public void removeIssuesExceedingDownloadLimit(int userDefinedLimit) {
        if (userDefinedLimit <= 0) {
            // A limit of 0 or less removes nothing.
            return;
        }

        Collection<IssueMetadata> issueListInfo = mIssueDownloadInfoList.values();
        // Copy to arraylist for sorting
        List<IssueMetadata> list = new ArrayList<>(issueListInfo);
        Collections.sort(list, IssueMetadata.DOWNLOAD_DATE_COMPARATOR);

        for (int i = 0; i < list.size(); i++) {
            IssueMetadata metadata = list.get(i);
            // i > limit - 1 is the same as i >= limit, which selects every index past the kept
            // ones.
            if (i > (userDefinedLimit - 1)) {
                String name = metadata.getId() + ".json";
                File file = mFileManager.findFile(name);

                // An Issue object is needed because cancelDownload finds the cached
                // IssueDownloader by Issue, and that downloader builds its URLs from the issue's
                // pages.
                Issue issue = IssueFileReader.getInstance().safeReadIssueFile(file, metadata.getId(), this);
                if (issue != null) {
                    // Cancelling first stops the issue's outstanding requests. The deletion that
                    // follows also removes its metadata entry and saves the list.
                    cancelDownload(issue);// Stop an ongoing download
                    deleteDownloadedFilesForIssue(metadata.getId());
                }
            }
        }
    }

    /**
     * Returns true exactly when Wi-Fi is neither connected nor connecting and cellular access
     * hasn't been allowed; on Wi-Fi it is false whatever the setting. A missing Wi-Fi NetworkInfo
     * counts as not on Wi-Fi.
     */
    public boolean getForceDownloadOnCellular() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean onWifi = wiFiInfo != null && wiFiInfo.isConnectedOrConnecting();
        if (!onWifi && !mAllowCellularAccess) {
            return true;
        }

        return false;
    }

    /**
     * Wraps the callback-based download in a Flowable with buffered backpressure and exposes it as
     * an Observable; the download starts on subscription. Done and failure each emit one result
     * and then complete. Pause and progress emit nothing, so a paused download keeps the stream
     * open until a later done or failure.
     */
    public Observable<PDFPushDownloader.IssueDownloadResult> downloadObservable(final String issueJsonUrl,
                                                                                final String issueId,
                                                                                final int revision,
                                                                                DownloadOrigin downloadOrigin) {
        return Flowable.<PDFPushDownloader.IssueDownloadResult>create(emitter -> {
            DownloadManager.this.download(issueJsonUrl, issueId, revision, new IssueDownloaderListener() {
                @Override
                public void onDownloadDone() {
                    emitter.onNext(PDFPushDownloader.IssueDownloadResult.SUCCESS);
                    emitter.onComplete();
                }

                @Override
                public void onDownloadFailed() {
                    emitter.onNext(PDFPushDownloader.IssueDownloadResult.FAILURE);
                    emitter.onComplete();
                }

                @Override
                public void onDownloadPaused() {

                }

                @Override
                public void onProgress(int percentDone) {

                }
            }, downloadOrigin);
        }, BackpressureStrategy.BUFFER).toObservable();
    }

    /**
     * Entry point from an issue JSON URL. The metadata entry is written before any network work,
     * so the issue is listed at progress 0 with no pub date while its JSON downloads. Once the
     * JSON arrives, the entry gets its pub date and download date, and download(Issue, ...) takes
     * over.
     */
    public void download(final String issueJsonUrl, final String issueId,
                         final int revision, @Nullable IssueDownloaderListener issueDownloaderListener,
                         final DownloadOrigin downloadOrigin) {

        // A no-op listener lets every later branch call the listener unconditionally.
        if (issueDownloaderListener == null) {
            issueDownloaderListener = new IssueDownloaderListener() {
                @Override
                public void onDownloadDone() {}

                @Override
                public void onDownloadFailed() {}

                @Override
                public void onDownloadPaused() {}

                @Override
                public void onProgress(int percentDone) {}
            };
        }
        final IssueDownloaderListener listener = issueDownloaderListener;

        // This fails before any metadata is written, so a full disk leaves no entry behind.
        if (!isEnoughStorageSpaceAvailable()) {
            Timber.d("failed to download issue json: not enough storage space");
            listener.onDownloadFailed();
            return;
        }

        // The publication id is the product currently selected in Store, not a value read from the
        // issue.
        String publicationId = new Store(mContext).getSelectedProductId();
        IssueMetadata metadata = new IssueMetadata(publicationId, issueId, revision,
                getIssueFilePathForId(issueId), 0, new Date(), null);
        addAndSaveIssueDownloadInfo(metadata);

        // downloadIssueJson can replace the entry just added. When the requested revision is newer
        // than the JSON on disk, it deletes the issue's files and metadata, then adds a fresh
        // entry for the new revision.
        downloadIssueJson(issueJsonUrl, issueId, revision)
                .then(file -> {
                    Issue issue = IssueFileReader.getInstance().readIssueFile(file);
                    // The entry is looked up again because it may have been replaced in
                    // downloadIssueJson, or removed by deleteDownloadedFilesForIssue, while the
                    // JSON downloaded. A missing entry or unparseable JSON is reported as failure.
                    IssueMetadata savedMetadata = mIssueDownloadInfoList.get(issueId);
                    if (issue == null || savedMetadata == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    savedMetadata.setPubDate(issue.getPubDate());
                    savedMetadata.setDownloadDate(new Date());
                    saveIssueDownloadInfoList();
                    // Continues with the file-level download. The same listener then receives
                    // progress, done, failure and pause from the IssueDownloader.
                    download(issue, listener, downloadOrigin);
                })
                .fail(s -> {
                    Timber.d("failed to download issue json: %s", s);
                    listener.onDownloadFailed();
                })
                .pause(s -> {
                    Timber.d("paused download issue json: %s", s);
                    listener.onDownloadPaused();
                });
    }

    /**
     * Creates a metadata entry only when none exists, so an entry written by the URL-based
     * download keeps its values. If every path is already on disk, the issue is marked complete
     * and the listener gets progress 100 and done at once. Otherwise an analytics event may be
     * reported and the IssueDownloader sends its requests.
     */
    public void download(final Issue issue, IssueDownloaderListener issueDownloaderListener, DownloadOrigin downloadOrigin) {
        if (!isEnoughStorageSpaceAvailable()) {
            issueDownloaderListener.onDownloadFailed();
            return;
        }

        if (!hasIssueDownloadInfo(issue.getIssueId())) {
            String publicationId = new Store(mContext).getSelectedProductId();
            IssueMetadata issueListMetadata = new IssueMetadata(publicationId, issue.getIssueId(),
                    issue.getRevision(), getIssueFilePathForId(issue.getIssueId()), 0, new Date(), IssueMetadata.parsePubDate(issue.getPubDate()));
            addAndSaveIssueDownloadInfo(issueListMetadata);
        }

        final IssueDownloader issueDownloader = getIssueDownloader(issue);

        // checkIsComplete records each file it finds on disk and stops at the first missing one.
        // Even on the incomplete branch, some files may already be counted as downloaded.
        if (issueDownloader.checkIsComplete()) {
            // setComplete relies on the metadata entry made above. It sets the counters so that
            // the forced notification computes 100 and fires onDownloadDone.
            issueDownloader.setComplete();
            issueDownloader.mIssueDownloaderListeners.add(issueDownloaderListener);
            issueDownloader.calculateProgressAndNotifyListeners(true);

            saveIssueDownloadInfoList();
        } else {
            // The event is reported only while the last computed progress is 0, which holds on
            // this downloader's first start. A repeated call made before progress reaches 1
            // percent reports it again; with 200 entries and 1 done, 100 / 200 is still 0.
            if (issueDownloader.mDownloadProgress == 0) {
                final String eventName;
                // Each DownloadOrigin value maps to its own event name.
                switch (downloadOrigin) {
                    default:
                        eventName = null;
                        break;
                    case USER:
                        eventName = "userDownload";
                        break;
                    case READ:
                        eventName = "readDownload";
                        break;
                    case PUSH:
                        eventName = "pushDownload";
                        break;
                }

                AnalyticsManager.getInstance(mContext)
                        .reportEvent(eventName, new HashMap<String, Object>() {{
                            put("publisherId", issue.getPublisherId());
                            put("publisherName", issue.getPublisherName());
                            put("productId", issue.getProductId());
                            put("productName", issue.getProductName());
                            put("issueId", issue.getIssueId());
                            put("revision", issue.getRevision());
                            put("publicationDate", issue.getPubDate());
                        }});
            }

            issueDownloader.download(issueDownloaderListener);
        }
    }

    /**
     * getIssueDownloader creates a downloader when none is cached, so pausing or resuming a
     * never-started issue still builds its path lists. Resuming such an issue then requests every
     * path.
     */
    public void pauseDownload(Issue issue) {
        IssueDownloader issueDownloader = getIssueDownloader(issue);
        issueDownloader.pauseDownload();
    }

    public void resumeDownload(Issue issue) {
        IssueDownloader issueDownloader = getIssueDownloader(issue);
        issueDownloader.resumeDownload();
    }

    /**
     * Works from the persisted metadata rather than the cache. Each entry below 100 percent is
     * turned back into an Issue from its JSON on disk, and that issue's downloader is paused.
     * Entries whose JSON can't be read are skipped.
     */
    public void pauseAllDownloads() {
        List<IssueMetadata> list = new ArrayList<>(mIssueDownloadInfoList.values());
        for (int i = 0; i < list.size(); i++) {
            IssueMetadata metadata = list.get(i);

            if (metadata.getProgress() < 100) {
                String name = metadata.getId() + ".json";
                File file = mFileManager.findFile(name);

                Issue issue = IssueFileReader.getInstance().safeReadIssueFile(file, metadata.getId(), this);
                if (issue != null) {
                    IssueDownloader issueDownloader = getIssueDownloader(issue);
                    issueDownloader.pauseDownload();
                }
            }
        }
    }

    /**
     * Same walk as pauseAllDownloads. Resuming re-requests every path not yet recorded as
     * downloaded, including those of issues never started in this process.
     */
    public void resumeAllDownloads() {
        List<IssueMetadata> list = new ArrayList<>(mIssueDownloadInfoList.values());
        for (int i = 0; i < list.size(); i++) {
            IssueMetadata metadata = list.get(i);

            if (metadata.getProgress() < 100) {
                String name = metadata.getId() + ".json";
                File file = mFileManager.findFile(name);

                Issue issue = IssueFileReader.getInstance().safeReadIssueFile(file, metadata.getId(), this);
                if (issue != null) {
                    IssueDownloader issueDownloader = getIssueDownloader(issue);
                    issueDownloader.resumeDownload();
                }
            }
        }
    }

    /**
     * For each unfinished entry, ids added through addForceDownloadCellularIssueId are resumed and
     * all others are paused. Entries at progress 100 are left untouched.
     */
    public void pauseDownloadsAndResumeForced() {
        List<IssueMetadata> list = new ArrayList<>(mIssueDownloadInfoList.values());
        for (int i = 0; i < list.size(); i++) {
            IssueMetadata metadata = list.get(i);

            if (mForceDownloadCellularIssueIDs.contains(metadata.getId())) {
                Timber.d("Resuming from mForceDownloadCellularIssueIDs");
                // Resume force downloads
                if (metadata.getProgress() < 100) {
                    String name = metadata.getId() + ".json";
                    File file = mFileManager.findFile(name);

                    Issue issue = IssueFileReader.getInstance().safeReadIssueFile(file, metadata.getId(), this);
                    if (issue != null) {
                        IssueDownloader issueDownloader = getIssueDownloader(issue);
                        issueDownloader.resumeDownload();
                    }
                }
            } else {
                // Pause all other downloads
                if (metadata.getProgress() < 100) {
                    String name = metadata.getId() + ".json";
                    File file = mFileManager.findFile(name);

                    Issue issue = IssueFileReader.getInstance().safeReadIssueFile(file, metadata.getId(), this);
                    if (issue != null) {
                        IssueDownloader issueDownloader = getIssueDownloader(issue);
                        issueDownloader.pauseDownload();
                    }
                }
            }
        }
    }

    /**
     * The order matters. The downloader cancels its requests while its path lists still exist,
     * then leaves the cache so later lookups build a new one. clear() then nulls its lists, so
     * late completions return early and later notifications do nothing.
     */
    public void cancelDownload(final Issue issue) {
        IssueDownloader issueDownloader = getIssueDownloader(issue);
        issueDownloader.cancelDownload();
        mIssueDownloaderCache.remove(issue);
        issueDownloader.clear();

        AnalyticsManager.getInstance(mContext)
                .reportEvent("canceledDownload", new HashMap<String, Object>() {{
                    put("publisherId", issue.getPublisherId());
                    put("publisherName", issue.getPublisherName());
                    put("productId", issue.getProductId());
                    put("productName", issue.getProductName());
                    put("issueId", issue.getIssueId());
                    put("revision", issue.getRevision());
                    put("publicationDate", issue.getPubDate());
                }});
    }

    /**
     * Lazily builds and caches one IssueDownloader per Issue. Building one walks the whole issue
     * to list its paths.
     */
    public IssueDownloader getIssueDownloader(final Issue issue) {
        IssueDownloader issueDownloader = mIssueDownloaderCache.get(issue);
        if (issueDownloader == null) {
            issueDownloader = new IssueDownloader(issue);
            mIssueDownloaderCache.put(issue, issueDownloader);
        }

        return issueDownloader;
    }

    /**
     * Reads the locally stored issue JSON. Returns false when readIssueFile yields no issue;
     * otherwise it compares revisions for exact equality.
     */
    public boolean hasIssueWithIdAndRevision(final String issueId, final int revision) {
        final String issueJsonFileName = issueId + ".json";

        File issueJsonFile = mFileManager.findFile(issueJsonFileName);
        Issue cachedIssue = IssueFileReader.getInstance().readIssueFile(issueJsonFile);

        return cachedIssue != null && cachedIssue.getRevision() == revision;
    }

    /**
     * Uses an existing JSON location when FileManager finds one, otherwise a new path from
     * getFile. With revision 3 on disk and 4 requested, the old downloader is cancelled, its files
     * and metadata are deleted, and an entry for 4 is added. Requesting 3 or 2 keeps everything.
     * The JSON is downloaded through the PDF downloader in every case.
     */
    public Promise<File, String, String> downloadIssueJson(final String sourceUrl, final String issueID,
                                                           final int revision) {
        final String issueJsonName = issueID + ".json";
        File expectedFilePath = mFileManager.findFile(issueJsonName);

        if (expectedFilePath == null) {
            expectedFilePath = mFileManager.getFile(issueJsonName);
        }

        // Check if issue exists on disk
        Issue currentIssue = IssueFileReader.getInstance().readIssueFile(expectedFilePath);
        if (currentIssue != null) {
            if (revision > currentIssue.getRevision()) {
                /* Remove current issue, because there has now come a new revision.
                 * Cancel any pending downloads, delete downloaded files */
                cancelDownload(currentIssue);
                deleteDownloadedFilesForIssue(issueID);

                String publicationId = new Store(mContext).getSelectedProductId();

                // Also add new metadata for the new revision about to be downloaded. Otherwise that metadata isn't available.
                IssueMetadata metadata = new IssueMetadata(publicationId, currentIssue.getIssueId(), revision,
                        getIssueFilePathForId(currentIssue.getIssueId()), 0, new Date(), null);
                addAndSaveIssueDownloadInfo(metadata);
            }
        }

        return mPdfDownloader.downloadFile(sourceUrl, expectedFilePath, -1, true, BackgroundWorker.Priority.NORMAL);
    }


    /**
     * Returns a promise of the file containing the issues.json file of the selected product.
     *
     * @param sourceUrl Url of issues.json
     * @param maxAge    passed on to the file downloader
     * @return A promise of a file
     */
    public Promise<File, String, String> downloadIssuesJson(final String sourceUrl, long maxAge) {
        String publicationId = new Store(mContext).getSelectedProductId();
        File expectedFilePath = mFileManager.getFile((publicationId == null ? "" : publicationId) + ISSUES_JSON);
        return mPdfDownloader.downloadFile(sourceUrl, expectedFilePath, maxAge, true, BackgroundWorker.Priority.NORMAL);
    }

    public Promise<File, String, String> downloadPdf(final Issue issue, final Page page) {
        return downloadPdf(issue, page, BackgroundWorker.Priority.NORMAL);
    }

    /**
     * Uses the page's own base URL, whereas IssueDownloader builds every URL from the first page's
     * base URL.
     */
    public Promise<File, String, String> downloadPdf(final Issue issue, final Page page, BackgroundWorker.Priority priority) {
        final String pdfPath = page.getPdfPath();
        return downloadFile(page.getBaseUrl(), issue, pdfPath, mPdfDownloader, priority);
    }

    public Promise<File, String, String> downloadThumbnail(final Issue issue, final NetworkImage networkImage) {
        return downloadThumbnail(issue, networkImage, BackgroundWorker.Priority.NORMAL);
    }

    public Promise<File, String, String> downloadThumbnail(final Issue issue, final NetworkImage networkImage, BackgroundWorker.Priority priority) {
        final String thumbnailPath = networkImage.getThumbnailPath();
        return downloadFile(networkImage.getBaseUrl(), issue, thumbnailPath, mImageDownloader, priority);
    }

    /**
     * Substring test: true when the PathTransformer path appears anywhere in the file's absolute
     * path.
     */
    public boolean isFileDownloadedPath(File downloadedFile, Issue issue, String filePath) {
        String expectedPath = PathTransformer.getPathForFile(issue, filePath);
        return downloadedFile.getAbsolutePath().contains(expectedPath);
    }

    /**
     * Maps the remote path to the issue's local path through PathTransformer, reuses an existing
     * file location if one is found, and requests baseUrl + path. IssueDownloader pauses and
     * cancels with the same concatenated string.
     */
    private Promise<File, String, String> downloadFile(String baseUrl, Issue issue, String path,
                                                       FileDownloader fileDownloader,
                                                       BackgroundWorker.Priority priority) {

        String localPath = PathTransformer.getPathForFile(issue, path);
        File expectedFilePath = mFileManager.findFile(localPath);
        if (expectedFilePath == null) {
            expectedFilePath = mFileManager.getFile(localPath);
        }

        String url = baseUrl + path;

        return fileDownloader.downloadFile(url, expectedFilePath, -1, false, priority);
    }

    /**
     * Drops the first cached downloader with this issue id, then deletes the issue's top-level
     * stored files: its JSON (and that JSON's temp file) and its "<pub date>-id-<id>" directory.
     */
    public void deleteDownloadedFilesForIssue(String issueId) {
        Issue issueToRemove = null;
        // Removing the entry from the cache does not cancel it. removeIssuesExceedingDownloadLimit
        // and downloadIssueJson call cancelDownload before this.
        for (Issue issue : mIssueDownloaderCache.keySet()) {
            if (issue.getIssueId().equals(issueId)) {
                issueToRemove = issue;
                break;
            }
        }

        if (issueToRemove != null) {
            mIssueDownloaderCache.remove(issueToRemove);
        }

        for (File file : mFileManager.listFiles()) {
            String name = file.getName();
            // Names are compared whole or by suffix. For id 42 this matches 42.json, 42.json_temp
            // and a directory ending in -id-42, but not 142.json or one ending in -id-142.
            boolean matchesIssue = name.equals(issueId + ".json") || name.equals(issueId + ".json_temp")
                    || name.endsWith("-id-" + issueId);
            if (matchesIssue) {
                //File or Directory exists for this issue, delete it.
                if (file.isDirectory()) {//Remove all files in directory
                    // Only direct children are deleted. File.delete fails on a directory that
                    // still has contents, and the result is only logged.
                    for (File fileInDir : file.listFiles()) {
                        Timber.d("File " + fileInDir.getAbsolutePath() + " removed? " + fileInDir.delete());
                    }
                }
                Timber.d("File " + file.getAbsolutePath() + " removed? " + file.delete());
            }
        }

        // Since we just deleted the issue we want to remove its entry in IssueDownloadInfoList and save it in the filesystem.
        removeAndSaveIssueDownloadInfo(issueId);
    }

    /**
     * Creates background worker to download file to disk
     *
     * @return worker
     */
    private static BackgroundWorker<File, String, String> createFileDownloadBackgroundWorker(String name) {
        // Each call makes a fresh queue, so the PDF and image downloaders never share pending
        // work. Delivery goes through a Handler bound to the main looper.
        Handler deliveryHandler = new Handler(Looper.getMainLooper());
        LinkedList workQueue = new LinkedList<>();

        return new BackgroundWorker<>(deliveryHandler, workQueue, name);
    }

    /**
     * Plain java.net.URL streams, with the platform's default connection settings.
     */
    private static InputStreamFactory createDefaultInputStreamFactory() {
        return new InputStreamFactory() {
            @Override
            public InputStream openStream(final String url) throws IOException {
                return new URL(url).openStream();
            }
        };
    }

    /**
     * Returns the path to the .json file for a specific issue of the paper.
     */
    public String getIssueFilePathForId(String issueID) {
        // Unlike downloadIssueJson, this calls getFile without first trying findFile.
        String name = issueID + ".json";
        File file =  mFileManager.getFile(name);
        return file != null ? file.toString() : null;
    }

    public boolean hasIssueDownloadInfo(String issueID) {
        if (issueID == null) {
            return false;
        }

        return mIssueDownloadInfoList.get(issueID) != null;
    }

    /**
     * Each addition rewrites the whole list file. An entry with the same id replaces the old one.
     */
    public void addAndSaveIssueDownloadInfo(IssueMetadata info) {
        if (info == null) {
            return;
        }

        mIssueDownloadInfoList.put(info.getId(), info);
        saveIssueDownloadInfoList();
    }

    /**
     * When no entry is keyed by this id, every entry whose stored path names the id's JSON file is
     * removed instead. This covers entries keyed by something other than their file name.
     */
    private void removeAndSaveIssueDownloadInfo(String issueID) {
        if (issueID == null) {
            return;
        }

        if (mIssueDownloadInfoList.remove(issueID) == null) {
            // Keys are collected first and removed after the loop, so the map isn't modified while
            // its key set is iterated.
            HashSet<String> idsToRemove = new HashSet<>();
            /* There's no object information by the ID so we will look for ids among paths*/
            for (String key : mIssueDownloadInfoList.keySet()) {
                IssueMetadata metadata = mIssueDownloadInfoList.get(key);
                String keyPath = metadata.getPath();
                if (keyPath != null && new File(keyPath).getName().equals(issueID + ".json")) {
                    idsToRemove.add(key);
                }
            }

            for (String key : idsToRemove) {
                mIssueDownloadInfoList.remove(key);
            }
        }

        // The list is saved even when nothing matched.
        saveIssueDownloadInfoList();
    }

    /**
     * Changes only the in-memory entry. The new progress reaches disk with the next
     * saveIssueDownloadInfoList call, made by an add, a removal or a completion.
     */
    private void updateProgressForIssueDownloadInfo(String issueId, int progress) {
        if (issueId == null || mIssueDownloadInfoList == null) {
            return;
        }

        IssueMetadata metadata = mIssueDownloadInfoList.get(issueId);

        if (metadata != null) {
            metadata.setProgress(progress);
        }
    }

    @SuppressWarnings ("OverlyLongMethod")
    private HashMap<String, IssueDownloadInfo> readLegacyIssueDownloadInfoFromFile(File filePath) {
        HashMap<String, IssueDownloadInfo> legacyList = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(filePath);
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            legacyList = (HashMap<String, IssueDownloadInfo>) ois.readObject();
            ois.close();
        } catch (IOException e) {
            Timber.e(e, "Could not load download info list");
        } catch (ClassNotFoundException e) {
            Timber.e(e, "Could not parse download info list");
        } finally {
            IOUtils.safeClose(ois);
            IOUtils.safeClose(fis);
        }

        return legacyList;
    }

    @Nullable
    private Issue getIssueFromFile(String issuePath) {
        File file = new File(issuePath);
        return IssueFileReader.getInstance().readIssueJsonFile(file);
    }

    /**
     * After converting what it can, saves the new list and deletes the legacy file, even when
     * reading failed, so conversion runs once per legacy file. Each entry's issue JSON supplies
     * the product id and the map key. Entries whose JSON can't be read are dropped.
     */
    private void tryMigrateDownloadInfoList() {
        File legacyIssuesInfo = mFileManager.getFile(0, "issueDownloadInfoList");

        if (legacyIssuesInfo != null && legacyIssuesInfo.exists()) {
            HashMap<String, IssueDownloadInfo> legacyList = readLegacyIssueDownloadInfoFromFile(legacyIssuesInfo);

            if (legacyList != null) {
                for (Map.Entry<String, IssueDownloadInfo> entry : legacyList.entrySet()) {
                    IssueDownloadInfo item = entry.getValue();
                    Issue issue = getIssueFromFile(item.getPath());

                    if (issue != null) {
                        IssueMetadata metadata = IssueMetadata.makeFromLegacy(item, issue.getProductId());
                        mIssueDownloadInfoList.put(issue.getIssueId(), metadata);
                    }
                }
            }
            saveIssueDownloadInfoList();
            legacyIssuesInfo.delete();
        }
    }

    private void loadIssueDownloadInfoList() {
        // Migration runs first, so entries loaded from the JSON files below overwrite migrated
        // entries with the same id.
        tryMigrateDownloadInfoList();

        // Every file getFileList returns is merged, and when two files hold the same id, the later
        // file's entry wins. A file that fails to read is kept; a file with malformed JSON is
        // deleted.
        for (File file : mFileManager.getFileList(ISSUE_DOWNLOAD_INFO_LIST_FILENAME_V2)) {

            BufferedSource source = null;
            String json = null;
            try {
                source = Okio.buffer(Okio.source(file));
                json = source.readUtf8();
                Map<String, IssueMetadata> map = new IssueMetadataParser().parse(json);
                if (map != null) {
                    mIssueDownloadInfoList.putAll(map);
                }
            } catch (IOException e) {
                Timber.e(e, "Failed to save list of saved issues");
             } catch (JsonSyntaxException e) {
                Timber.e(e, "Malformed json, deleting file. Contents: %s", json);
                if (!file.delete()) {
                    Timber.w("IssueDownloadInfoList was malformed. I tried to delete the file, but failed.");
                }
            } finally {
                IOUtils.safeClose(source);
            }
        }

        // Drop entries without an issue file and re-key entries whose path doesn't match their id
        HashSet<String> idsToRemove = new HashSet<>();
        HashMap<String, IssueMetadata> fixedIds = new HashMap<>();

        // Changes are collected here and applied after the loop, so the map isn't modified while
        // it is iterated.
        for (String key : mIssueDownloadInfoList.keySet()) {
            IssueMetadata metadata = mIssueDownloadInfoList.get(key);
            File issueFile = new File(metadata.getPath());

            if (!issueFile.exists()) {
                idsToRemove.add(key);
            } else if (!metadata.getPath().endsWith(key + ".json")) {
                //Id and path do not match, take the id from the file name
                String path = metadata.getPath();
                // Strips the directory and the 5-character .json suffix. Key xyz with path
                // /d/abc.json is re-keyed to abc.
                String fileName = path.substring(path.lastIndexOf('/') + 1, (path.length() - ".json".length()));

                idsToRemove.add(key);
                fixedIds.put(fileName, metadata);
            }
        }

        for (String id : idsToRemove) {
            mIssueDownloadInfoList.remove(id);
        }

        // Applied after the removals, so a re-keyed entry replaces any entry already stored under
        // that id.
        mIssueDownloadInfoList.putAll(fixedIds);
    }

    public void saveIssueDownloadInfoList() {
        final File downloadInfoListFile = mFileManager.getFile(0, ISSUE_DOWNLOAD_INFO_LIST_FILENAME_V2);
        // The whole map is formatted and written in one piece. Progress changes made in memory are
        // persisted only by a call like this.
        final String listData = IssueMetadataParser.getInstance().format(mIssueDownloadInfoList);
                mFileManager.trySaveFile(downloadInfoListFile, listData);
    }

    public void addForceDownloadCellularIssueId(String issueId) {
        mForceDownloadCellularIssueIDs.add(issueId);
        Timber.d("Adding to mForceDownloadCellularIssueIDs");
    }

    public boolean getAllowsCellularAccess() {
        return mAllowCellularAccess;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect what is saved next.
     */
    public Map<String, IssueMetadata> getIssueDownloadInfoList() {
        return mIssueDownloadInfoList;
    }

    public void setAllowsCellularAccess(boolean allowsCellularAccess) {
        mAllowCellularAccess = allowsCellularAccess;
    }

    /**
     * Selects the analytics event name in download(Issue, ...): userDownload, readDownload or
     * pushDownload.
     */
    public enum DownloadOrigin {
        USER,
        READ,
        PUSH
    }

    /**
     * Per-issue download state. It lists every PDF and image path of one issue, requests those not
     * recorded as downloaded, and turns completions, failures and pauses into listener
     * notifications. It is an inner class because it uses the outer downloaders, FileManager and
     * metadata map.
     */
    public class IssueDownloader {

        private Issue mIssue;
        /**
         * Counts list entries, duplicates included. mDownloadedFiles counts the same way, so the
         * two become equal once every path is recorded.
         */
        private int mTotalPaths;

        private int mDownloadedFiles;
        private int mFailedFiles;

        /**
         * The last computed percentage, from 0 to 100. download() reads it to decide whether
         * requests still need to go out.
         */
        private int mDownloadProgress;

        private String mBaseUrl;

        private List<String> mPdfPaths = new ArrayList<>();
        private List<String> mImagePaths = new ArrayList<>();
        private Set<String> mDownloadedPaths = new HashSet<>();
        /* To know if the issue was already complete on disk when download() was called. */
        private boolean mDownloadedFromDisk;
        private boolean mPaused;

        private List<IssueDownloaderListener> mIssueDownloaderListeners = new ArrayList<>();

        public IssueDownloader(final Issue issue) {

            mIssue = issue;
            // Every file of the issue is fetched from this one base URL. An issue with no parts,
            // or a first part with no pages, makes get(0) throw.
            mBaseUrl = issue.getParts().get(0).getPages().get(0).getBaseUrl();

            if (mImagePaths.size() > 0) {
                mImagePaths.clear();
            }
            if (mPdfPaths.size() > 0) {
                mPdfPaths.clear();
            }

            // Parts and pages are walked from last to first. Each part's thumbnail and preview and
            // each page's PDF and thumbnail are always listed; article and ad images are listed
            // only in the sizes present. The same path can appear more than once.
            for (int partIndex = issue.getParts().size() - 1; partIndex >= 0; partIndex--) {
                Part part = issue.getParts().get(partIndex);

                mImagePaths.add(part.getThumbnailPath());
                mImagePaths.add(part.getPreviewPath());
                for (int pageIndex = part.getPages().size() - 1; pageIndex >= 0; pageIndex--) {
                    Page page = part.getPages().get(pageIndex);

                    mPdfPaths.add(page.getPdfPath());
                    mImagePaths.add(page.getThumbnailPath());


                }
                for (Section section : part.getSections()) {
                    for (Article article : section.getArticles()) {
                        for (ArticleImage articleImage : article.getArticleImages()) {
                            if (articleImage.getSmallPath() != null) {
                                mImagePaths.add(articleImage.getSmallPath());
                            }
                            if (articleImage.getMediumPath() != null) {
                                mImagePaths.add(articleImage.getMediumPath());
                            }
                            if (articleImage.getLargePath() != null) {
                                mImagePaths.add(articleImage.getLargePath());
                            }
                        }
                    }
                    for (Ad ad : section.getAds()) {
                        if (ad.getSmallPath() != null) {
                            mImagePaths.add(ad.getSmallPath());
                        }
                        if (ad.getMediumPath() != null) {
                            mImagePaths.add(ad.getMediumPath());
                        }
                        if (ad.getLargePath() != null) {
                            mImagePaths.add(ad.getLargePath());
                        }
                    }
                }
            }
            // Always at least four: the first part adds a thumbnail, a preview, and a PDF and a
            // thumbnail for its first page. The division in calculateProgressAndNotifyListeners
            // therefore never divides by zero.
            mTotalPaths = (mPdfPaths.size() + mImagePaths.size());
        }

        /**
         * Nulls the lists after emptying them. Completion callbacks and
         * calculateProgressAndNotifyListeners check the nulled mDownloadedPaths and listener list
         * to ignore results after cancelDownload.
         */
        public void clear() {
            mPdfPaths.clear();
            mPdfPaths = null;
            mImagePaths.clear();
            mImagePaths = null;
            mDownloadedPaths.clear();
            mDownloadedPaths = null;
            mIssueDownloaderListeners.clear();
            mIssueDownloaderListeners = null;
        }

        /**
         * Requests every path not yet recorded, even one whose request is still running;
         * recordDownloaded ignores the duplicate completion. No listener is added, and nothing is
         * notified until a callback arrives.
         */
        public void resumeDownload() {
            mPaused = false;

            for (final String path : mPdfPaths) {
                if (!mDownloadedPaths.contains(path)) {
                    downloadFile(mBaseUrl, mIssue, path, mPdfDownloader, BackgroundWorker.Priority.NORMAL)
                            .then(updateDownloadedFiles(path))
                            .fail(updateFailedFiles())
                            .pause(updatePausedFiles(path));
                }
            }

            for (final String path : mImagePaths) {
                if (!mDownloadedPaths.contains(path)) {
                    downloadFile(mBaseUrl, mIssue, path, mImageDownloader,
                            BackgroundWorker.Priority.NORMAL)
                            .then(updateDownloadedFiles(path))
                            .fail(updateFailedFiles())
                            .pause(updatePausedFiles(path));
                }
            }
        }

        public void download(IssueDownloaderListener issueDownloaderListener) {
            // Requests go out only on the first call. Later calls just attach the listener and
            // repeat the current progress. Paths already known to be on disk were counted as
            // downloaded when they were recorded.
            if (mDownloadProgress == 0) { //Download progress = 0, start download.
                for (final String path : mPdfPaths) {
                    if (!mDownloadedPaths.contains(path)) {
                        downloadFile(mBaseUrl, mIssue, path, mPdfDownloader, BackgroundWorker.Priority.NORMAL)
                                .then(updateDownloadedFiles(path))
                                .fail(updateFailedFiles())
                                .pause(updatePausedFiles(path));
                    } else {
                        // An already-recorded path triggers a recalculation, so progress reflects
                        // files found on disk before the first request completes.
                        calculateProgressAndNotifyListeners(false);
                    }
                }

                for (final String path : mImagePaths) {
                    if (!mDownloadedPaths.contains(path)) {
                        downloadFile(mBaseUrl, mIssue, path, mImageDownloader, BackgroundWorker.Priority.NORMAL)
                                .then(updateDownloadedFiles(path))
                                .fail(updateFailedFiles())
                                .pause(updatePausedFiles(path));
                    } else {
                        calculateProgressAndNotifyListeners(false);
                    }
                }
            }

            mIssueDownloaderListeners.add(issueDownloaderListener);
            calculateProgressAndNotifyListeners(true);
            // True only when everything was already counted at this call. updateDownloadedFiles
            // then skips the downloadCompleted event. The flag is recomputed on every call.
            mDownloadedFromDisk = (mDownloadProgress == 100);
            Timber.d("From disk:" + mDownloadedFromDisk);
        }

        /**
         * Pause and cancel address each request by the same mBaseUrl + path string that
         * downloadFile requested, for every path, finished or not.
         */
        public void pauseDownload() {
            for (String path : new ArrayList<>(mPdfPaths)) {
                mPdfDownloader.pauseDownloadOf(mBaseUrl + path);
            }
            for (String path : new ArrayList<>(mImagePaths)) {
                mImageDownloader.pauseDownloadOf(mBaseUrl + path);
            }
        }

        public void cancelDownload() {
            for (String path : new ArrayList<>(mPdfPaths)) {
                mPdfDownloader.cancelDownloadOf(mBaseUrl + path);
            }
            for (String path : new ArrayList<>(mImagePaths)) {
                mImageDownloader.cancelDownloadOf(mBaseUrl + path);
            }
        }

        private Promise.DoneCallback<File> updateDownloadedFiles(final String path) {
            return new Promise.DoneCallback<File>() {
                @Override
                public void onDone(final File downloadedFile) {
                    if (mDownloadedPaths == null) {
                        // Download has been aborted.
                        return;
                    }

                    if (!recordDownloaded(path)) {
                        // Requested again while in flight (a repeated download or a resume), and
                        // already counted.
                        return;
                    }
                    calculateProgressAndNotifyListeners(false);
                    // downloadCompleted is reported only when the last file arrives over the
                    // network, not when the issue was already complete on disk at download().
                    if (mDownloadProgress == 100 && !mDownloadedFromDisk) {
                        AnalyticsManager.getInstance(mContext)
                                .reportEvent("downloadCompleted", new HashMap<String, Object>() {{
                                    put("publisherId", mIssue.getPublisherId());
                                    put("publisherName", mIssue.getPublisherName());
                                    put("productId", mIssue.getProductId());
                                    put("productName", mIssue.getProductName());
                                    put("issueId", mIssue.getIssueId());
                                    put("revision", mIssue.getRevision());
                                    put("publicationDate", mIssue.getPubDate());
                                }});
                    }
                }
            };
        }

        private Promise.FailCallback<String> updateFailedFiles() {
            return new Promise.FailCallback<String>() {
                @Override
                public void onFail(final String error) {
                    // Every failure callback is counted, including a second failure of the same
                    // path.
                    mFailedFiles++;
                    calculateProgressAndNotifyListeners(false);
                }
            };
        }

        private Promise.PauseCallback<String> updatePausedFiles(final String path) {
            return new Promise.PauseCallback<String>() {
                @Override
                public void onPause(final String pause) {
                    // mPaused stays true until resumeDownload clears it, so every later
                    // notification also calls onDownloadPaused.
                    mPaused = true;
                    calculateProgressAndNotifyListeners(false);
                }
            };
        }

        private void calculateProgressAndNotifyListeners(boolean forceNotification) {
            if (mIssueDownloaderListeners != null) {
                // Iterating a copy means a listener added during a callback doesn't disturb the
                // loops below.
                List<IssueDownloaderListener> issueDownloaderListenerList = new ArrayList<>(mIssueDownloaderListeners);
                // Integer percentage: 7 of 30 entries gives 700 / 30 = 23.
                int progress = (mDownloadedFiles * 100) / mTotalPaths;

                // Limit progress notifications while progress still increases to fire only when progress has updated
                boolean progressHasChanged = progress != mDownloadProgress;

                // Listeners hear progress only when the percentage changes, unless the call is
                // forced. A forced call at 100 re-sends onDownloadDone to every attached listener,
                // not only the new one.
                if (progressHasChanged || forceNotification) {
                    mDownloadProgress = progress;

                    for (IssueDownloaderListener listener : issueDownloaderListenerList) {
                        if (!mShouldStop) {
                            listener.onProgress(mDownloadProgress);
                        }
                    }

                    // Updates the metadata entry's progress in memory only.
                    if (mDownloadProgress <= 100 && !mShouldStop) {
                        // Update progress number of issue download info
                        updateProgressForIssueDownloadInfo(mIssue.getIssueId(), mDownloadProgress);
                    }

                    if (mDownloadProgress == 100) {
                        for (IssueDownloaderListener listener : issueDownloaderListenerList) {
                            if (!mShouldStop) {
                                listener.onDownloadDone();
                            }
                        }
                    }
                }

                // Detect failed downloads
                if (mFailedFiles > 0 && mFailedFiles + mDownloadedFiles == mTotalPaths) {
                    // Failure is signalled when at least one path failed and every entry is either
                    // downloaded or failed. With 8 done and 2 failed of 10, onDownloadFailed
                    // fires, and fires again on each later notification while the sum stays at 10.
                    for (IssueDownloaderListener listener : issueDownloaderListenerList) {
                        if (!mShouldStop) {
                            listener.onDownloadFailed();
                        }
                    }
                }

                // Detect paused downloads
                if (mPaused) {
                    for (IssueDownloaderListener listener : issueDownloaderListenerList) {
                        if (!mShouldStop) {
                            listener.onDownloadPaused();
                        }
                    }
                }
            }
        }

        /**
         * A positive disk check is recorded, so download() and resumeDownload() skip that file
         * afterwards.
         */
        private boolean checkIsDownloaded(final String path) {
            if (mDownloadedPaths.contains(path)) {
                return true;
            } else if (isDownloaded(mIssue, path)) {
                recordDownloaded(path);
                return true;
            }
            return false;
        }

        /**
         * Remembers the path in mDownloadedPaths and counts it once for each place it has in the
         * lists. Returns false, counting nothing, when the path was recorded already.
         */
        private boolean recordDownloaded(final String path) {
            // A path listed twice counts 2 at once, matching its two places in mTotalPaths.
            if (!mDownloadedPaths.add(path)) {
                return false;
            }
            mDownloadedFiles += Collections.frequency(mPdfPaths, path) + Collections.frequency(mImagePaths, path);
            return true;
        }

        private boolean isDownloaded(Issue issue, final String path) {
            // Checks only that the file exists at the PathTransformer path, through
            // FileManager.fileExists.
            return mFileManager.fileExists(PathTransformer.getPathForFile(issue, path));
        }

        /**
         * Scans PDFs before images and stops at the first missing file, so only files up to that
         * point are recorded as downloaded.
         */
        public boolean checkIsComplete() {
            for (String path : mPdfPaths) {
                if (!checkIsDownloaded(path)) {
                    return false;
                }
            }

            for (String path : mImagePaths) {
                if (!checkIsDownloaded(path)) {
                    return false;
                }
            }

            return true;
        }

        /* Matters mostly for the Download Info List */
        private void setComplete() {
            // Expects the metadata entry to exist. download(Issue, ...) creates it before calling
            // this.
            IssueMetadata metadata = mIssueDownloadInfoList.get(mIssue.getIssueId());
            metadata.setProgress(100);

            // Set the Issue to complete as well
            mDownloadedFiles = mTotalPaths = (mPdfPaths.size() + mImagePaths.size());
        }
    }
}
