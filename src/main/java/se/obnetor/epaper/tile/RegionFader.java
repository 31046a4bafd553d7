/*
 * Animates a region's fill color between a normal and a pressed color by blending each ARGB
 * channel with mCurrentBlend, where 0 is normal and 1 is pressed. Each call advances the blend one
 * step, schedules another redraw with postInvalidateDelayed and paints the rectangle, so the
 * animation runs only while the view keeps calling during its draws. fadeIn waits before rising
 * and fadeOut falls back. highlight holds a raised blend for HIGHLIGHT_DURATION and then lowers it
 * by real elapsed time. mDelay and lastDraw are shared between these paths.
 */
package se.obnetor.epaper.tile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class RegionFader {
    /**
     * A 16 ms step moves the blend by 16/30, so the blend goes from 0 to 1 in two rising steps.
     */
    private static final long ANIMATION_DURATION = 30;
    private static final long DELAY_DURATION = 50;
    private static final long HIGHLIGHT_DURATION = 1000;
    private static final long STEP_SIZE = 16;

    private final int mNormalColor;
    private final int mPressedColor;
    private long lastDraw;
    private double mCurrentBlend;
    private double mDelay;


    public RegionFader(int normalColor, int pressedColor) {
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    public void fadeIn(TileZoomView tileZoomView, Canvas canvas, Rect area, Paint paint) {
        if (mCurrentBlend < 1.0) {

            // The delay grows by 16 per call: mDelay goes 0, 16, 32, 48, then 64, so four calls
            // pass before the blend starts rising.
            if (mDelay < DELAY_DURATION) {
                mDelay += STEP_SIZE;
                tileZoomView.postInvalidateDelayed(STEP_SIZE);
            } else {

                mCurrentBlend += (float) STEP_SIZE / ANIMATION_DURATION;
                // Clamped to the range 0 to 1: the first step gives about 0.533, and the second
                // gives 1.067, which is clamped to 1.
                mCurrentBlend = Math.max(0, Math.min(1, mCurrentBlend));
                tileZoomView.postInvalidateDelayed(STEP_SIZE);
            }
        }
        draw(canvas, area, paint);
    }

    public void fadeOut(TileZoomView tileZoomView, Canvas canvas, Rect area, Paint paint) {
        // mDelay is reset only once the blend is fully back to normal, so a fadeIn after a partial
        // fade-out skips the delay.
        if (mCurrentBlend > 0) {
            mCurrentBlend -= Math.max(0, (float) STEP_SIZE / ANIMATION_DURATION);
            mCurrentBlend = Math.max(0, Math.min(1, mCurrentBlend));
            tileZoomView.postInvalidateDelayed(STEP_SIZE);
        } else {
            mDelay = 0;
        }
        draw(canvas, area, paint);
    }

    private void draw(Canvas canvas, Rect area, Paint paint) {
        // Linear blend per channel, truncated to int; at a blend of 0.5, a normal channel of 0 and
        // a pressed channel of 200 give 100.
        paint.setColor(Color.argb(
                (int) (Color.alpha(mNormalColor) * (1 - mCurrentBlend) + Color.alpha(mPressedColor) * mCurrentBlend),
                (int) (Color.red(mNormalColor) * (1 - mCurrentBlend) + Color.red(mPressedColor) * mCurrentBlend),
                (int) (Color.green(mNormalColor) * (1 - mCurrentBlend) + Color.green(mPressedColor) * mCurrentBlend),
                (int) (Color.blue(mNormalColor) * (1 - mCurrentBlend) + Color.blue(mPressedColor) * mCurrentBlend)
        ));
        canvas.drawRect(area, paint);
    }

    public boolean highlight(TileZoomView tileZoomView, Canvas canvas, Rect area, Paint paint) {
        // Uses the real milliseconds since the previous highlight frame, or one nominal 16 ms step
        // on the first frame.
        long step = lastDraw != 0 ? System.currentTimeMillis() - lastDraw : STEP_SIZE;

        Log.d("STEP", "" + step);
        // Animates only when the blend was already raised elsewhere; at zero it just clears the
        // timing and paints the normal color.
        if (mCurrentBlend > 0) {

            if (mDelay < HIGHLIGHT_DURATION) {
                mDelay += step;
            } else {
                // After the hold, the blend drops by elapsed time divided by 30, so a 16 ms frame
                // lowers it by about 0.53.
                mCurrentBlend -= Math.max(0, (float) step / ANIMATION_DURATION);
                mCurrentBlend = Math.max(0, Math.min(1, mCurrentBlend));
            }
            tileZoomView.postInvalidateDelayed(STEP_SIZE);
        } else {
            mDelay = 0;
            lastDraw = 0;

        }
        // Kept only while the highlight shows, so a later highlight starts from a fresh step.
        lastDraw = mCurrentBlend > 0 ? System.currentTimeMillis() : 0;

        draw(canvas, area, paint);
        // True while the region still shows any pressed color, so the caller knows to keep
        // drawing.
        return mCurrentBlend > 0;
    }
}
