package se.obnetor.epaper.tile;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page region's press fade and highlight (J11), drawn frame by frame in real time. */
@RunWith(RobolectricTestRunner.class)
public class RegionFaderTest {

    @Test
    public void aSecondHighlightHoldsAsLongAsTheFirst() throws InterruptedException {
        TileZoomView view = new PageTileZoomView(RuntimeEnvironment.getApplication(), null);
        RegionFader fader = new RegionFader(Color.TRANSPARENT, Color.RED);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Rect area = new Rect(0, 0, 10, 10);
        Paint paint = new Paint();

        for (int highlight = 0; highlight < 2; highlight++) {
            // A press fades the region in, over frames 100 ms apart.
            for (int frame = 0; frame < 6; frame++) {
                fader.fadeIn(view, canvas, area, paint);
                Thread.sleep(100);
            }
            // The highlight holds it for a second, then fades it out; the last frame asks for one
            // more redraw.
            long start = System.currentTimeMillis();
            while (fader.highlight(view, canvas, area, paint)) {
                Thread.sleep(16);
            }
            fader.highlight(view, canvas, area, paint);
            assertTrue(System.currentTimeMillis() - start >= 900);
        }
    }
}
