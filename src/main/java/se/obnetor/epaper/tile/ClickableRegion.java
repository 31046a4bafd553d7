/*
 * Wraps one clickable page area together with its on-screen rectangle. It hands press fades to a
 * RegionFader built from the two colors, and highlight drawing to an optional RegionHighlighter. A
 * null highlighter turns every highlight call into a no-op that returns false.
 */
package se.obnetor.epaper.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import se.obnetor.epaper.model.area.Area;
import se.obnetor.epaper.tile.highlight.RegionHighlighter;

public class ClickableRegion {
    private final Area area;
    private final RectF region;
    private final RegionFader fader;
    private final RegionHighlighter highlight;


    public ClickableRegion(final Area area, final int normalColor, final int pressedColor, final RectF region, RegionHighlighter highlight) {
        this.area = area;
        this.region = region;
        fader = new RegionFader(normalColor, pressedColor);
        this.highlight = highlight;
    }

    public String getId() {
        return this.area.getProperties().getArticleId();
    }

    /**
     * Gives the rectangle's width times height; for example, a 100 by 50 rectangle gives 5000.
     */
    public float getArea() {
        return region.width() * region.height();
    }

    public void fadeIn(TileZoomView tileZoomView, Canvas canvas, Rect area, Paint paint) {
        fader.fadeIn(tileZoomView, canvas, area, paint);
    }

    public void fadeOut(TileZoomView tileZoomView, Canvas canvas, Rect area, Paint paint) {
        fader.fadeOut(tileZoomView, canvas, area, paint);
    }

    /**
     * The flag is inverted: highlighting marks the highlighter as not completed, so getHighlighted
     * reports true until the highlighter completes.
     */
    public void setHighlight(boolean highlight) {
        if (this.highlight != null) {
            this.highlight.setCompleted(!highlight);
        }
    }

    public boolean getHighlighted() {
        return this.highlight != null && !this.highlight.getCompleted();
    }

    public boolean highlight(TileZoomView tileZoomView, Canvas canvas, Rect area) {
        // The short-circuit keeps a null highlighter from being called; otherwise the
        // highlighter's own result is returned.
        return highlight != null && this.highlight.highlight(tileZoomView, canvas, area);
    }

    public Area getClickArea() {
        return area;
    }


    public RectF getRegion() {
        return region;
    }
}
