/*
 * Single-page zoom view that draws one cross-fading thumbnail through a ThumbnailRenderer. The
 * thumbnail goes into the view's target area, or, while that area is empty, into a rectangle
 * fitted from the thumbnail's pixel size.
 */
package se.obnetor.epaper.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import se.obnetor.epaper.settings.Settings;

public class PageTileZoomView extends TileZoomView {

    private ThumbnailRenderer mThumbnailRenderer = new ThumbnailRenderer();
    private final RectF mThumbnailTargetRect = new RectF();

    public PageTileZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running fade and drops the renderer's bitmaps once the base view has been torn
        // down.
        mThumbnailRenderer.destroy();
    }

    @Override
    protected void drawThumbnail(final Canvas canvas) {
        // With no target area yet, the thumbnail's own size decides placement, and the setting
        // chooses between filling the screen width and fitting the whole page.
        if (getTargetArea().isEmpty()) {
            if (Settings.getInstance(getContext()).getFitPageToScreenWidth()) {
                fitContentWidthToDisplayArea(mThumbnailTargetRect, mThumbnailRenderer.getWidth(), mThumbnailRenderer.getHeight());
            } else {
                fitAreaInDisplayArea(mThumbnailTargetRect, mThumbnailRenderer.getWidth(), mThumbnailRenderer.getHeight());
            }
        } else {
            mThumbnailTargetRect.set(getTargetArea());
        }
        // shouldRenderTiles is passed as the renderer's bitmap filtering flag.
        mThumbnailRenderer.draw(canvas, mThumbnailTargetRect, shouldRenderTiles());
    }

    @Override
    protected boolean hasThumbnail() {
        return mThumbnailRenderer.hasThumbnail();
    }

    /**
     * The renderer shows the first thumbnail at once and cross-fades to later ones, invalidating
     * this view.
     */
    public void setContentThumbnail(Bitmap thumbnail) {
        mThumbnailRenderer.setThumbnail(this, thumbnail);
    }
}
