package se.obnetor.epaper.download;

import android.util.Patterns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import se.obnetor.epaper.util.IOUtils;
import se.obnetor.epaper.worker.Task;

import timber.log.Timber;

/**
 * Downloads one URL into a target file and skips the fetch while the existing file is still fresh.
 * The source URL doubles as the task id.
 */
class FileDownloadTask extends Task<File, String, String> {
    private static final String TAG = FileDownloadTask.class.getSimpleName();

    public static final String API_BASE_URL = "http://your.api-base.url";

    private static FileDownloadService DOWNLOAD_SERVICE = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .build()
            .create(FileDownloadService.class);

    private final InputStreamFactory mInputStreamFactory;
    private final String mSourceUrl;
    private final File mTargetFile;
    private final long mMaxAge;
    private final boolean mIsJson;

    /**
     * A missing file always needs downloading. A negative maxAge means an existing file never
     * expires. Otherwise the age in ms is compared: maxAge 60000 and a file modified 90 s ago
     * gives 90000 > 60000, so it downloads again.
     */
    static boolean needsDownloading(File targetFile, long maxAge) {
        if (!targetFile.exists()) {
            return true;
        }
        if(maxAge < 0) {
            return false;
        }
        long age = System.currentTimeMillis() - targetFile.lastModified();
        return age > maxAge;
    }

    FileDownloadTask(final InputStreamFactory inputStreamFactory, final String sourceUrl,
                            final File targetFile, final long maxAge, final boolean isJson) {
        mInputStreamFactory = inputStreamFactory;
        mSourceUrl = sourceUrl;
        mTargetFile = targetFile;
        mMaxAge = maxAge;
        mIsJson = isJson;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void doTask() {
        // Cancel and pause are checked before any network work, so a queued task can end without
        // connecting.
        if (isCancelled()) {
            onFail("Download cancelled: " + mSourceUrl);
            return;
        } else if (isPaused()) {
            onPause(mSourceUrl);
            return;
        }

        try {
            if (needsDownloading(mTargetFile, mMaxAge)) {
                if (!downloadFile(mSourceUrl, mTargetFile, mIsJson)) {
                    // The failure or pause has been reported already.
                    return;
                }
                Timber.d("file " + mTargetFile + " is now downloaded");
            } else {
                Timber.d("file " + mTargetFile + " was already downloaded");
            }
            // Reached both after a fresh download and when the existing file was still fresh.
            if (mTargetFile.exists()) {
                this.onDone(mTargetFile);
            }
        } catch (IOException e) {
            Timber.d(e, "failed to download file");
            this.onFail("Could not download file: " + mSourceUrl);
        }
    }

    /**
     * Failure paths delete the target file, so needsDownloading sees it as missing on the next
     * attempt. Returns false when a failure or pause was reported instead of a written file.
     */
    private boolean downloadFile(String sourceUrl, File targetFile, boolean isJson) throws IOException {
        if (!Patterns.WEB_URL.matcher(sourceUrl).matches()) {
            mTargetFile.delete();
            onFail("Invalid URL: " + sourceUrl);
            return false;
        }

        // The platform's http.agent system property is passed to the service along with the URL.
        Response<ResponseBody> response =
                DOWNLOAD_SERVICE.getFile(sourceUrl, System.getProperty("http.agent")).execute();

        // check if the user (or someone else) has cancelled the download
        // while we were connecting
        if (isCancelled()) {
            IOUtils.safeClose(response.body());
            mTargetFile.delete();
            onFail("download cancelled: " + mSourceUrl);
            return false;
        }

        // check if the user (or someone else) has paused the download
        // while we were connecting
        if (isPaused()) {
            IOUtils.safeClose(response.body());
            mTargetFile.delete();
            onPause("download paused: " + mSourceUrl);
            return false;
        }

        if(response != null) {

            if(!response.isSuccessful() || response.body() == null) {
                mTargetFile.delete();
                onFail("Could not download file: " + mSourceUrl);
                return false;
            }

            ResponseBody body = response.body();
            // Binary bodies are streamed straight to disk. JSON bodies are read fully into a
            // string first so they can be validated before anything is written.
            if (!isJson) {
                return writeToFile(targetFile, body.byteStream(), isJson);
            } else {
                String bodyString = body.string();

                if (!isJsonValid(bodyString)) {
                    mTargetFile.delete();
                    onFail("Could not verify json file: " + mSourceUrl);
                    return false;
                }

                // For the JSON, its easier to create a new InputStream from the body and use the writeToFile functionality
                return writeToFile(targetFile, new ByteArrayInputStream(bodyString.getBytes()), isJson);
            }
        }
        return true;
    }

    /**
     * Data goes to a sibling file named by appending "_temp" (for example issue.json becomes
     * issue.json_temp). That file is renamed onto the target at the end. A read or write error is
     * thrown before the rename; a cancel or pause returns false.
     */
    private boolean writeToFile(File targetFile, InputStream inputStream, boolean isJson) throws IOException {
        // FileOutputStream does not create missing parent directories, so they are created first.
        targetFile.getParentFile().mkdirs();

        /*
            We are downloading the file to a regular java.io.File
         */
        File tempFile = new File(targetFile.getAbsolutePath() + "_temp");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            int count = 0;
            byte[] buffer = new byte[1024];
            while ((count = inputStream.read(buffer)) != -1) {
                // check if the user has cancelled the download.
                // we'll do this on each loop to make sure we can
                // stop the download quickly
                if (isCancelled()) {
                    mTargetFile.delete();
                    onFail("download cancelled: " + mSourceUrl);
                    return false;
                }

                // check if the user has paused the download.
                // we'll do this on each loop to make sure we can
                // pause the download quickly
                if (isPaused()) {
                    mTargetFile.delete();
                    onPause("download paused: " + mSourceUrl);
                    return false;
                }
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (IOException e) {
            Timber.e(e, null);
            throw e;
        } finally {
            IOUtils.safeClose(inputStream);
            IOUtils.safeClose(fos);
        }

        // The downloaded and stitch flags are written into the temp file before the rename, so the
        // target receives the modified JSON.
        if (isJson) {
            setJsonFileDownloaded(targetFile, tempFile);
        }

        tempFile.renameTo(targetFile);
        return true;
    }

    //This checks if the string is in a valid json format
    public boolean isJsonValid(String bodyString) {
        try {
            new JSONObject(bodyString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /*
    If the target file name ends with .json, the keys downloaded and stitch
    are set to true in the downloaded json
    */
    private void setJsonFileDownloaded(File targetFile, File tempFile) throws IOException {
        // Only targets whose path ends in ".json" are rewritten. If parsing fails, the temp file
        // keeps its original bytes.
        if (targetFile.getAbsolutePath().endsWith(".json")) {
            String json = IOUtils.readFromFile(tempFile);
            FileOutputStream outputStream = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("downloaded", true);
                jsonObject.put("stitch", true);
                outputStream = new FileOutputStream(tempFile);
                outputStream.write(jsonObject.toString().getBytes());
                outputStream.flush();
            } catch (JSONException jex) {
                return;
            } finally {
                IOUtils.safeClose(outputStream);
            }
        }
    }
    @Override
    public String getId() {
        // FileDownloader pauses and cancels by this id, so callers must use the source URL.
        return mSourceUrl;
    }
}
