/*
 * Draws one page of a two-page spread as a Glide target and shares a single merged bitmap with its
 * partner target, which draws the other page. setOther links the two sides both ways. Each side
 * stores its loaded page or placeholder, and the side that completes the pair builds a canvas
 * sized for both pages plus an optional gap. renderBoth then draws both halves onto that canvas,
 * and the result is handed to the view as its thumbnail. clear cuts the link and releases the
 * pooled bitmap.
 */
package se.obnetor.epaper.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.model.SpreadUtil;
import se.obnetor.epaper.pdf.PdfThumbnailBitmapPool;
import se.obnetor.epaper.tile.SpreadTileZoomView;

public class SpreadViewTarget extends BaseTarget<Bitmap> {

    public static final int RIGHT = 1;
    public static final int SPLIT_WIDTH = 16;
    public static final int LEFT = 0;
    /**
     * Static, so every instance shares it, which keeps the two sides of a pair from building or
     * swapping the merged canvas at the same time.
     */
    private static final Object LOCK = new Object();

    private final int side;
    private final boolean split;
    /**
     * Gap in pixels between the two pages, used only when split is true.
     */
    private int splitWidth;
    private final SpreadTileZoomView view;
    private final String id;
    /**
     * Pool key of the merged bitmap, built from both page ids and the canvas size; clear uses it
     * to release the bitmap.
     */
    private String cacheKey;
    private Paint mPaint;


    private Canvas canvas;
    private Bitmap mergedBitmap;
    /**
     * Partner for the opposite page; the two reference each other, and usually only one of them
     * owns the shared canvas.
     */
    private SpreadViewTarget other;
    public Drawable placeholder;
    private Bitmap resource;


    public SpreadViewTarget(SpreadTileZoomView view, int side, String id, SpreadViewTarget other, boolean split) {
        this.side = side;
        this.split = split;
        this.view = view;
        this.id = id;
        mPaint = new Paint();
        mPaint.setAlpha(255);
        setOther(other);
    }

    private void renderBoth() {
        if(getOther() != null) {
            getOther().render();
        }
        render();

    }

    /**
     * Reports half the view width, since each target fills one page of the spread, once the view
     * is about to draw and so has real dimensions.
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Read again, as the observer taken before attach is merged into the window's
                // one and no longer alive.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                cb.onSizeReady(view.getWidth() / 2, view.getHeight());
                return true;
            }
        });
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }

    /**
     * Sets the back-reference as well, so either side can reach the other's resource and canvas.
     */
    public void setOther(SpreadViewTarget other) {
        if(other != null) {
            other.other = this;
        }
        this.other = other;
    }

    private void render() {
        Bitmap bitmap = getMergedBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // bitmap is twice as wide as normal
        int normalWidth = (w - splitWidth()) / 2;
        // With h taken from the same bitmap, yPos works out to 0, so each page fills the full
        // canvas height.
        int yPos = (h - bitmap.getHeight()) / 2;
        if (resource != null) {
            Rect src = new Rect(0, 0, resource.getWidth(), resource.getHeight());
            int left, right;
            // For a 1216x800 canvas with a 16 px gap, normalWidth is (1216-16)/2 = 600, so LEFT
            // covers x 0..600 and RIGHT covers 616..1216.
            if (side == LEFT) {
                left = 0;
                right = normalWidth;
            } else {
                left = splitWidth() + normalWidth;
                right = splitWidth() + normalWidth * 2;
            }

            Rect destination = new Rect(left, yPos, right, yPos + h);
            getCanvas().drawBitmap(resource, src, destination, mPaint);
        } else if (this.placeholder != null) {
            int left, right;
            if (side == LEFT) {
                left = 0;
                right = normalWidth;
            } else {
                left = splitWidth() + normalWidth;
                right = splitWidth() + normalWidth * 2;
            }

            placeholder.setBounds(left, yPos, right, yPos + h);
            placeholder.draw(getCanvas());
        }
    }
    @Override
    public void onLoadCleared(Drawable placeholder) {
        clear();
        this.placeholder = placeholder;
    }

    @Override
    public void onLoadStarted(final Drawable placeholder) {
        view.getViewTreeObserver();
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                // A real page that has already arrived wins, so the placeholder is not drawn over
                // it.
                if(resource != null) {
                    return;
                }


                SpreadViewTarget.this.placeholder = placeholder;
                // Sizes the spread from the placeholder's shape fitted into the view, so
                // placeholders get a canvas before any page loads.
                Rect spreadSize = size(view.getWidth(), view.getHeight(), placeholder);
                setSplitWidth(SpreadUtil.getSplitWidth(spreadSize.width(), spreadSize.height()));
                createSpreadCanvas(spreadSize.width() * 2 + splitWidth(), spreadSize.height());
                renderBoth();
                if(view != null && getMergedBitmap() != null) {
                    view.setLeftContentThumbnail(getMergedBitmap());
                }

            }
        });
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if(resource == null) {
            return;
        }
        this.resource = resource;
        this.placeholder = null;

        // Waits until both pages have loaded; the side that arrives second builds the canvas and
        // draws both.
        if(other != null && other.resource == null) {
            return;
        }

        setSplitWidth(SpreadUtil.getSplitWidth(resource.getWidth(), resource.getHeight()));
        // A canvas twice the page width plus the gap; for 600x800 pages and a 16 px gap, that is
        // 1216x800.
        createSpreadCanvas(resource.getWidth() * 2 + splitWidth(), resource.getHeight());


        renderBoth();
        if(view != null && getMergedBitmap() != null) {
            view.setLeftContentThumbnail(getMergedBitmap());
        }
    }


    /**
     * Fits the placeholder inside the view while keeping its aspect ratio, using the screen size
     * when the view has not been laid out yet. For a 1000x800 view and a 500x1000 placeholder, the
     * width scale is 2 and the height scale is 0.8, so the result is 400x800.
     */
    private Rect size(int width, int height, Drawable placeholder) {
        if (width <= 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        if (height <= 0) {
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        double widthScale = (double) width / (double) placeholder.getIntrinsicWidth();
        double heightScale = (double) height / (double) placeholder.getIntrinsicHeight();

        if (widthScale < heightScale) {
            height = (int) (placeholder.getIntrinsicHeight() * widthScale);
        } else {
            width = (int) (placeholder.getIntrinsicWidth() * heightScale);
        }

        return new Rect(0, 0, width, height);
    }

    private void createSpreadCanvas(int width, int height) {

        synchronized (LOCK) {
            // An existing canvas of the right size on either side is kept. Otherwise both sides
            // drop theirs, and this side builds a new one.
            if (canvas != null || (other != null && other.canvas != null)) {
                Bitmap existingBitmap = getMergedBitmap();
                if(existingBitmap.getHeight() == height && existingBitmap.getWidth() == width) {
                    return;
                }

                invalidateCanvas();
            }
            String leftId = "";
            String rightId = "";

            if(side == LEFT) {
                leftId = id;
                if(other != null) {
                    rightId = other.id;
                }
            } else {
                rightId = id;
                if(other != null) {
                    leftId = other.id;
                }

            }
            // With ids "p1" (left) and "p2" (right), this gives "p1p21216x800", so both sides of
            // the same spread at the same size share one pooled bitmap.
            cacheKey = leftId + rightId + width + "x" + height;

            mergedBitmap = PdfThumbnailBitmapPool.getMergedBitmap(cacheKey);

            if(mergedBitmap == null) {
                mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                PdfThumbnailBitmapPool.addMergedBitmap(cacheKey, mergedBitmap);
            }

            // Fills the bitmap with the paper colour so the gap and any undrawn half show as
            // background.
            if(Config.getConfiguration(view.getContext()) != null && !mergedBitmap.isRecycled()) {
                mergedBitmap.eraseColor(Config.getConfiguration(view.getContext()).getPaper().getBackgroundColor());
            }

            canvas = new Canvas(mergedBitmap);
            canvas.setDensity(Config.getInstance().getMetrics().densityDpi);

            mPaint = new Paint();
            mPaint.setAlpha(255);
        }
    }

    private void invalidateCanvas() {
        mergedBitmap = null;
        canvas = null;
        if(other != null) {
            other.mergedBitmap = null;
            other.canvas = null;
        }

    }


    /**
     * Falls back to the partner, since the canvas lives on whichever side created it.
     */
    private Canvas getCanvas() {

        return (canvas == null ? other.canvas : canvas);
    }


    public Bitmap getMergedBitmap() {
        return (mergedBitmap == null? other.mergedBitmap : mergedBitmap);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * onLoadCleared and onDestroy both end here, and this drops every reference to loaded pages
     * and the merged bitmap.
     */
    private void clear() {
        if(cacheKey != null) {
            // Releases the pooled merged bitmap for this spread.
            PdfThumbnailBitmapPool.clearBitmapWithKey(cacheKey);
        }
        // The link is cut both ways, so the partner no longer renders this cleared side.
        if (other != null) {
            other.other = null;
        }
        placeholder = null;
        resource = null;
        mergedBitmap = null;
        canvas = null;
        other = null;
    }

    /**
     * Returns 0 when the spread is not split, so the two pages touch.
     */
    private int splitWidth() {
        return (split ? splitWidth : 0);
    }

    public SpreadViewTarget getOther() {
        return other;
    }

    public Bitmap getResource() {
        return resource;
    }

    public void setSplitWidth(int splitWidth) {
        this.splitWidth = splitWidth;
    }
}
