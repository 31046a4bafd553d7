/*
 * Fills a hotspot rectangle with a color blended between a normal and a pressed color, as the
 * per-frame drawing step of the RegionHighlighter timing loop. The supplied interpolator shapes
 * the blend over a fixed one-second run, so a blinking interpolator swings the fill to the pressed
 * color and back.
 */
package se.obnetor.epaper.tile.highlight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;

public class ColorRegionHighlighter extends RegionHighlighter {

    private static final long TOTAL_DURATION = 1000;
    private final int mNormalColor;
    private final int mPressedColor;
    private final Interpolator interpolator;
    private Paint paint;

    public ColorRegionHighlighter(int normalColor, int pressedColor,
                                  Interpolator interpolator) {
        this.mNormalColor = normalColor;
        this.mPressedColor = pressedColor;
        // One Paint is reused for every frame; only its color changes.
        this.paint = new Paint();
        this.interpolator = interpolator;
    }


    @Override
    protected void draw(Canvas canvas, Rect hotSpotBounds, float percent) {

        float interpolation = interpolator.getInterpolation(percent);

        // Each ARGB channel is mixed linearly and truncated to int: with interpolation 0.5, alphas
        // 255 and 0 give 127.
        int color = Color.argb(
                (int) (Color.alpha(mNormalColor) * (1 - interpolation) + Color.alpha(mPressedColor) * interpolation),
                (int) (Color.red(mNormalColor) * (1 - interpolation) + Color.red(mPressedColor) * interpolation),
                (int) (Color.green(mNormalColor) * (1 - interpolation) + Color.green(mPressedColor) * interpolation),
                (int) (Color.blue(mNormalColor) * (1 - interpolation) + Color.blue(mPressedColor) * interpolation)
        );

        paint.setColor(color);
        canvas.drawRect(hotSpotBounds, paint);
    }

    @Override
    protected long highlightDuration() {
        return TOTAL_DURATION;
    }
}
