package se.obnetor.epaper.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.tile.SpreadTileZoomView;

/** The spread's thumbnail targets (J9): a pair of page loads drawn into one bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadViewTargetTest {

    @Test
    public void aSideWhosePartnerWasClearedDrawsItsPlaceholderOnceTheViewIsAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpreadTileZoomView view = new SpreadTileZoomView(activity, null);
        SpreadViewTarget left = new SpreadViewTarget(view, SpreadViewTarget.LEFT, "left", null, false);
        SpreadViewTarget right = new SpreadViewTarget(view, SpreadViewTarget.RIGHT, "right", left, false);
        Bitmap red = Bitmap.createBitmap(10, 14, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);

        // The left load is cleared, and the right one starts before the view is attached: it is
        // sized on the first draw after.
        left.onLoadCleared(null);
        right.onLoadStarted(new BitmapDrawable(activity.getResources(), red));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bitmap merged = right.getMergedBitmap();
        assertEquals(Color.RED, merged.getPixel(merged.getWidth() * 3 / 4, merged.getHeight() / 2));
    }
}
