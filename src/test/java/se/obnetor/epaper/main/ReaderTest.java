package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.view.SlidingDrawerLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    private ReaderFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReaderFixture();
    }

    @After
    public void tearDown() throws Exception {
        fixture.server.shutdown();
    }

    private static NavigationController navigation(PdfActivity activity) throws ReflectiveOperationException {
        Field field = PdfActivity.class.getDeclaredField("mNavigationController");
        field.setAccessible(true);
        return (NavigationController) field.get(activity);
    }

    private static String pageInfo(PdfActivity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_bar_page_info_text)).getText().toString();
    }

    private static void tap(View view, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pick(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void readsPagesSpreadsPartsAndOverviewsAndGoesBack() throws Exception {
        PdfActivity activity = fixture.open("A", "1");
        NavigationController navigation = navigation(activity);

        activity.findViewById(R.id.next_page_button).performClick();
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 2 of 5 | Section 2"));
        activity.findViewById(R.id.prev_page_button).performClick();
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 1 of 5 | Section 1"));

        // The page overview drawer: an entry picked goes to its page and closes the drawer.
        ReaderFixture.tapAction(activity, 4);
        SlidingDrawerLayout drawers = activity.findViewById(R.id.up_and_down_slider);
        assertTrue(drawers.isAnyDrawerOpen());
        pick(field(navigation, "mPageRecyclerView"), 2);
        assertEquals("Page 3 of 5 | Section 3", pageInfo(activity));
        assertFalse(drawers.isAnyDrawerOpen());
        // Back returns to the page read before.
        activity.onBackPressed();
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 1 of 5 | Section 1"));

        // A double tap zooms in; the next page button leaves the zoom of the page it leaves.
        View zoomView = currentZoomView(activity);
        ReaderFixture.await(() -> initialized(zoomView));
        long now = SystemClock.uptimeMillis();
        tap(zoomView, 100, 200, now);
        tap(zoomView, 100, 200, now + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(navigation.isZoomedIn());
        activity.findViewById(R.id.next_page_button).performClick();
        assertFalse(navigation.isZoomedIn());

        // Spreads: part B, picked in the part overview, opens on its first page (spread of page 4).
        ReaderFixture.tapAction(activity, 6);
        assertTrue(navigation.getShouldDisplaySpreads());
        activity.onPartSelected(1);
        ReaderFixture.await(() -> pageInfo(activity).startsWith("Page 4-5 of 5"));

        ReaderFixture.tapAction(activity, 7);
        assertTrue(Settings.getInstance(activity).getFitPageToScreenWidth());
        ReaderFixture.tapAction(activity, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar).getVisibility());
        activity.findViewById(R.id.exit_fullscreen_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
    }

    private static View currentZoomView(PdfActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.zoom_view);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static boolean initialized(View zoomView) {
        try {
            Field field = TileZoomView.class.getDeclaredField("mInitializedTileProvider");
            field.setAccessible(true);
            return field.getBoolean(zoomView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void opensTheIssueAndShowsItsFirstPageDecodedFromThePdf() throws Exception {
        PdfActivity activity = fixture.open("A", "1");

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/reader.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("Page 1 of 5 | Section 1", ((TextView) activity.findViewById(R.id.top_bar_page_info_text)).getText().toString());
    }
}
