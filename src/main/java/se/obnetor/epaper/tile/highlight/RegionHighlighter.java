/*
 * Drives a timed highlight: each highlight call computes progress from the wall clock, hands it to
 * the subclass draw, and schedules a redraw 16 ms later. Nothing is drawn until
 * setCompleted(false) arms it.
 */
package se.obnetor.epaper.tile.highlight;

import android.graphics.Canvas;
import android.graphics.Rect;

import se.obnetor.epaper.tile.TileZoomView;

public abstract class RegionHighlighter {

    private static final long STEP_SIZE = 16;
    private long startHighlight;
    private boolean completed = true;

    public boolean highlight(TileZoomView tileZoomView, Canvas canvas, Rect hotSpotBounds) {

        if (completed) {
            return false;
        }

        if (startHighlight == 0) {
            startHighlight = System.currentTimeMillis();
        }

        // Elapsed time over duration: 250 ms into a 1000 ms run gives 0.25; the last frame is
        // clamped to 1 and ends the run.
        float percent = (float) (System.currentTimeMillis() - startHighlight)
                / highlightDuration();

        if (percent >= 1) {
            setCompleted(true);
            percent = 1;
        }

        draw(canvas, hotSpotBounds, percent);
        tileZoomView.postInvalidateDelayed(STEP_SIZE);

        return !completed;
    }

    protected abstract void draw(Canvas canvas, Rect hotSpotBounds, float percent);

    public boolean getCompleted() {
        return completed;
    }

    protected abstract long highlightDuration();

    /**
     * Completing clears the start time, so the next armed run starts its clock afresh.
     */
    public void setCompleted(boolean completed) {
        if(completed) {
            startHighlight = 0;
            this.completed = true;
        }

        this.completed = completed;
    }
}
