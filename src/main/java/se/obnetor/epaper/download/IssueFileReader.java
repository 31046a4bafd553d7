package se.obnetor.epaper.download;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.util.IOUtils;

import timber.log.Timber;

/**
 * Process-wide instance that parses issue JSON files and caches each Issue under its path plus
 * modification time.
 */
public class IssueFileReader {
    private static final String TAG = IssueFileReader.class.getSimpleName();
    /**
     * Entries are never removed here. A rewritten file is picked up under a new key because the
     * key includes lastModified.
     */
    private final Map<String, Issue> mIssueCache = new HashMap<>();
    private static final int ISSUE_MAX_FILE_SIZE_IN_MB = 10;
    private static IssueFileReader mInstance;

    public static IssueFileReader getInstance() {
        if (mInstance == null) {
            mInstance = new IssueFileReader();
        }
        return mInstance;
    }

    private IssueFileReader() {
    }

    /**
     * Returns null on OutOfMemoryError. If the file is over ISSUE_MAX_FILE_SIZE_IN_MB, all
     * downloaded files of issueId are deleted through downloadManager.
     */
    public Issue safeReadIssueFile(File file, String issueId, DownloadManager downloadManager) {
        try {
            return readIssueJsonFile(file);
        } catch (OutOfMemoryError e) {
            Timber.d(e, "Failed to read Issue Json file");
            if (IOUtils.getFileSizeInMb(file) > ISSUE_MAX_FILE_SIZE_IN_MB) {
                Timber.d("Issue Json File larger than " + ISSUE_MAX_FILE_SIZE_IN_MB + "MB detected, deleting files for issue.");
                // Remove the downloaded files of the issue if the issue json file is larger than defined size.
                downloadManager.deleteDownloadedFilesForIssue(issueId);
            }
            return null;
        }
    }

    /**
     * Same as safeReadIssueFile, but it only logs and never deletes anything.
     */
    public Issue readIssueFile(File file) {
        try {
            return readIssueJsonFile(file);
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Failed to read Issue Json file");
            if (IOUtils.getFileSizeInMb(file) > ISSUE_MAX_FILE_SIZE_IN_MB) {
                Timber.d("Issue Json File larger than " + ISSUE_MAX_FILE_SIZE_IN_MB + "MB detected.");
            }
            return null;
        }
    }

    /**
     * This issue can throw OOM Error if the Json fie is potentially large.
     * We can try catch this issue in the upper layers to avoid app crash when high heap.
     *
     * @param file Json File to read
     * @return Issue with its json data
     */
    public Issue readIssueJsonFile(File file) throws OutOfMemoryError {
        // A null file returns null without touching the cache. IO and JSON errors also return null
        // and are not cached, so a later call reads the file again.
        if (file == null) {
            return null;
        }

        String key = getKeyFromFile(file);

        if (mIssueCache.containsKey(key)) {
            return mIssueCache.get(key);
        } else {
            String json;
            try {
                json = IOUtils.readFromFile(file);
                WeakReference<JSONObject> weakJson = new WeakReference<>(new JSONObject(json));
                // Each referent is taken once, so a collection after the check can't turn it null.
                JSONObject jsonObject = weakJson.get();
                if (jsonObject != null) {
                    WeakReference<Issue> weakIssue = new WeakReference<>(Issue.fromJson(jsonObject));
                    Issue issue = weakIssue.get();
                    if (issue != null) {
                        mIssueCache.put(key, issue);
                        return issue;
                    }
                }
            } catch (IOException e) {
                Timber.d(e, "failed to parse json file as issue");
            } catch (JSONException e) {
                Timber.d(e, "failed to read from json file");
            }
        }
        return null;
    }

    /**
     * For example "/x/issue.json" modified at 1000 gives the key "/x/issue.json1000".
     */
    private String getKeyFromFile(File file) {
        return file.getAbsolutePath() + file.lastModified();
    }
}
