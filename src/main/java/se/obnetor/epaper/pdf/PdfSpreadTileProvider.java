/*
 * Places one or two single-page PDF decoders side by side as a spread in one shared coordinate
 * space, then tiles and renders that space. initialize must run first: it creates a decoder for
 * each non-null file and fixes each page's horizontal offset. createTiles then centres pages of
 * differing aspect ratio vertically, derives the lowest zoom layer from the display height and has
 * Tiler cover each page with tiles. decodeTile maps a tile back into its page by subtracting those
 * offsets and renders it through that page's decoder. onDestroy closes both decoders, after which
 * decodeTile does nothing.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import se.obnetor.epaper.model.SpreadUtil;
import se.obnetor.epaper.tile.Tile;
import se.obnetor.epaper.tile.TileBitmapFileCache;
import se.obnetor.epaper.tile.TileProvider;
import se.obnetor.epaper.tile.Tiler;
import se.obnetor.epaper.util.TileUtil;

public class PdfSpreadTileProvider implements TileProvider {
    /**
     * Highest layer handed to Tiler; the lowest comes from the display scale in createTiles.
     */
    private static final int MAX_LAYER = 4;
    /**
     * Tile edge length handed to Tiler for both pages.
     */
    private static final int TILE_SIZE = 544;
    private final AtomicBoolean mDelayDestroy = new AtomicBoolean();
    private final AtomicBoolean mShouldDestroy = new AtomicBoolean();

    private final File mLeftFile;

    private final File mRightFile;

    private final PdfDecoderFactory decoderFactory;

    private PdfDecoder mLeftPage;
    private PdfDecoder mRightPage;

    /**
     * Lowest layer, floor(log2(scale)): a 1000-pixel display over a 2000-high spread gives scale
     * 0.5 and layer -1. decodeTile caches only tiles at or below max(0, this).
     */
    private int mMinLayer;

    /**
     * X position of the left page; nonzero only with two pages and a split, where it pushes the
     * narrower left page against the gap.
     */
    private float mLeftPageOffset;

    /**
     * X where the right page starts; decodeTile sends every tile whose left edge lies before it to
     * the left page.
     */
    private float mRightPageOffset;

    /**
     * Set by initialize, cleared by destroy; decodeTile does nothing while false.
     */
    private boolean mInitialized;

    /**
     * Display height over spread content height, set on each createTiles call.
     */
    private float scale;

    private final String mIssueId;
    private final boolean mSplit;

    /**
     * Y shifts that centre each page inside its half; both are zero unless the two pages' aspect
     * ratios differ.
     */
    private float mLeftPageVerticalOffset;
    private float mRightPageVerticalOffset;
    /**
     * Reused by every decodeTile call, which overwrites it and shifts it into page coordinates
     * before rendering.
     */
    private final RectF mTileRegion = new RectF();

    public PdfSpreadTileProvider(File leftPdf, File rightPdf, String issueId, boolean split, PdfDecoderFactory decoderFactory) {
        this.mLeftFile = leftPdf;
        this.mRightFile = rightPdf;
        this.mIssueId = issueId;
        this.mSplit = split;
        this.decoderFactory = decoderFactory;
    }

    /**
     * Decoders are created only for non-null files, so a non-null decoder always has its file for
     * tile keys. Both offsets read the decoders through getContentWidth and getSplitWidth, so they
     * are computed after the decoders are assigned.
     */
    @Override
    public void initialize(Context context) {
        if (mLeftFile != null) {
            mLeftPage = decoderFactory.create(mLeftFile, context);
        }
        if (mRightFile != null) {
            mRightPage = decoderFactory.create(mRightFile, context);
        }

        mRightPageOffset = getRightPageOffset(mLeftPage, mRightPage);
        mLeftPageOffset = getLeftPageOffset(mLeftPage, mRightPage);
        mInitialized = true;
    }

    /**
     * With two pages and a split, returns the spread width left over after both pages, each scaled
     * by TileUtil.scaleToFit to the spread height, and the gap. Scaled widths 500 and 600 with a
     * 20 gap give a 1220 spread and an offset of 100, so the left page spans 100 to 600 and ends
     * at the gap. Otherwise the left page starts at 0.
     */
    private float getLeftPageOffset(PdfDecoder leftPage, PdfDecoder rightPage) {
        if (rightPage != null && leftPage != null && mSplit) {
            double rightPageScale = TileUtil.scaleToFit(getContentHeight(), rightPage.getContentHeight());
            double leftPageScale = TileUtil.scaleToFit(getContentHeight(), leftPage.getContentHeight());
            return (float) (getContentWidth() - (rightPageScale * rightPage.getContentWidth()) - (leftPageScale * leftPage.getContentWidth()) - getSplitWidth());
        }
        return 0;
    }


    /**
     * With two pages the right page starts just past the gap, at half of spread width plus gap:
     * (1220 + 20) / 2 = 620 in the example above, with integer division truncating an odd sum. A
     * single page gives that page's width plus the gap.
     */
    private float getRightPageOffset(final PdfDecoder leftPage, final PdfDecoder rightPage) {
        if (rightPage != null && leftPage != null) {
            return (getContentWidth() + getSplitWidth()) / 2;
        }
        if (leftPage != null) {
            return leftPage.getContentWidth() + getSplitWidth();
        }
        if (rightPage != null) {
            return rightPage.getContentWidth() + getSplitWidth();
        }
        return 0;
    }

    /**
     * Takes its size from the left page, or the right if there is no left; zero when not split or
     * with no page at all.
     */
    private int getSplitWidth() {
        PdfDecoder page = mLeftPage == null ? mRightPage : mLeftPage;
        return mSplit && page != null ?
                SpreadUtil.getSplitWidth(
                        page.getContentWidth(),
                        page.getContentHeight()) :
                0;
    }

    @Override
    public Set<Tile> createTiles(final int displayWidth, final int displayHeight) {
        Set<Tile> tiles = new HashSet<Tile>();

        // Reset on each call so offsets from an earlier layout never carry over when the ratios
        // now match.
        mLeftPageVerticalOffset = 0f;
        mRightPageVerticalOffset = 0f;
        //Don't have to adjust the offsets if the pages have the same aspect ratio
        if (mLeftPage != null && mRightPage != null) {
            double leftPageR = (double) mLeftPage.getContentHeight() / mLeftPage.getContentWidth();
            double rightPageR = (double) mRightPage.getContentHeight() / mRightPage.getContentWidth();
            // Double.compare tests the ratios exactly, so any difference, however small, triggers
            // centring.
            if (Double.compare(leftPageR, rightPageR) != 0) {//different aspect ratio
                mLeftPageVerticalOffset = verticalOffsetFittingInside(mLeftPage, getMaxPageContentArea());
                mRightPageVerticalOffset = verticalOffsetFittingInside(mRightPage, getMaxPageContentArea());
            }
        }
        RectF leftArea = getLeftContentArea();
        RectF rightArea = getRightContentArea();

        // The scale fits the spread's height to the display height; width plays no part.
        scale = (float) displayHeight / getContentHeight();
        mMinLayer = (int) Math.floor(Math.log(scale) / Math.log(2));

        if (leftArea != null && mLeftPage != null) {
            double leftScaleToHeight = TileUtil.scaleToFit(getMaxPageContentArea(),
                    mLeftPage.getContentWidth(),
                    mLeftPage.getContentHeight());
            // Tiles cover the page at its own unscaled size, shifted by its offsets and keyed by
            // file name and issue id. The page's fit factor for the max page area is passed
            // through to each tile.
            tiles.addAll(Tiler.coverAreaWithTiles(new RectF(mLeftPageOffset,
                            mLeftPageVerticalOffset,
                            mLeftPage.getContentWidth() + mLeftPageOffset,
                            mLeftPageVerticalOffset + mLeftPage.getContentHeight()),
                    TILE_SIZE,
                    mMinLayer,
                    MAX_LAYER,
                    mLeftFile.getName() + "_" + mIssueId,
                    leftScaleToHeight));
        }

        if (rightArea != null && mRightPage != null) {
            double rightScaleToHeight = TileUtil.scaleToFit(getMaxPageContentArea(),
                    mRightPage.getContentWidth(),
                    mRightPage.getContentHeight());
            tiles.addAll(Tiler.coverAreaWithTiles(new RectF(mRightPageOffset,
                            mRightPageVerticalOffset,
                            mRightPage.getContentWidth() + mRightPageOffset,
                            mRightPageVerticalOffset + mRightPage.getContentHeight()),
                    TILE_SIZE,
                    mMinLayer,
                    MAX_LAYER,
                    mRightFile.getName() + "_" + mIssueId,
                    rightScaleToHeight));
        }

        return tiles;
    }

    /**
     * Returns half the height left over once the page is fitted into the area, which centres it: a
     * 1000-high area and an 800-high fit give 100.
     */
    private float verticalOffsetFittingInside(PdfDecoder page, RectF maxPageContentArea) {
        RectF scaledArea = TileUtil.scaleToFitWithin(maxPageContentArea, page.getContentWidth(), page.getContentHeight());
        return ((maxPageContentArea.height() - scaledArea.height()) / 2f);
    }

    /**
     * Get max area where a page can be placed.
     * ------------
     * |  P |  P  |
     * | MAX|   A |
     * |    | X   |
     * |    |     |
     * ------------
     *
     * @return area
     */
    private RectF getMaxPageContentArea() {
        // A spread 1220 wide with a 20 gap gives each page a 600-wide, full-height area.
        return new RectF(0, 0, (getContentWidth() - getSplitWidth()) / 2, getContentHeight());
    }


    /**
     * Null without a left page; otherwise the page fitted into the max area and shifted by the
     * current left offsets, so it reflects the vertical offsets set just before it in createTiles.
     */
    private RectF getLeftContentArea() {
        if (mLeftPage != null) {
            RectF leftArea = TileUtil.scaleToFitWithin(getMaxPageContentArea(), mLeftPage.getContentWidth(), mLeftPage.getContentHeight());
            leftArea.offset(mLeftPageOffset, mLeftPageVerticalOffset);
            return leftArea;
        }

        return null;
    }

    private RectF getRightContentArea() {
        if (mRightPage != null) {
            RectF rightArea = TileUtil.scaleToFitWithin(getMaxPageContentArea(), mRightPage.getContentWidth(), mRightPage.getContentHeight());
            rightArea.offset(mRightPageOffset, mRightPageVerticalOffset);
            return rightArea;
        }
        return null;
    }

    /**
     * With two pages the width is twice the wider page after scaling to the spread height, plus
     * the gap, truncated to int; the offsets above are derived from it. A single page is doubled
     * with no gap, leaving an empty half; no pages give 0.
     */
    @Override
    public int getContentWidth() {
        if (mLeftPage != null && mRightPage != null) {
            double firstPageScale = TileUtil.scaleToFit(getContentHeight(), mLeftPage.getContentHeight());
            double secondPageScale = TileUtil.scaleToFit(getContentHeight(), mRightPage.getContentHeight());
            return (int) (Math.max(mLeftPage.getContentWidth() * firstPageScale, mRightPage.getContentWidth() * secondPageScale) * 2 + getSplitWidth());
        }
        if (mLeftPage != null) {
            return mLeftPage.getContentWidth() * 2;
        }
        if (mRightPage != null) {
            return mRightPage.getContentWidth() * 2;
        }
        return 0;
    }

    /**
     * The taller page sets the spread height, and the width sums scale the other page to it.
     */
    @Override
    public int getContentHeight() {
        if (mLeftPage != null && mRightPage != null) {
            return Math.max(mLeftPage.getContentHeight(), mRightPage.getContentHeight());
        }
        if (mLeftPage != null) {
            return mLeftPage.getContentHeight();
        }
        if (mRightPage != null) {
            return mRightPage.getContentHeight();
        }
        return 0;
    }

    /**
     * Returns early when the file cache is absent, before initialize and after destroy.
     */
    @Override
    public void decodeTile(final Tile tile, final Bitmap bitmap) {
        if (TileBitmapFileCache.getInstance() == null || !mInitialized) {
            return;
        }
        mTileRegion.set(tile.getRegion());

        // Pages are chosen by the tile's left edge alone; a tile at exactly mRightPageOffset goes
        // to the right page.
        boolean isLeft = mTileRegion.left < mRightPageOffset;
        // Whitened first so any part of the bitmap the page render leaves untouched is white.
        if (!bitmap.isRecycled()) {
            bitmap.eraseColor(Color.WHITE);
        }
        if (isLeft) {
            // Subtracting the page's offsets turns spread coordinates into page coordinates; the
            // rendering scale is tile zoom times tile scale.
            mTileRegion.offset(-mLeftPageOffset, -mLeftPageVerticalOffset);
            mLeftPage.decodePage(bitmap, mTileRegion, (float) (tile.getZoom() * tile.getScale()));
        } else {
            mTileRegion.offset(-mRightPageOffset, -mRightPageVerticalOffset);
            mRightPage.decodePage(bitmap, mTileRegion, (float) (tile.getZoom() * tile.getScale()));
        }
        // Only coarse layers reach the file cache: with mMinLayer -1, only layers at or below 0
        // are stored. The cache instance is read again before use.
        if (tile.getLayer() <= Math.max(0, mMinLayer) && TileBitmapFileCache.getInstance() != null) {
            TileBitmapFileCache.getInstance().addToCache(tile, bitmap);
        }
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    /**
     * mInitialized is cleared first so decodeTile stops; nulling each decoder after closing it
     * makes a second call do nothing.
     */
    private void destroy() {
        mInitialized = false;
        if (mLeftPage != null) {
            mLeftPage.onDestroy();
            mLeftPage = null;
        }
        if (mRightPage != null) {
            mRightPage.onDestroy();
            mRightPage = null;
        }
    }
}
