/*
 * Draws a page thumbnail into a target rectangle and cross-fades to a replacement over DURATION
 * ms. A ValueAnimator drives the fade, and each update stores the fraction and invalidates the
 * owning view. The first thumbnail appears at once, a later one starts a fade, and one arriving
 * mid-fade is queued in next until cleanUp runs at the animator's end or cancel. It also computes
 * scale factors that fit a thumbnail into half of a target minus a split gap, which the spread
 * view uses for layout.
 */
package se.obnetor.epaper.tile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.util.Pair;

public class ThumbnailRenderer implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Cross-fade length in milliseconds.
     */
    public final static int DURATION = 200;

    private float fraction;
    private final Paint paint = new Paint();
    private View view;
    private ValueAnimator animator;
    private Bitmap oldThumbnail;
    private Bitmap thumbnail;
    /**
     * Only one queued thumbnail is kept; a newer one arriving during the same fade replaces it.
     */
    private Pair<View, Bitmap> next;

    public ThumbnailRenderer() {
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.paint.setAlpha(255);
    }

    public synchronized void setThumbnail(View target, Bitmap thumbnail) {
        if (this.thumbnail != null) {
            // A fade in progress defers the new bitmap, so fades never overlap.
            if (animator != null) {
                next = new Pair<>(target, thumbnail);
                return;
            }
            oldThumbnail = this.thumbnail;
            this.thumbnail = thumbnail;
            // At fraction 0, the new bitmap starts fully transparent over the old one.
            this.fraction = 0;
            this.view = target;
            this.animator = ValueAnimator.ofFloat(0, 1);
            this.animator.addUpdateListener(this);
            this.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    cleanUp();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cleanUp();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    fraction = 0;
                }
            });
            this.animator.setDuration(DURATION);
            this.animator.start();
        } else {
            this.thumbnail = thumbnail;
            target.invalidate();
        }
    }

    /**
     * Ends a fade by dropping the old bitmap, so draw paints only the new one at full alpha. It
     * then starts the queued thumbnail's fade against the current one.
     */
    private void cleanUp() {
        this.oldThumbnail = null;
        this.view = null;
        this.fraction = 1;
        this.animator = null;
        if (next != null) {
            Pair<View, Bitmap> queued = this.next;
            this.next = null;
            setThumbnail(queued.first, queued.second);
        }
    }

    public void draw(Canvas canvas, RectF targetRect, boolean filterBitmap) {
        paint.setFilterBitmap(filterBitmap);
        if (oldThumbnail == null) {
            paint.setAlpha(255);
        } else {

            // The old bitmap is drawn opaque and the new one is drawn over it at 255 * fraction,
            // so at a fraction of 0.5 the new one has alpha 127.
            int alpha = (int) (255 * fraction);
            paint.setAlpha(255);

            canvas.drawBitmap(oldThumbnail,
                    new Rect(0, 0, oldThumbnail.getWidth(), oldThumbnail.getHeight()),
                    targetRect,
                    paint
            );
            paint.setAlpha(alpha);
        }
        if (thumbnail != null) {
            canvas.drawBitmap(thumbnail,
                    new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight()),
                    targetRect,
                    paint
            );
        }
    }

    public int getScaledWidth(RectF target, int splitWidth) {
        return (int) (getWidth() * getScale(target, splitWidth));
    }

    public int getScaledHeight(RectF target, int splitWidth) {
        return (int) (getHeight() * getScale(target, splitWidth));
    }

    /**
     * Fits the bitmap into one half of the target after removing the gap: the height limits when
     * the bitmap's aspect is narrower than that half, and the width limits otherwise. For example,
     * a 600 by 800 bitmap in a 1000 by 800 target with no gap has aspect 0.75 against a half of
     * 0.625, so the scale is 1000 / 600 / 2, about 0.833.
     */
    private double getScale(RectF target, int splitWidth) {
        double scale;
        double aspect = (double) getWidth() / (double) getHeight();
        double compareAspect = (target.width() - splitWidth) / 2 / target.height();

        if (aspect < compareAspect) {
            // A zero dimension, as when no thumbnail is set, yields a scale of 1 instead of a
            // division by zero.
            if (getHeight() == 0) {
                return 1;
            }
            scale = target.height() / (double) getHeight();
        } else {
            if (getWidth() == 0) {
                return 1;
            }
            scale = ((target.width() - splitWidth) / (double) getWidth()) / 2;
        }
        return scale;
    }

    public int getWidth() {
        return thumbnail != null ? thumbnail.getWidth() : 0;
    }

    public int getHeight() {
        return thumbnail != null ? thumbnail.getHeight() : 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stores the fraction for the next draw, and invalidates only while a fade has a target
        // view.
        this.fraction = animation.getAnimatedFraction();
        if (this.view != null) {
            this.view.invalidate();
        }
    }

    /**
     * Leaves the renderer with no thumbnail, no fade and nothing queued.
     */
    public void destroy() {
        if (animator != null) {
            // Stopped without its callbacks, so it cannot end a later fade.
            animator.removeAllListeners();
            animator.cancel();
        }
        oldThumbnail = null;
        thumbnail = null;
        view = null;
        animator = null;
        next = null;
    }

    public boolean hasThumbnail() {
        return thumbnail != null;
    }
}
