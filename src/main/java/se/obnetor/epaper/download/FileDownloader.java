/*
 * Wraps each download request in a FileDownloadTask and submits it to the background worker with
 * the requested priority, handing back the worker's promise. Pause and cancel requests are passed
 * to the same worker by task id.
 */
package se.obnetor.epaper.download;

import java.io.File;

import se.obnetor.epaper.worker.BackgroundWorker;
import se.obnetor.epaper.worker.Promise;
import se.obnetor.epaper.worker.Task;

class FileDownloader {

    private final InputStreamFactory mInputStreamFactory;
    private final BackgroundWorker<File, String, String> mFileDownloadBackgroundWorker;

    FileDownloader(final InputStreamFactory inputStreamFactory,
                          final BackgroundWorker<File, String, String> fileDownloadBackgroundWorker) {
        mInputStreamFactory = inputStreamFactory;
        mFileDownloadBackgroundWorker = fileDownloadBackgroundWorker;
    }

    /**
     * maxAge goes through to the task's needsDownloading check. A missing target file is fetched.
     * Otherwise a negative maxAge keeps the existing file, and any other value refetches a file
     * last modified more than maxAge milliseconds ago.
     */
    Promise<File, String, String> downloadFile(final String sourceUrl, final File targetFile,
                                               final long maxAge, boolean isJson,
                                  final BackgroundWorker.Priority priority) {
        Task<File, String, String> task = new FileDownloadTask(mInputStreamFactory,
                sourceUrl, targetFile, maxAge, isJson);

        return mFileDownloadBackgroundWorker.doTask(task, priority);
    }

    /**
     * A FileDownloadTask reports its source URL as its id, so callers pass the URL they asked to
     * download.
     */
    public void pauseDownloadOf(String id) {
        mFileDownloadBackgroundWorker.pauseTask(id);
    }

    public void cancelDownloadOf(String id) {
        mFileDownloadBackgroundWorker.cancelTask(id);
    }

    public void cancelAllDownloads() {
        mFileDownloadBackgroundWorker.cancelAllTasks();
    }

}
