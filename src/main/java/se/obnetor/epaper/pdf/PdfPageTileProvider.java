/*
 * Serves a PDF page as zoomable tiles. initialize opens the decoder through the factory,
 * createTiles asks Tiler to cover the whole page between a display-dependent minimum layer and
 * layer 4, and decodeTile renders one tile into a bitmap supplied by the caller. Tiles at the
 * coarsest layers are also written to the shared tile file cache. Each method reads the decoder
 * into a local first and treats null as not ready or destroyed: no tiles, zero size, or nothing
 * done.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import se.obnetor.epaper.tile.Tile;
import se.obnetor.epaper.tile.TileBitmapFileCache;
import se.obnetor.epaper.tile.TileProvider;
import se.obnetor.epaper.tile.Tiler;

public class PdfPageTileProvider implements TileProvider {
    private static final String TAG = "PdfPageTileProvider";
    private static final int MAX_LAYER = 4;
    private static final int TILE_SIZE = 544;
    private final AtomicBoolean mDelayDestroy = new AtomicBoolean();

    private final AtomicBoolean mShouldDestroy = new AtomicBoolean();
    private PdfDecoder mPdf;
    private final File mPdfFile;
    private final String mIssueId;
    private int mMinLayer;
    private final PdfDecoderFactory decoderFactory;

    public PdfPageTileProvider(File pdfFile, String issueId, PdfDecoderFactory pdfDecoderFactory) {
        mPdfFile = pdfFile;
        mIssueId = issueId;
        decoderFactory = pdfDecoderFactory;
    }

    @Override
    public void initialize(Context context) {
        mPdf = decoderFactory.create(mPdfFile, context);
    }

    @Override
    public Set<Tile> createTiles(int displayWidth, final int displayHeight) {
        Set<Tile> tiles = new HashSet<>();
        PdfDecoder pdf = mPdf;
        if (pdf != null) {
            // The lowest zoom layer is floor(log2(displayHeight / contentHeight)). Display 1000 over
            // height 2000 gives -1; display 3000 over height 1000 gives 1.
            mMinLayer = (int) Math.floor(Math.log((float) displayHeight / pdf.getContentHeight()) / Math.log(2));
            tiles.addAll(
                    Tiler.coverAreaWithTiles(new RectF(0, 0, pdf.getContentWidth(), pdf.getContentHeight()),
                            TILE_SIZE,
                            mMinLayer,
                            MAX_LAYER,
                            mPdfFile.getName() + "_" + mIssueId,
                            1.0
                    )
            );
        }
        return tiles;
    }

    @Override
    public int getContentWidth() {
        PdfDecoder pdf = mPdf;
        return (pdf != null) ? pdf.getContentWidth() : 0;
    }

    @Override
    public int getContentHeight() {
        PdfDecoder pdf = mPdf;
        return (pdf != null) ? pdf.getContentHeight() : 0;
    }

    @Override
    public void decodeTile(final Tile tile, final Bitmap inBitmap) {
        PdfDecoder pdf = mPdf;
        if (TileBitmapFileCache.getInstance() == null || pdf == null || inBitmap == null || tile == null) {
            return;
        }
        pdf.decodePage(inBitmap, tile.getRegion(), tile.getZoom());
        // mMinLayer comes from the last createTiles call and is 0 before any call. Example: a
        // minimum of -1 caches layers -1 and 0, and a minimum of 2 caches every layer up to 2.
        if (tile.getLayer() <= Math.max(0, mMinLayer)) {
            if (TileBitmapFileCache.getInstance() != null)
                TileBitmapFileCache.getInstance().addToCache(tile, inBitmap);
        }
    }

    @Override
    public void onDestroy() {
        destroy();
    }


    /**
     * Clearing mPdf after onDestroy makes every later call behave as if the provider was never
     * initialised, and a second destroy does nothing.
     */
    private void destroy() {
        PdfDecoder pdf = mPdf;
        if (pdf != null) {
            pdf.onDestroy();
            mPdf = null;
        }
    }
}
