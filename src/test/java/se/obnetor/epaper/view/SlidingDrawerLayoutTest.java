package se.obnetor.epaper.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalvetix.mobile.epaperhybrid.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader's drawer layout (J10), driven by touches as a finger gives them. */
@RunWith(RobolectricTestRunner.class)
public class SlidingDrawerLayoutTest {

    private static void touch(View view, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** A slow move by dy (after one past the touch slop), then the finger lifts; the drawers settle. */
    private static void drag(View view, float x, float y, float dy) {
        touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 500, MotionEvent.ACTION_MOVE, x, y + Math.signum(dy) * 20);
        touch(view, 1000, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(view, 1000, MotionEvent.ACTION_UP, x, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view, float x, float y) {
        touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 10, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void handleTapsAndDragsOpenAndCloseTheDrawer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingDrawerLayout layout = new SlidingDrawerLayout(activity, null);
        layout.addView(new View(activity));
        layout.onFinishInflate();
        ShapeDrawable handle = new ShapeDrawable();
        handle.setIntrinsicWidth(48);
        handle.setIntrinsicHeight(24);
        View content = layout.addDrawer(R.layout.overview_content_layout, handle, handle);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View container = (View) content.getParent();
        float middle = layout.getWidth() / 2f;

        // A tap on the handle opens the drawer; a tap beside the handle, on nothing clickable, leaves it open.
        tap(layout, middle, container.getTop() + 12);
        assertTrue(layout.isAnyDrawerOpen());
        float handleRow = container.getTop() + container.getTranslationY() + 12;
        tap(layout, 10, handleRow);
        assertTrue(layout.isAnyDrawerOpen());

        // After a short drag beside the handle, a tap on the handle closes the drawer.
        drag(layout, 10, handleRow, -40);
        assertTrue(layout.isAnyDrawerOpen());
        tap(layout, middle, handleRow);
        assertFalse(layout.isAnyDrawerOpen());

        // Dragged down past closed, the drawer stays closed.
        drag(layout, 10, container.getTop() + 12, 160);
        assertFalse(layout.isAnyDrawerOpen());

        // Disabled, the layout's hidden handle opens nothing.
        layout.setEnabled(false);
        tap(layout, middle, container.getTop() + 12);
        assertFalse(layout.isAnyDrawerOpen());
    }
}
