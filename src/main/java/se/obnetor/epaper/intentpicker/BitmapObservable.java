/*
 * Renders a list of issue pages to bitmaps and joins them side by side into one image.
 * getBitmapsFuture returns a Future whose get starts, for each page, a PDF download through
 * DownloadManager followed by a Glide decode on its own thread. A latch counts down once per page,
 * and get returns when it reaches zero. The observable wraps that future and waits on a
 * computation thread, and its map step stitches the bitmaps left to right. getCombinedBitmap
 * blocks its caller until the joined image is ready.
 */
package se.obnetor.epaper.intentpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.pdf.glide.PageDecodeDescription;

import timber.log.Timber;

public class BitmapObservable {

    /**
     * Work begins only on subscription, because fromFuture calls the future's get, and get is what
     * starts the downloads.
     */
    public static Observable<Bitmap> getCombinedBitmapObservable(Context context, List<Page> pages, Issue issue, int width, int height) {
        return Observable.fromFuture(getBitmapsFuture(context, issue, pages, width, height))
        .subscribeOn(Schedulers.computation())
        .map(bitmaps -> {
            // Width is the sum of page widths and height is the tallest page; pages of 400x600 and
            // 420x580 give an 820x600 canvas.
            Integer totalWidth = Observable.fromArray(bitmaps).map(Bitmap::getWidth).reduce((sum, pageWidth) -> sum + pageWidth).blockingGet();
            Integer maxHeight = Observable.fromArray(bitmaps).map(Bitmap::getHeight).reduce(Math::max).blockingGet();
            Bitmap bitmap = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int currentLeft = 0;
            for (Bitmap bmp : bitmaps) {
                // Each page is drawn at the top edge, starting where the previous one ended, so a
                // shorter page leaves the area below it unpainted.
                canvas.drawBitmap(bmp, currentLeft, 0f, null);
                currentLeft += bmp.getWidth();
            }
            return bitmap;
        });
    }

    public static Bitmap getCombinedBitmap(Context context, List<Page> pages, Issue issue, int width, int height) {
        // Blocks the calling thread until all pages are rendered and joined, then returns the one
        // emitted bitmap.
        return getCombinedBitmapObservable(context, pages, issue, width, height).blockingSingle();
    }

    private static Future<Bitmap[]> getBitmapsFuture(Context context, Issue issue, List<Page> pages, int width, int height) {
        return new Future<Bitmap[]>() {
            // Slot i holds the bitmap for pages.get(i), so the left-to-right order follows the
            // list no matter which decode finishes first.
            private volatile Bitmap[] result = new Bitmap[pages.size()];
            private volatile boolean cancelled = false;
            // One count per page; get returns once each page has counted down, after a success or
            // a caught failure.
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
                // Done means the latch reached zero, which happens after all pages report back or
                // after cancel.
                return countDownLatch.getCount() == 0;
            }

            @Override
            public Bitmap[] get() throws InterruptedException, ExecutionException {
                startRender();
                countDownLatch.await();
                return result;
            }

            @Override
            public Bitmap[] get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                startRender();
                // A timeout throws instead of returning a partly filled array; renders that have
                // already started keep running.
                if (!countDownLatch.await(timeout, unit)) {
                    throw new TimeoutException();
                }
                return result;
            }

            private void startRender() {
                for (int i = 0; i < pages.size(); i++) {
                    final Page page = pages.get(i);
                    final int index = i;
                    // The download callback delivers the local file; the decode then runs on a new
                    // thread, so the blocking Glide get below runs there rather than in the
                    // callback.
                    DownloadManager.getInstance(context).downloadPdf(issue, page).then(file -> {
                        new Thread(() -> {
                            try {
                                // Disk caching is off, so decoded pages are not written to Glide's
                                // disk cache.
                                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                                // submit(width, height).get() blocks this worker thread until
                                // Glide has decoded the page at the requested size.
                                result[index] = Glide.with(context).asBitmap().load(new PageDecodeDescription(page, file)).apply(options).submit(width, height).get();
                            } catch (InterruptedException | ExecutionException e) {
                                // A caught decode failure is only logged, and this slot stays
                                // null.
                                Timber.d(e);
                            }
                            // Counted down after both a success and a caught failure, so a failed
                            // page still releases get.
                            countDownLatch.countDown();
                        }).start();
                    });
                }
            }
        };
    }
}
