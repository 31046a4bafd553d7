/*
 * Keeps tile bitmaps as WEBP files in one cache directory, each file named by its tile id, with a
 * cap of 200 MB set by createCache. A single ReentrantLock guards reading, writing and the
 * oldest-file scan, and each attempt to take it waits up to 10 seconds; on timeout the call
 * returns false or null, or skips the write. hasCachedBitmap refreshes a file's modification time.
 * addToCache writes a file, and if the directory is then larger than the cap it queues a
 * CleanupTask on a background worker, which deletes the least recently modified files first. The
 * shared instance is created lazily from the application context and rebuilt by release.
 */
package se.obnetor.epaper.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.util.SharedBitmapOptions;
import se.obnetor.epaper.worker.BackgroundWorker;
import se.obnetor.epaper.worker.Task;

import timber.log.Timber;

public class TileBitmapFileCache {

    /**
     * Bytes per megabyte, so the cap in bytes is mMaxFileSizeInMb * MEGA_BYTE as a long, for
     * example 200 * 1048576 = 209715200 for the default.
     */
    private static final long MEGA_BYTE = 1024 * 1024;
    private static final String TAG = "TileBitmapFileCache";

    private static TileBitmapFileCache sInstance;
    /**
     * Cap in megabytes; cleanup is queued only when the directory is strictly larger than this.
     */
    private final int mMaxFileSizeInMb;
    private final DisplayMetrics mDisplayMetrics;
    /**
     * A separate File for the same path as mCacheDir, used by addToCache, removeAllFilesContaining
     * and getTheOldestFile; release does not clear it.
     */
    private File mCacheDirPath;
    private Context context;
    FileFilter mFileFilter;
    private File mCacheDir;
    private BackgroundWorker<Void, String, String> mCacheWorker;
    /**
     * Serializes tile file reads and writes with the oldest-file scan in CleanupTask.
     */
    private Lock mFileLock;

    private static final Comparator<File> FILE_MODIFIED_DATE_COMPARATOR = new Comparator<File>() {

        @Override
        public int compare(final File lhs, final File rhs) {
            return (int) (lhs.lastModified() - rhs.lastModified());
        }
    };
    private final boolean mIsTablet;


    /**
     * Builds the shared cache on the first call; later calls ignore context and return the same
     * instance until release replaces it.
     */
    public static TileBitmapFileCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = createCache(context);
        }
        return sInstance;

    }

    /**
     * Stores the application context rather than the caller's; the directory is tileCache under
     * the app's external files directory, with a 200 MB cap.
     */
    private static TileBitmapFileCache createCache(Context context) {
        Context appContext = context.getApplicationContext();
        return new TileBitmapFileCache(
                appContext,
                new File(appContext.getExternalFilesDir(null), "tileCache"),
                200,
                Config.getInstance(appContext).getMetrics(),
                Config.getInstance(appContext).isTablet());
    }


    /**
     * Cancels pending cleanup and installs a fresh instance as sInstance; this instance is left
     * without a worker, so its addToCache no longer queues cleanup.
     */
    public void release() {
        mCacheDir = null;
        if (mCacheWorker != null) {
            mCacheWorker.cancelAllTasks();
            mCacheWorker = null;

        }
        sInstance = createCache(context);
    }

    private TileBitmapFileCache(Context context, File cacheDir, int maxSize, DisplayMetrics metrics, boolean isTablet) {
        this.context = context;
        mMaxFileSizeInMb = maxSize;
        mCacheDir = cacheDir;
        mDisplayMetrics = metrics;
        mCacheWorker = createDefaultCacheCleanupWorker();
        mFileFilter = new WildcardFileFilter("*.*");
        mCacheDirPath = new File(mCacheDir.getAbsolutePath());
        mFileLock = new ReentrantLock();
        // Creates the directory and any missing parents before first use.
        cacheDir.mkdirs();
        mIsTablet = isTablet;
    }

    /**
     * Reports whether a file exists for the tile without decoding it. A hit sets the file's
     * modification time to now, which moves it to the end of the cleanup order. Returns false when
     * the file is missing or the lock times out.
     */
    public boolean hasCachedBitmap(Tile tile, Bitmap dstBitmap) {
        boolean gotCachedBitmap = false;
        try {
            if (mFileLock.tryLock(10, TimeUnit.SECONDS)) {
                try {
                    File tileFile = getCacheFileFor(tile);
                    if (tileFile != null && tileFile.exists()) {
                        tileFile.setLastModified(System.currentTimeMillis());
                        gotCachedBitmap = true;
                    }
                } finally {
                    mFileLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            Timber.e(e, null);
        }
        return gotCachedBitmap;
    }

    /**
     * Decodes the tile's file with shared options built from the screen metrics and tablet flag;
     * unlike hasCachedBitmap it leaves the modification time unchanged. Returns null on lock
     * timeout, missing file, failed decode or OutOfMemoryError.
     */
    public Bitmap getCached(Tile tile) {
        Bitmap result = null;
        try {
            if (mFileLock.tryLock(10, TimeUnit.SECONDS)) {
                try {
                    File tileFile = getCacheFileFor(tile);
                    if (tileFile != null && tileFile.exists()) {
                        BitmapFactory.Options options = SharedBitmapOptions.sharedBitmapOptions(mDisplayMetrics, null, mIsTablet);
                        result = BitmapFactory.decodeFile(tileFile.getAbsolutePath(), options);
                    }
                } finally {
                    mFileLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            Timber.e(e, "Failed to get file lock");
        }
        catch(OutOfMemoryError e){
            Timber.e(e, null);
        }
        return result;
    }

    /**
     * Writes the bitmap over any existing file for the tile, then checks the directory size after
     * the lock is released, cancelling pending worker tasks before a new cleanup may be queued.
     */
    public void addToCache(Tile tile, Bitmap bitmap) {
        try {
            if (mFileLock.tryLock(10, TimeUnit.SECONDS)) {
                try {
                    File tileFile = getCacheFileFor(tile);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(tileFile);
                        bitmap.compress(getFormat(), 100, fos);
                    } catch (Exception e) {
                        Timber.e(e, null);
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Timber.e(e, null);
                        }
                    }
                } finally {
                    mFileLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            Timber.e(e, null);
        }
        if (mCacheDirPath != null && mCacheDirPath.exists()) {
            if (mCacheWorker != null) {
                mCacheWorker.cancelAllTasks();
                try {
                    // Throws IllegalArgumentException when the path is not a directory, which
                    // skips cleanup.
                    long dirSize = FileUtils.sizeOfDirectory(mCacheDirPath);
                    // With the 200 MB cap, a directory of 209715201 bytes queues cleanup and one
                    // of exactly 209715200 bytes does not.
                    if (mCacheWorker != null && dirSize > mMaxFileSizeInMb * MEGA_BYTE) {
                        mCacheWorker.doTask(new CleanupTask());
                    }
                } catch (IllegalArgumentException e) {
                    Timber.i(e, "Can not cleanup cache directory");
                }
            }
        }
    }

    private Bitmap.CompressFormat getFormat() {
        return Bitmap.CompressFormat.WEBP;
    }

    /**
     * The tile id is used directly as the file name, so tiles with equal ids share one file.
     */
    private File getCacheFileFor(Tile tile) {
        return new File(mCacheDir, tile.getId());
    }

    /**
     * The worker gets a Handler on the main thread's Looper and an empty task queue.
     */
    private static BackgroundWorker<Void, String, String> createDefaultCacheCleanupWorker() {
        return new BackgroundWorker<Void, String, String>(
                new Handler(Looper.getMainLooper()),
                new LinkedList<Task<Void, String, String>>(),
                TAG);
    }

    /**
     * Deletes files whose absolute path contains name, so a name that also occurs in the cache
     * directory path matches every file; returns early if the directory cannot be listed.
     */
    public void removeAllFilesContaining(final String name) {
        File[] files = mCacheDirPath.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getAbsolutePath().contains(name)) {
                file.delete();
            }
        }
    }

    private class CleanupTask extends Task<Void, String, String> {

        @Override
        protected void doTask() {
            cleanup();
        }

        /**
         * Lists the files, sorts them by ascending modification time and returns the first one,
         * the least recently written or touched. Returns null if the lock is not obtained within
         * 10 seconds or the listing is empty or fails.
         */
        public File getTheOldestFile() {
            File result = null;
            try {
                if (mFileLock.tryLock(10, TimeUnit.SECONDS)) {
                    try {
                        File[] files = mCacheDirPath.listFiles(mFileFilter);
                        if (files != null && files.length > 0) {
                            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                            result = files[0];
                        }
                    } finally {
                        mFileLock.unlock();
                    }
                }
            } catch (InterruptedException e) {
                Timber.e(e, "Failed to accuire lock");
            }
            return result;
        }

        /**
         * Deletes oldest files until the tracked size is at or below the cap, or no file is
         * given to delete, then reports completion through onDone.
         */
        synchronized private void cleanup() {
            if (mCacheDir != null && mCacheDir.exists()) {
                try {
                    long dirSize = FileUtils.sizeOfDirectory(mCacheDir);
                    // The size is updated by subtracting each deleted file's length instead of
                    // measuring the directory again. The length is read before delete, while the
                    // file still exists. For example, with a cap of 209715200, a size of 209900000
                    // and an oldest file of 300000 bytes, the size becomes 209600000 and the loop
                    // stops.
                    while (dirSize > mMaxFileSizeInMb * MEGA_BYTE) {
                        File oldestFile = getTheOldestFile();
                        if (oldestFile != null) {
                            dirSize = dirSize - oldestFile.length();
                            oldestFile.delete();
                        } else {
                            // Nothing left that can be removed, or the lock was not obtained.
                            break;
                        }
                    }
                    // Reached after the loop, whether the size fell under the cap or the loop
                    // broke early; skipped if sizeOfDirectory throws.
                    onDone(null);
                } catch (IllegalArgumentException e) {
                    Timber.i(e, "Failed to clean up");
                }
            }
        }

        @Override
        protected String getId() {
            // Every cleanup task instance returns this same id.
            return "CleanupTask";
        }
    }

    /**
     * Returns the shared instance without creating one; null before the first call to
     * getInstance(Context).
     */
    public static TileBitmapFileCache getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        return null;
    }
}
