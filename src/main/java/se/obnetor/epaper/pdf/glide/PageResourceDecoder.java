/*
 * Renders a fetched page state into a bitmap that fits the requested box while keeping the page's
 * aspect ratio. The rendering runs as a job on the shared PageDecodeWorker, and this decode thread
 * blocks until the job finishes. The bitmap is then handed to Glide backed by its bitmap pool. A
 * cancel flag that the fetcher sets on the state is honoured only before the job is queued.
 */
package se.obnetor.epaper.pdf.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.IOException;

import se.obnetor.epaper.pdf.PageDecodeJob;
import se.obnetor.epaper.pdf.PageDecodeWorker;
import se.obnetor.epaper.pdf.PdfDecoder;

public class PageResourceDecoder implements ResourceDecoder<PageDecodeState, Bitmap> {
    private final Context context;

    public PageResourceDecoder(Context context) {
        this.context = context;
    }

    @Override
    public boolean handles(PageDecodeState source, Options options) throws IOException {
        // Accepts every state; all checks happen in decode.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(PageDecodeState source, int width, int height, Options options) throws IOException {
        PdfDecoder decoder = source.getDecoder();

        try {
            float contentWidth = decoder.getContentWidth();
            float contentHeight = decoder.getContentHeight();
            RectF contentRect = new RectF(0, 0, contentWidth, contentHeight);
            // Fall back to the screen size when no target size is given
            int safeWidth = width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
            int safeHeight = height > 0 ? height : Resources.getSystem().getDisplayMetrics().heightPixels;
            double scaleH = (double) safeWidth / decoder.getContentWidth();
            double scaleV = (double) safeHeight / decoder.getContentHeight();
            // The smaller scale wins so the page fits in both directions. Example: 600x800 content
            // in a 1080x1920 box gives scaleH 1.8 and scaleV 2.4, so 1.8 is used, the height
            // becomes 1440 and the width stays 1080.
            double scaleFactor = Math.min(scaleH, scaleV);
            // Keep the page's aspect ratio within the available size
            if (scaleH < scaleV) {
                safeHeight = (int) (scaleH * decoder.getContentHeight());
            } else {
                safeWidth = (int) (scaleV * decoder.getContentWidth());
            }
            // Checked only here, after sizing and before queuing; a cancel that arrives later does
            // not stop a queued job.
            if (source.isCanceled()) {
                throw new IOException("Job canceled");
            }
            // The int casts truncate, so a very small target against a large page can end at zero.
            if (safeHeight == 0 || safeWidth == 0) {
                throw new IOException("Can't decode to size " + width + "x" + height);
            }
            PageDecodeJob pageDecodeJob = new PageDecodeJob(context, source.getPage(), decoder, contentRect, (float) scaleFactor, safeWidth, safeHeight);
            PageDecodeWorker.getInstance().addJob(pageDecodeJob);
            // Blocks this thread until the worker has run the job; an interrupt is rethrown below
            // as an IOException.
            pageDecodeJob.await();
            Bitmap bitmap = pageDecodeJob.getDecodedPage();
            if (bitmap == null) {
                throw new IOException("Failed to decode bitmap");
            }
            return new BitmapResource(bitmap, Glide.get(context).getBitmapPool());
        } catch (InterruptedException e) {
            throw new IOException("Failed to decode", e);
        }
    }
}
