package se.obnetor.epaper.tile;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's tile file cache (J9), kept under its size cap. */
@RunWith(RobolectricTestRunner.class)
public class TileBitmapFileCacheTest {

    private static File addTile(TileBitmapFileCache cache, File folder, String name) {
        RectF region = new RectF(0, 0, 4, 4);
        Tile tile = new Tile(region, region, 4, 0, null, name, 1);
        cache.addToCache(tile, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return new File(folder, tile.getId());
    }

    private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The cache's cleanup thread is busy until its task ends; then it waits for the next one. */
    private static boolean cleanupRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread
                -> thread.getName().equals("BackgroundWorker:TileBitmapFileCache") && thread.getState() == Thread.State.RUNNABLE);
    }

    @Test
    public void aCleanupWithNothingLeftToDeleteEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TileBitmapFileCache cache = TileBitmapFileCache.getInstance(context);
        File folder = new File(context.getExternalFilesDir(null), "tileCache");
        // A folder in the cache, which the cleanup does not delete, holds more than the 200 MB cap.
        File kept = new File(folder, "kept");
        kept.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(kept, "data"), "rw")) {
            file.setLength(201L * 1024 * 1024);
        }

        // A tile added finds the cache over its cap: the cleanup deletes the tile, the only file
        // it can, and ends.
        File tile = addTile(cache, folder, "page1.pdf_issue");
        assertTrue(within(10000, () -> !tile.exists()));
        assertTrue(within(10000, () -> !cleanupRunning()));
    }
}
