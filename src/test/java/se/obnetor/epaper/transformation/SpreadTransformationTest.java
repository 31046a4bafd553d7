/*
 * Tests that a SpreadTransformation reused for a second load draws its page again. A 10 x 14 red
 * page placed with DIRECTION.RIGHT into a 20 x 14 spread must show red in the right half on both
 * loads.
 */
package se.obnetor.epaper.transformation;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The spread thumbnail's page placement (J9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadTransformationTest {

    @Test
    public void aTransformationAppliedAgainDrawsItsPageAgain() {
        // A pool of 1 << 20 = 1,048,576 bytes, from which transform may take its output bitmap.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        SpreadTransformation transformation = new SpreadTransformation(RuntimeEnvironment.getApplication(), pool, "page",
                SpreadTransformation.DIRECTION.RIGHT);
        Bitmap page = Bitmap.createBitmap(10, 14, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);

        // A reload applies the same transformation once more.
        for (int load = 0; load < 2; load++) {
            // The spread is twice the page's width. Pixel (15, 7) lies in its right half, where
            // the RIGHT page is expected.
            Bitmap spread = transformation.transform(pool, page, 20, 14);
            assertEquals(Color.RED, spread.getPixel(15, 7));
        }
    }
}
