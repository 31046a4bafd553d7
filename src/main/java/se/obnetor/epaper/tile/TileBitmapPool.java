/*
 * Holds bitmaps taken off tiles in one deque, newest at the front, so a bitmap can go back to the
 * same tile or be reused for another tile of the same size. recycleTileBitmap moves a tile's
 * bitmap into the deque. getCachedTileBitmap takes back the entry for that exact tile, and
 * getPooledTileBitmap takes a bitmap whose width and height both equal the tile's bitmap size.
 * Each method that touches the deque synchronizes on it.
 */
package se.obnetor.epaper.tile;

import android.graphics.Bitmap;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class TileBitmapPool {

    private static final String TAG  = "TileBitmapPool";
    private static TileBitmapPool sInstance;

    private final Deque<CachedBitmap> mCachedBitmapPool = new LinkedList<CachedBitmap>();

    private TileBitmapPool(){

    }

    public static TileBitmapPool getInstance(){
        if(sInstance == null){
            sInstance = new TileBitmapPool();
        }
        return sInstance;
    }


    /**
     * Matches by object identity, not by id, and removes the entry so that one owner holds the
     * bitmap.
     */
    Bitmap getCachedTileBitmap(Tile tile) {
        Bitmap result = null;
        synchronized (mCachedBitmapPool) {
            for (Iterator<CachedBitmap> iterator = mCachedBitmapPool.iterator(); iterator.hasNext(); ) {
                CachedBitmap entry = iterator.next();
                if (entry.mTile == tile) {
                    result = entry.mBitmap;
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }

    Bitmap getPooledTileBitmap(Tile tile) {
        Bitmap result = null;
        synchronized (mCachedBitmapPool) {
            // Scans from the back, so the bitmap recycled longest ago is reused first.
            Iterator<CachedBitmap> iterator = mCachedBitmapPool.descendingIterator();
            while (iterator.hasNext()) {
                CachedBitmap bitmapEntry = iterator.next();
                if (bitmapEntry.mBitmap.getWidth() == tile.getBitmapTileSize() &&
                    bitmapEntry.mBitmap.getHeight() == tile.getBitmapTileSize()) {
                    result = bitmapEntry.mBitmap;
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }

    void recycleTileBitmap(Tile tile) {

        synchronized (mCachedBitmapPool) {
            Bitmap bitmap = tile.getBitmap();
            if (bitmap != null) {
                // Clearing the tile's reference hands the bitmap to the pool; a tile without a
                // bitmap is ignored.
                tile.setBitmap(null);
                mCachedBitmapPool.addFirst(new CachedBitmap(bitmap, tile));
            }
        }
    }

    /**
     * Drops the references held by each entry, its tile and the tile's parent before emptying the
     * deque; the bitmaps themselves are not recycled.
     */
    public void release() {
        synchronized (mCachedBitmapPool) {
            for (CachedBitmap entry : mCachedBitmapPool) {
                entry.mBitmap = null;
                if(entry.mTile.getParentTile() != null){
                    entry.mTile.getParentTile().setBitmap(null);
                }
                entry.mTile.setBitmap(null);
            }
            mCachedBitmapPool.clear();
        }
    }


    private static class CachedBitmap{
        private Bitmap mBitmap;
        private Tile mTile;

        private CachedBitmap(final Bitmap bitmap, final Tile tile) {
            mBitmap = bitmap;
            mTile = tile;
        }
    }
}
