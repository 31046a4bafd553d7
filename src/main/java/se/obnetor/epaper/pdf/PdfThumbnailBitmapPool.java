/*
 * Keeps up to three bitmaps under string keys in one process-wide LruCache, which drops the least
 * recently used entry when a fourth is added.
 */
package se.obnetor.epaper.pdf;

import android.graphics.Bitmap;
import android.util.LruCache;

public class PdfThumbnailBitmapPool {

    static final LruCache<String, Bitmap> THUMBNAIL_POOL = new LruCache<String, Bitmap>(3);

    public static void clearBitmapWithKey(String mergedBitmapKey) {
        THUMBNAIL_POOL.remove(mergedBitmapKey);
    }

    public static Bitmap getMergedBitmap(String key) {
        return THUMBNAIL_POOL.get(key);
    }

    public static void addMergedBitmap(String key, Bitmap mergedBitmap) {
        THUMBNAIL_POOL.put(key, mergedBitmap);
    }

    public static void clear() {
        THUMBNAIL_POOL.evictAll();
    }
}
