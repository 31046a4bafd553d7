package se.obnetor.epaper.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import timber.log.Timber;

/**
 * Singleton
 *
 * <p>
 * Worker thread that handles decoding the tiles.
 * </p>
 */
public class TileDecodeWorker implements Runnable {
    /**
     * Singleton worker: one background thread drains mTilesToDecode, and that list is also the
     * lock and the wait/notify monitor for all queue and priority state.
     */
    private static final String TAG = "TileDecodeWorker";
    private static TileDecodeWorker sInstance;
    private boolean mShouldRun = true;
    /**
     * Scratch ARGB_8888 bitmap reused across decodes. Only the worker thread touches it, through
     * decodeTile.
     */
    private Bitmap lastUsed32bitBitmap;
    private Bitmap tile16bitBitmap;
    private LinkedList<TileDecodeJob> mTilesToDecode = new LinkedList<>();
    private int mPrioritizedPosition;
    /**
     * Queue order: jobs of the prioritized position come first, then other positions by
     * getDistanceFromPrioritizedPosition, then lower layers, then tiles nearer the decode region's
     * center.
     */
    private Comparator<TileDecodeJob> mTileComparator = new Comparator<TileDecodeJob>() {
        @Override
        public int compare(final TileDecodeJob tileDecodeJob1, final TileDecodeJob tileDecodeJob2) {
            if (tileDecodeJob1.mItem.mPosition != tileDecodeJob2.mItem.mPosition) {
                // Different positions
                // Prioritize the position that the view shows and do not take layer into account
                if (tileDecodeJob1.mItem.mPosition == mPrioritizedPosition) {
                    return -1;
                } else if (tileDecodeJob2.mItem.mPosition == mPrioritizedPosition) {
                    return 1;
                } else {
                    // With prioritized position 5, position 6 maps to 2, 4 to -1 and 3 to -3, so
                    // earlier pages sort ahead of later ones.
                    return getDistanceFromPrioritizedPosition(tileDecodeJob1.mItem.mPosition) - getDistanceFromPrioritizedPosition(tileDecodeJob2.mItem.mPosition);
                }
            }

            // Same positions
            // Prioritize the tile with the smallest distance from the center of the tile to the
            // center of the region
            Tile tile1 = tileDecodeJob1.mTile;
            Tile tile2 = tileDecodeJob2.mTile;

            if (tile1.getLayer() == tile2.getLayer()) {
                // Same layers
                RectF region = tileDecodeJob1.mItem.getDecodeRegion();
                // Squared distances are compared as floats, so the order stays consistent. For
                // example, 9 against 16 gives -1.
                return Float.compare(getDistanceFromCenterOfDecodeRegion(tile1, region), getDistanceFromCenterOfDecodeRegion(tile2, region));
            }

            // Different layers
            // Prioritize the tile with the smallest layer
            return tile1.getLayer() - tile2.getLayer();
        }
    };
    private Runnable mTileDecodedCallback;
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the thread.
     */
    private TileDecodeWorker() {
        // The thread runs an endless loop, so this instance and its thread live for the whole
        // process.
        new Thread(this, "TileDecodeWorker").start();
    }

    /**
     * Lazy load the singleton instance and therefore also the worker thread.
     * Note! TileDecodeWorker will not be GC'ed after use, only when app is killed.
     *
     * @return the instance
     */
    public static TileDecodeWorker getInstance() {
        if (sInstance == null) {
            sInstance = new TileDecodeWorker();
        }

        return sInstance;
    }

    public void setPrioritizedPosition(int prioritizedPosition) {
        synchronized (mTilesToDecode) {
            mPrioritizedPosition = prioritizedPosition;
        }
    }

    /**
     * Only the most recently posted callback is held in mTileDecodedCallback, so earlier posted
     * callbacks still run.
     */
    public void removeCallbacks() {
        mCallbackHandler.removeCallbacks(mTileDecodedCallback);
    }

    /* package */ Item registerItem(final int position, final TileProvider tileProvider, final TileDecodeListener tileDecodeListener) {
        return new Item(position, tileProvider, tileDecodeListener);
    }

    /* package */ void removeItem(Item item) {
        synchronized (mTilesToDecode) {
            // Clearing the item's listener suppresses callbacks for jobs already posted for it,
            // whether or not it still has queued jobs.
            item.clear();
            for (Iterator<TileDecodeJob> iterator = mTilesToDecode.iterator(); iterator.hasNext(); ) {
                TileDecodeJob next = iterator.next();
                if (next.mItem == item) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Adds a Tile to decode.
     * Also wakes up the thread.
     *
     * @param tile the tile to decode
     */
    /* package */ void addTileToDecode(Item item, Tile tile) {
        // Without a listener the decoded tile could not be delivered, so the request is ignored.
        if (item == null || item.mTileDecodeListener == null) {
            return;
        }

        // Set flag so that the worker is active
        mShouldRun = true;

        // Don't decode a new bitmap if one is present in the cache.
        // Call callback directly.

            Bitmap cachedTileBitmap = TileBitmapPool.getInstance().getCachedTileBitmap(tile);
            if (cachedTileBitmap != null) {
                // On a cache hit the listener runs synchronously on the calling thread, not
                // through the main-thread handler.
                tile.setBitmap(cachedTileBitmap);
                item.mTileDecodeListener.onTileDecoded(tile);
            } else {
                TileDecodeJob tileDecodeJob = new TileDecodeJob(item, tile);
                synchronized (mTilesToDecode) {
                    // Add tiledecodejob and wake up worker thread
                    if (!mTilesToDecode.contains(tileDecodeJob)) {
                        mTilesToDecode.add(tileDecodeJob);
                        mTilesToDecode.notify();
                    }
                }
            }
    }

    /* package */ void cancelTileDecode(Tile tile) {
        synchronized (mTilesToDecode) {
            TileDecodeJob tileDecodeJob = null;
            for (Iterator<TileDecodeJob> iterator = mTilesToDecode.iterator(); iterator.hasNext(); ) {
                TileDecodeJob next = iterator.next();
                if (next.mTile == tile) {
                    tileDecodeJob = next;
                    next.mTile.setBitmap(null);
                    // Only the first job for this tile is removed.
                    break;
                }
            }
            if (tileDecodeJob != null) {
                mTilesToDecode.remove(tileDecodeJob);
                mTilesToDecode.notify();
            }
        }
    }

    /* package */ void cancelTileDecode(Tile tile, Item item) {
        synchronized (mTilesToDecode) {
            TileDecodeJob tileDecodeJob = null;
            for (Iterator<TileDecodeJob> iterator = mTilesToDecode.iterator(); iterator.hasNext(); ) {
                TileDecodeJob next = iterator.next();
                if (next.mTile == tile && next.mItem == item) {
                    tileDecodeJob = next;
                    next.mTile.setBitmap(null);
                    // Clearing the listener also stops callbacks for every other job of this item,
                    // including ones already posted.
                    next.mItem.mTileDecodeListener = null;
                    break;
                }
            }
            if (tileDecodeJob != null) {
                mTilesToDecode.remove(tileDecodeJob);
                mTilesToDecode.notify();
            }
        }
    }

    /**
     * Empties the tiles to decode list.
     * This cancels the thread from decoding until new Tiles are added again.
     */
    public synchronized void cancelAllDecodes() {
        // Keeps the worker waiting even if it is woken, until addTileToDecode sets this again.
        mShouldRun = false;

        // Reset the tiles, remove all references to the TileDecodeListener, and remove it from the
        // thread's queue.
        synchronized (mTilesToDecode) {
            for (TileDecodeJob job : mTilesToDecode) {
                job.mTile.setBitmap(null);
                if (job.mTile.getParentTile() != null) {
                    job.mTile.getParentTile().setBitmap(null);
                }
                if (job.mTile.getChildren() != null) {
                    for (Tile child : job.mTile.getChildren()) {
                        child.setBitmap(null);
                    }
                }
                job.mTile = null;
                job.mItem.mTileDecodeListener = null;
            }
            mTilesToDecode.clear();
        }
    }

    public synchronized void clearDecodedBitmaps(Item inItem) {
        synchronized (mTilesToDecode) {
            for (TileDecodeJob job : mTilesToDecode) {
                if (job.mItem != inItem) {
                    continue;
                }
                if (job.mTile.getParentTile() != null) {
                    job.mTile.getParentTile().setBitmap(null);
                }
                job.mTile.setBitmap(null);
            }
        }
    }

    /**
     * Method for tile to release its bitmap and indicate that it is recyclable.
     *
     * @param tile that is released.
     */
    /* package */ void recycleTileBitmap(Tile tile) {
        // Place in Recycler pool
        TileBitmapPool.getInstance().recycleTileBitmap(tile);
    }

    @Override
    public void run() {
        while (true) {
            // A bare notify can wake the wait. The loop then rechecks both conditions before
            // decoding.
            if ((!hasTilesToDecode()) || (!mShouldRun)) {
                waitForMoreTiles();
            } else {
                final TileDecodeJob nextDecodeJob = getNextDecodeJob();
                if (nextDecodeJob != null) {
                    try {
                        Bitmap bitmap = decodeTile(nextDecodeJob);
                        // The tile gets its bitmap on the worker thread. Only the listener call is
                        // moved to the main thread.
                        nextDecodeJob.mTile.setBitmap(bitmap);
                        mTileDecodedCallback = new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because a cancel may clear the
                                // listener after posting.
                                if (nextDecodeJob.mItem != null && nextDecodeJob.mItem.mTileDecodeListener != null) {
                                    nextDecodeJob.mItem.mTileDecodeListener.onTileDecoded(nextDecodeJob.mTile);
                                }

                            }
                        };
                        if (nextDecodeJob.mItem != null && nextDecodeJob.mItem.mTileDecodeListener != null) {
                            mCallbackHandler.post(mTileDecodedCallback);
                        }

                    } catch (Exception e) {
                        // The job has already left the queue, so a failed tile is not retried
                        // unless it is added again.
                        Timber.e(e, "Failed to decode tile");
                    }
                }
            }
        }
    }

    private synchronized boolean hasTilesToDecode() {
        synchronized (mTilesToDecode) {
            removeTilesNoLongerNeeded();
            return !mTilesToDecode.isEmpty();
        }
    }

    /**
     * Caller must hold the mTilesToDecode lock. The decode region starts as an empty (0,0,0,0)
     * RectF and max layer starts at 0, so until the item's setters are called, jobs outside that
     * rect or above layer 0 are dropped here.
     */
    private void removeTilesNoLongerNeeded() {
        // Remove tiles that are no longer needed to be drawn, either
        // because they are outside of requested region or they have higher layer than last
        // requested max decode layer, or if they are already decoded

        for (Iterator<TileDecodeJob> iterator = mTilesToDecode.iterator(); iterator.hasNext(); ) {
            TileDecodeJob next = iterator.next();
            if (next.mItem.getDecodeRegion() != null && !RectF.intersects(next.mTile.getRegion(), next.mItem.getDecodeRegion())) {
                iterator.remove();
                continue;
            }
            if (next.mTile.getLayer() > next.mItem.getMaxDecodeLayer()) {
                iterator.remove();
                continue;
            }
            if (next.mTile.isDecoded()) {
                iterator.remove();
                continue;
            }

            // Get rid of the tiles that are further than page distance of 1 (that way we have one page bitmaps decoded in front and back)
            if (Math.abs(next.mItem.mPosition - mPrioritizedPosition) > 1) {
                iterator.remove();
            }
        }
    }

    /**
     * Retrieves the next TileDecodeJob and removes it from the job list.
     *
     * @return the next TileDecodeJob to perform, otherwise null
     */
    private synchronized TileDecodeJob getNextDecodeJob() {
        synchronized (mTilesToDecode) {
            try {
                // If the comparator's order is inconsistent the sort throws. The queue then keeps
                // its current order and the first job is still taken.
                Collections.sort(mTilesToDecode, mTileComparator);
            } catch (IllegalArgumentException e) {
                // java.lang.IllegalArgumentException: Comparison method violates its general contract!
                Timber.e(e, null);
            }
            if (mTilesToDecode.isEmpty()) {
                return null;
            }
            return mTilesToDecode.removeFirst();
        }
    }

    /**
     * Decodes the Tile.
     *
     * @param tileDecodeJob the job holding the tile to decode
     * @return an instance of a decoded Bitmap
     */
    private Bitmap decodeTile(final TileDecodeJob tileDecodeJob) {

        // The result is a 16-bit RGB_565 bitmap. Decoding itself goes through the 32-bit scratch
        // and is then drawn down.
        tile16bitBitmap = get16bitBitmap(tileDecodeJob);

        Bitmap temp32bitBitmapToUse = ensure32bitBitmapIsSameSizeAs(tile16bitBitmap);
        Bitmap cachedBitmap = null;

        // Without a file cache instance nothing is drawn, and the pooled or new bitmap is returned
        // as is.
        if (TileBitmapFileCache.getInstance() != null) {

            if (TileBitmapFileCache.getInstance().hasCachedBitmap(tileDecodeJob.mTile, temp32bitBitmapToUse)) {

                cachedBitmap = TileBitmapFileCache.getInstance().getCached(tileDecodeJob.mTile);

                // Copy the cached pixels into the 16 bit bitmap using a Canvas.
                copy32bitBitmapTo(tile16bitBitmap, cachedBitmap);

            } else {

                // Try to decode the tile.
                tileDecodeJob.mItem.mTileProvider.decodeTile(tileDecodeJob.mTile, temp32bitBitmapToUse);

                // Copy the decoded pixels into the 16 bit bitmap using a Canvas.
                copy32bitBitmapTo(tile16bitBitmap, temp32bitBitmapToUse);
            }
        }

        return tile16bitBitmap;
    }

    private Bitmap get16bitBitmap(final TileDecodeJob tileDecodeJob) {
        // Reuse a pooled bitmap when one is available
        Bitmap bitmapToUse = TileBitmapPool.getInstance().getPooledTileBitmap(tileDecodeJob.mTile);

        if (bitmapToUse == null) {
            // Otherwise create a new bitmap of the tile's bitmap size
            int bitmapTileSize = tileDecodeJob.mTile.getBitmapTileSize();
            bitmapToUse = Bitmap.createBitmap(bitmapTileSize, bitmapTileSize, Bitmap.Config.RGB_565);
        }
        return bitmapToUse;
    }

    private Bitmap ensure32bitBitmapIsSameSizeAs(final Bitmap bitmapBoundsToUse ) {
        // The scratch is recreated only when both width and height differ. The old one is recycled
        // first.
        if (lastUsed32bitBitmap == null || (lastUsed32bitBitmap.getWidth() != bitmapBoundsToUse.getWidth() && lastUsed32bitBitmap.getHeight() != bitmapBoundsToUse.getHeight())) {
            if (lastUsed32bitBitmap != null) {
                lastUsed32bitBitmap.recycle();
            }
            lastUsed32bitBitmap = Bitmap.createBitmap(bitmapBoundsToUse.getWidth(), bitmapBoundsToUse.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Clears pixels left by the previous tile so transparent areas of this tile do not show
        // them.
        lastUsed32bitBitmap.eraseColor(Color.TRANSPARENT);

        return lastUsed32bitBitmap;
    }

    private void copy32bitBitmapTo(final Bitmap bitmapToFill, Bitmap pixelsToUse ) {
        if (bitmapToFill == null || pixelsToUse == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmapToFill);
        canvas.drawBitmap(pixelsToUse, 0, 0, null);
    }

    private void waitForMoreTiles() {
        synchronized (mTilesToDecode) {
            try {
                // Checked again under the lock, so a tile added since hasTilesToDecode() is not
                // slept past.
                if (mTilesToDecode.isEmpty() || !mShouldRun) {
                    mTilesToDecode.wait();
                }
            } catch (InterruptedException e) {
                Timber.d(e, "TileDecodeWorker interrupted");
            }
        }
    }

    private float getDistanceFromCenterOfDecodeRegion(final Tile tile, RectF region) {
        RectF tileRegion = tile.getRegion();
        float centerX = tileRegion.centerX();
        float centerY = tileRegion.centerY();
        float decodeRegionCenterX = centerX - region.centerX();
        float decodeRegionCenterY = centerY - region.centerY();
        // Squared distance. Only the order matters, so no square root is taken. For example, an
        // offset of (3, 4) gives 25.
        return decodeRegionCenterX * decodeRegionCenterX + decodeRegionCenterY * decodeRegionCenterY;

    }

    /**
     * @param position position to check
     * @return distance from the prioritized position
     */
    private int getDistanceFromPrioritizedPosition(final int position) {
        if (position == mPrioritizedPosition) {
            return 0;
        }
        int distance = position - mPrioritizedPosition;
        if (distance > 0) {
            distance *= 2;
        } else {
            distance *= 2;
            distance++;
        }
        return distance;
    }

    /**
     * Drops references without recycling. The scratch is created again on the next decode.
     */
    public void clear() {
        lastUsed32bitBitmap = null;
        tile16bitBitmap = null;
    }

    interface TileDecodeListener {
        void onTileDecoded(Tile tile);
    }

    /**
     * Details class for decoding a Tile.
     */
    private static class TileDecodeJob {
        private Tile mTile;
        private TileDecodeWorker.Item mItem;

        private TileDecodeJob(final TileDecodeWorker.Item item, final Tile tile) {
            mItem = item;
            mTile = tile;
        }
    }

    /**
     * Inner class so the setters can lock the worker's queue. The worker's filter and comparator
     * then see a consistent region and layer.
     */
    public class Item {
        final private int mPosition;
        final private RectF mDecodeRegion = new RectF();
        private TileProvider mTileProvider;
        private TileDecodeListener mTileDecodeListener;
        private int mMaxDecodeLayer;

        private Item(final int position, final TileProvider tileProvider, final TileDecodeListener tileDecodeListener) {
            mPosition = position;
            mTileProvider = tileProvider;
            mTileDecodeListener = tileDecodeListener;
        }

        public void setMaxDecodeLayer(final int maxDecodeLayer) {
            synchronized (mTilesToDecode) {
                mMaxDecodeLayer = maxDecodeLayer;
            }
        }

        public void setDecodeRegion(final RectF decodeRegion) {
            synchronized (mTilesToDecode) {
                mDecodeRegion.set(decodeRegion);
            }
        }

        private RectF getDecodeRegion() {
            return mDecodeRegion;
        }

        private int getMaxDecodeLayer() {
            return mMaxDecodeLayer;
        }

        public void clear() {
            mTileDecodeListener = null;
        }

        public void setTileDecodeListener(TileDecodeListener tileDecodeListener) {
            mTileDecodeListener = tileDecodeListener;
        }
    }
}
