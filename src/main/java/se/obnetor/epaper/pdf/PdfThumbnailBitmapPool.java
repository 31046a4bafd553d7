package se.obnetor.epaper.pdf;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Holds at most three bitmaps. LruCache drops the least recently used entry when a fourth is
 * added.
 */
public class PdfThumbnailBitmapPool {

    static final LruCache<String, Bitmap> ThumbnailPool = new LruCache<String, Bitmap>(3);

    public static void clearBitmapWithKey(String mergedBitmapKey) {
        ThumbnailPool.remove(mergedBitmapKey);
    }

    public static Bitmap getMergedBitmap(String key) {
        return ThumbnailPool.get(key);
    }

    public static void addMergedBitmap(String key, Bitmap mergedBitmap) {
        ThumbnailPool.put(key, mergedBitmap);
    }

    public static void clear() {
        ThumbnailPool.evictAll();
    }
}
