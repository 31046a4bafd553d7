/*
 * Downloads the PDF files of several issue pages and returns them as a Future of a File array. The
 * Future's get starts one DownloadManager request per page. Each completion callback stores its
 * file at the page's index and counts down a latch sized to the page count, and get returns when
 * the latch reaches zero. cancel releases the latch, so a waiting get returns early.
 */
package se.obnetor.epaper.intentpicker;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;

public class DownloadManagerHelper {

    /**
     * Private constructor, so the class is used only through its static factory.
     */
    private DownloadManagerHelper() {}

    public static Future<File[]> downloadPdfs(Context context, Issue issue, List<Page> pages) {
        return new Future<File[]>() {
            // Indexed like pages, so the returned files keep the page order.
            private volatile File[] result = new File[pages.size()];
            private volatile boolean cancelled = false;
            private final CountDownLatch countDownLatch = new CountDownLatch(pages.size());

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                if (isDone()) {
                    return false;
                }
                // Every count is released, so a waiting get returns.
                while (countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                }
                cancelled = true;
                return true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public boolean isDone() {
                // True once every download has reported back, or after cancel.
                return countDownLatch.getCount() == 0;
            }

            @Override
            public File[] get() throws InterruptedException, ExecutionException {
                // Nothing is downloaded until get is called.
                startDownload();
                countDownLatch.await();
                return result;
            }

            @Override
            public File[] get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                startDownload();
                // await returns false on timeout, which becomes a TimeoutException; the downloads
                // keep running.
                if (!countDownLatch.await(timeout, unit)) {
                    throw new TimeoutException();
                }
                return result;
            }

            private void startDownload() {
                for (int i = 0; i < pages.size(); i++) {
                    final Page page = pages.get(i);
                    final int index = i;
                    DownloadManager.getInstance(context).downloadPdf(issue, page).then(file -> {
                        // Written from the download callback; the countdown that follows makes the
                        // write visible to the thread returning from await.
                        result[index] = file;
                        countDownLatch.countDown();
                    });
                }
            }
        };
    }
}
