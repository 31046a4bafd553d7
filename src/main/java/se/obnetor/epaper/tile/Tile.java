/*
 * One tile of a zoomable image pyramid: a content region at a layer whose zoom is 2 to the power
 * of the layer, with an optional decoded bitmap and a set of child tiles. The constructor links
 * the children to this parent. setBitmap pushes decode counts up the parent chain, so any ancestor
 * can cheaply tell whether something below it is decoded. coveredByChildren walks downward
 * instead, to decide whether the children together hide this tile's region.
 */
package se.obnetor.epaper.tile;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class Tile {

    /**
     * Shared by every tile built without children, so changing one leaf's getChildren result would
     * change it for all leaves.
     */
    private static final Set<Tile> EMPTY_SET = new HashSet<Tile>(0);

    private final Set<Tile> mChildren;
    private Tile mParentTile;

    private Bitmap mBitmap;
    private final RectF mOffset;
    private final double mScale;
    private final int mLayer;
    private final RectF mRegion;
    private final Rect mBitmapSourceRect;
    private final float mZoom;
    private final int mBitmapTileSize;
    private final String mId;

    // the number of decoded tiles in the tree below
    private int mNumberOfDecodedChildren;


    public Tile(final RectF offset, final RectF region, final int bitmapTileSize, final int layer, final Set<Tile> children, final String idPrefix, double scale) {
        mOffset = offset;
        mScale = scale;
        mRegion = region;
        mBitmapTileSize = bitmapTileSize;
        mLayer = layer;

        if (children != null) {
            mChildren = children;
            for (final Tile tile : mChildren) {
                tile.mParentTile = this;
            }
        } else {
            mChildren = EMPTY_SET;
        }

        // The id joins the prefix, layer and region; for example, prefix p, layer 2 and region
        // 0,0,256,256 give p_2_[0.0,0.0][256.0,256.0].
        mId = idPrefix + "_" + mLayer + "_" + mRegion.toShortString();
        // Layer 2 gives a zoom of 4, and layer -1 gives 0.5.
        if (layer >= 0) {
            mZoom = (float) Math.pow(2, layer);
        } else {
            mZoom = (float) (1.0f / Math.pow(2, -layer));
        }

        // The source rect is the region's size in bitmap pixels at this zoom and scale; a 128 by
        // 128 region at layer 1 and scale 1 gives 256 by 256.
        mBitmapSourceRect = new Rect(0, 0, (int) (mRegion.width() * mZoom * scale), (int) (mRegion.height() * mZoom * scale));
    }

    public RectF getScaledRegion() {
        // At a scale of exactly 1, the stored region itself is returned.
        if (Double.compare(1, mScale) == 0) {
            return mRegion;
        }
        // Each edge is scaled about the offset's top-left corner and truncated; with offset left
        // 100, region left 300 and scale 0.5, the left edge becomes 200.
        int left = (int) (mOffset.left + ((mRegion.left - mOffset.left) * mScale));
        int top = (int) (mOffset.top + ((mRegion.top - mOffset.top) * mScale));
        int right = (int) (mOffset.left + ((mRegion.right - mOffset.left) * mScale));
        int bottom = (int) (mOffset.top + ((mRegion.bottom - mOffset.top) * mScale));
        return new RectF(left, top, right, bottom);
    }

    void setBitmap(final Bitmap bitmap) {

        // A bitmap can be set only on an empty tile, while clearing with null is always allowed.
        if (bitmap != null && mBitmap != null) {
            throw new IllegalStateException("Cannot set the bitmap if it's already set");
        }
        // The bitmap must be exactly mBitmapTileSize pixels on each side.
        if (bitmap != null && (bitmap.getWidth() != mBitmapTileSize || bitmap.getHeight() != mBitmapTileSize)) {
            throw new IllegalArgumentException("Bitmap size does not match the tile bitmap size");
        }

        // Counts change only on transitions: null to bitmap increments every ancestor, and bitmap
        // to null decrements them.
        if (mParentTile != null) {
            if (mBitmap == null && bitmap != null) {
                mParentTile.increaseNumberOfDecodedChildren();
            } else if (mBitmap != null) {
                mParentTile.decreaseNumberOfDecodedChildren();
            }
        }

        mBitmap = bitmap;
    }

    private void increaseNumberOfDecodedChildren() {
        mNumberOfDecodedChildren++;
        if (mParentTile != null) {
            mParentTile.increaseNumberOfDecodedChildren();
        }
    }

    private void decreaseNumberOfDecodedChildren() {
        // Floors the count at zero and logs an error if decrements ever outnumber increments.
        if (--mNumberOfDecodedChildren < 0) {
            Timber.e("negative number of decoded children");
            mNumberOfDecodedChildren = 0;
        }
        if (mParentTile != null) {
            mParentTile.decreaseNumberOfDecodedChildren();
        }
    }

    /**
     * @return true if every child is either decoded or itself covered by its children,
     * false if we should continue to search for tiles that cover the region
     */
    public boolean coveredByChildren() {
        if (mChildren.isEmpty()) {
            return false;
        }
        for (Tile child : mChildren) {
            // A child covers its part if it has a bitmap or is itself covered by its own children,
            // so any undecoded leaf breaks coverage.
            if (!child.isDecoded() && !child.coveredByChildren()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "layer: " + mLayer + ", region: " + mRegion;
    }


    Bitmap getBitmap() {
        return mBitmap;
    }

    public Rect getBitmapSourceRect() {
        return mBitmapSourceRect;
    }

    public int getBitmapTileSize() {
        return mBitmapTileSize;
    }

    public Set<Tile> getChildren() {
        return mChildren;
    }

    public String getId() {
        return mId;
    }

    public int getLayer() {
        return mLayer;
    }

    public RectF getOffset() {
        return mOffset;
    }

    public Tile getParentTile() {
        return mParentTile;
    }

    public RectF getRegion() {
        return mRegion;
    }

    public double getScale() {
        return mScale;
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * Constant time, relying on the counts kept up to date by setBitmap.
     */
    public boolean isAnyChildDecoded() {
        return mNumberOfDecodedChildren > 0;
    }

    public boolean isDecoded() {
        return mBitmap != null;
    }
}
