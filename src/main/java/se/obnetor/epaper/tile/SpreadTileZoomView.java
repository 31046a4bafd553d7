/*
 * Two-page spread view that keeps one ThumbnailRenderer per page and draws the pages side by side
 * around the center of the target area, separated by a gap when split. When the target area is
 * empty, it measures the content from both renderers' scaled sizes and has the base view
 * initialise the area. The split flag and the empty-side flags are read on every draw by the
 * sizing methods, so they affect placement from the next draw on. reset swaps in fresh renderers,
 * dropping old thumbnails and fades.
 */
package se.obnetor.epaper.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import se.obnetor.epaper.model.SpreadUtil;
import se.obnetor.epaper.util.TileUtil;

public class SpreadTileZoomView extends TileZoomView {

    private ThumbnailRenderer leftThumbnailRenderer;
    private ThumbnailRenderer rightThumbnailRenderer;
    private boolean mSplit;
    private boolean leftSideIsEmpty;
    private boolean rightSideIsEmpty;

    public SpreadTileZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftThumbnailRenderer = new ThumbnailRenderer();
        rightThumbnailRenderer = new ThumbnailRenderer();
    }

    @Override
    public void reset() {
        super.reset();
        // Destroying first stops any running fade without callbacks, before the new renderers take
        // over.
        leftThumbnailRenderer.destroy();
        rightThumbnailRenderer.destroy();
        leftThumbnailRenderer = new ThumbnailRenderer();
        rightThumbnailRenderer = new ThumbnailRenderer();
    }

    @Override
    protected void drawThumbnail(final Canvas canvas) {
        RectF targetRect = getTargetArea();

        if (getTargetArea().isEmpty()) {
            // Content size is measured against the whole view, not against a target area.
            initTargetArea(getContentWidth(), getContentHeight());
        } else {
            targetRect.set(getTargetArea());
        }

        leftThumbnailRenderer.draw(canvas, leftHalf(targetRect), shouldRenderTiles());
        rightThumbnailRenderer.draw(canvas, rightHalf(targetRect), shouldRenderTiles());
    }

    private int getContentHeight() {
        RectF mainArea = new RectF(0, 0, getWidth(), getHeight());
        int splitWidth = getSplitWidth(mainArea);

        // An empty page adds no height, so only the other page's scaled height counts; with both
        // pages present, the smaller height is used.
        if (leftSideIsEmpty) {
            return rightThumbnailRenderer.getScaledHeight(mainArea, splitWidth);
        }

        if (rightSideIsEmpty) {
            return leftThumbnailRenderer.getScaledHeight(mainArea, splitWidth);
        }

        return Math.min(leftThumbnailRenderer.getScaledHeight(mainArea, splitWidth), rightThumbnailRenderer.getScaledHeight(mainArea, splitWidth));
    }

    private int getContentWidth() {
        RectF mainArea = new RectF(0, 0, getWidth(), getHeight());
        int splitWidth = getSplitWidth(mainArea);

        int leftSide = leftThumbnailRenderer.getScaledWidth(mainArea, splitWidth);
        int rightSide = rightThumbnailRenderer.getScaledWidth(mainArea, splitWidth);
        // Each half reserves the wider page's width; for example, pages scaled to 300 and 280 wide
        // with a 20 gap give 300 * 2 + 20 = 620.
        return Math.max(leftSide, rightSide) * 2 + splitWidth;
    }

    private RectF leftHalf(RectF area) {
        // The left page ends half a gap left of center and extends left by its scaled width;
        // getSplitWidth / 2 is integer division.
        float spreadRight = area.centerX() - (getSplitWidth(area) / 2);
        float spreadLeft = spreadRight - leftThumbnailRenderer.getScaledWidth(area, getSplitWidth(area));

        int height = leftThumbnailRenderer.getScaledHeight(area, getSplitWidth(area));
        // height / 2 is integer division, so an odd height of 401 gives 200 on each side and a
        // rectangle 400 tall.
        float top = area.centerY() - (height / 2);
        float bottom = area.centerY() + (height / 2);

        return new RectF(spreadLeft, top, spreadRight, bottom);
    }

    private RectF rightHalf(RectF area) {
        // Mirror of leftHalf: the right page starts half a gap right of center.
        float spreadLeft = area.centerX() + (getSplitWidth(area) / 2);
        float spreadRight = spreadLeft + rightThumbnailRenderer.getScaledWidth(area, getSplitWidth(area));

        int height = rightThumbnailRenderer.getScaledHeight(area, getSplitWidth(area));
        float top = area.centerY() - (height / 2);
        float bottom = area.centerY() + (height / 2);

        return new RectF(spreadLeft, top, spreadRight, bottom);
    }

    @Override
    protected boolean hasThumbnail() {
        return leftThumbnailRenderer.hasThumbnail() || rightThumbnailRenderer.hasThumbnail();
    }

    public void setLeftContentThumbnail(Bitmap thumbnail) {
        leftThumbnailRenderer.setThumbnail(this, thumbnail);
    }

    public void setRightContentThumbnail(Bitmap thumbnail) {
        rightThumbnailRenderer.setThumbnail(this, thumbnail);
    }

    /**
     * The gap is derived from the left page, scaled by TileUtil.scaleToFit against the area's
     * height, and both halves use it; it is 0 when not split.
     */
    private int getSplitWidth(RectF area) {
        if (mSplit) {
            double scale = TileUtil.scaleToFit((int) area.height(), leftThumbnailRenderer.getHeight());
            return SpreadUtil.getSplitWidth((int) ((double) leftThumbnailRenderer.getWidth() * scale), (int) (leftThumbnailRenderer.getHeight() * scale));
        } else {
            return 0;
        }
    }

    public void setLeftSideIsEmpty() {
        leftSideIsEmpty = true;
    }

    public void setRightSideIsEmpty() {
        rightSideIsEmpty = true;
    }

    public void setSplit(boolean split) {
        mSplit = split;
    }
}
