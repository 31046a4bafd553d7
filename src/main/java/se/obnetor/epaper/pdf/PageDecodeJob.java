/*
 * Renders one page into a bitmap on whichever thread runs it, and lets other threads block until
 * that render is over. The bitmap is taken from Glide's shared pool at the requested size, or
 * newly allocated, and is handed to the PdfDecoder with the region and ratio. A one-shot latch
 * signals completion, so after the first run every await() returns at once.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bumptech.glide.Glide;

import java.util.concurrent.CountDownLatch;

import se.obnetor.epaper.model.Page;

import timber.log.Timber;

public class PageDecodeJob implements Runnable {

    private final Context context;
    private Page page;
    private final CountDownLatch latch;
    private final PdfDecoder decoder;
    private final RectF rect;
    private final float ratio;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private Bitmap decodedPage;

    public PageDecodeJob(Context context, Page page, PdfDecoder decoder, RectF rect, float ratio, int bitmapWidth, int bitmapHeight) {
        this.context = context;
        this.page = page;
        latch = new CountDownLatch(1);
        this.decoder = decoder;
        this.rect = rect;
        this.ratio = ratio;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Reusing a pooled bitmap of exactly this width, height and config avoids a new
            // allocation per page. The null check covers a pool that has nothing of that size to
            // give.
            Bitmap usedBitmap = Glide.get(context).getBitmapPool().get(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            if (usedBitmap == null) {
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = usedBitmap;
            }
            decodedPage = decoder.decodePage(bitmap, rect, ratio);
        } catch (RuntimeException | OutOfMemoryError e) {
            // decodedPage stays null, which the waiting decoder reports as a failed decode.
            Timber.e(e, "Failed to decode page");
        } finally {
            // Counted down after decodedPage is set, or after a failure, so getDecodedPage()
            // called after await() sees the result.
            latch.countDown();
        }
    }

    /**
     * Blocks until run has finished once. It does not start the job, which has to be run
     * elsewhere, for example by queuing it with PageDecodeWorker.addJob.
     */
    public void await() throws InterruptedException {
        latch.await();
    }

    public Bitmap getDecodedPage() {
        return decodedPage;
    }

    public Page getPage() {
        return page;
    }
}
