/*
 * Exercises reading in the PDF activity under Robolectric with native graphics. It covers page
 * buttons, the page and part overviews, back navigation, double-tap zoom, spreads, fullscreen,
 * tile release when a page leaves the pager, loads that finish after the reader is destroyed, and
 * how a zoomed spread is drawn. Tests observe state through the bottom bar's page text, counts of
 * rendered pixels, and private fields read by reflection: the navigation controller, its recycler
 * views and the zoom view's tile flag. The fixture rule serves the issue from a mock web server
 * and supplies the polling and drawing helpers.
 */
package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;

import org.json.JSONObject;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.view.SlidingDrawerLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    @Rule
    public final ReaderFixture fixture = new ReaderFixture();

    /**
     * Reflects on a private field, so renaming it in PdfActivity surfaces here as a
     * NoSuchFieldException.
     */
    private static NavigationController navigation(PdfActivity activity) throws ReflectiveOperationException {
        Field field = PdfActivity.class.getDeclaredField("mNavigationController");
        field.setAccessible(true);
        return (NavigationController) field.get(activity);
    }

    /**
     * The bottom bar's text, such as "Page 1 of 5 | Section 1", is what most waits in these tests
     * poll on.
     */
    private static String pageInfo(PdfActivity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_bar_page_info_text)).getText().toString();
    }

    /**
     * The caller passes the time, so two taps can be placed 100 ms apart, close enough to form a
     * double tap.
     */
    private static void tap(View view, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pick(RecyclerView list, int position) {
        // An exact 480 by 200 size and a layout pass make the list bind its view holders. Without
        // them findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs 600 ms of main-looper time so the page change and drawer closing that the click
        // posted can complete.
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
        // Position 2 is the third entry, so the reader goes to page 3, checked at once without a
        // wait.
        pick(field(navigation, "mPageRecyclerView"), 2);
        assertEquals("Page 3 of 5 | Section 3", pageInfo(activity));
        assertFalse(drawers.isAnyDrawerOpen());
        // Back returns to the page read before.
        activity.onBackPressed();
        // Back undoes the jump made from the overview, returning to page 1, not to the earlier
        // next and previous steps.
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 1 of 5 | Section 1"));

        // A double tap zooms in; the next page button leaves the zoom of the page it leaves. (Page 1's view, by its
        // tag: the pager scrolls back to it on a frame, so the view at its scroll position may still be page 3's.)
        View zoomView = activity.findViewById(R.id.viewpager).findViewWithTag(navigation.getCurrentPage());
        // Zooming is tried only once this view's tile provider is set up.
        ReaderFixture.await(() -> initialized(zoomView));
        long now = SystemClock.uptimeMillis();
        // Two taps at the same point 100 ms apart form a double tap. The 500 ms idle then lets the
        // zoom finish.
        tap(zoomView, 100, 200, now);
        tap(zoomView, 100, 200, now + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(navigation.isZoomedIn());
        activity.findViewById(R.id.next_page_button).performClick();
        // Checked straight after the click, with no idling, so the zoom is reset as part of the
        // page change itself.
        assertFalse(navigation.isZoomedIn());

        // Spreads: part B, picked in the part overview, opens on its first page (spread of page 4).
        ReaderFixture.tapAction(activity, 6);
        assertTrue(navigation.getShouldDisplaySpreads());
        // Index 1 is part B. With spreads on, its first page, page 4, is shown, as the bar text
        // confirms.
        activity.onPartSelected(1);
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 4 of 5 | Section 4"));

        ReaderFixture.tapAction(activity, 7);
        // Action 7 changes a stored setting, so the check reads Settings instead of a view.
        assertTrue(Settings.getInstance(activity).getFitPageToScreenWidth());
        ReaderFixture.tapAction(activity, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar).getVisibility());
        activity.findViewById(R.id.exit_fullscreen_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
    }

    @Test
    public void withTheSelectPartPageTheOverviewGoesToThePagePickedAndASpreadKeepsOnePicker() throws Exception {
        // Config is a shared instance, so the finally block clears it. Otherwise later tests would
        // start with the part picker before page 1.
        Config.getInstance(RuntimeEnvironment.getApplication()).initialize(new JSONObject("{\"paper\":{\"showSelectPartBeforeFirstPage\":true}}"));
        try {
            // (Not fixture.open: it draws the pager without its scroll, which at item 1 shows the picker, not page 1.)
            PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, fixture.intent("A", "1")).setup().get();
            ReaderFixture.await(() -> pageInfo(activity).equals("Page 1 of 5 | Section 1"));
            NavigationController navigation = navigation(activity);
            // Page 3 picked, then picked again where it is shown.
            for (int i = 0; i < 2; i++) {
                // The second round picks page 3 while it is already shown, so picking the current
                // page must still land on it.
                ReaderFixture.tapAction(activity, 4);
                pick(field(navigation, "mPageRecyclerView"), 2);
                assertEquals("Page 3 of 5 | Section 3", pageInfo(activity));
            }

            // Spreads: the first spread (a part picker beside page 1) leaves the pager and is rebuilt from its state.
            ReaderFixture.tapAction(activity, 6);
            // Moving to page 4 and back to pages 2-3 changes which spreads the pager holds. The
            // count below then checks that the part picker was not duplicated when its spread was
            // rebuilt.
            activity.findViewById(R.id.next_page_button).performClick();
            ReaderFixture.await(() -> pageInfo(activity).startsWith("Page 4"));
            activity.findViewById(R.id.prev_page_button).performClick();
            ReaderFixture.await(() -> pageInfo(activity).startsWith("Page 2-3"));
            int pickers = 0;
            // Sums the child fragments of each top-level fragment. Exactly one is expected across
            // all spreads: the single part picker.
            for (Fragment spread : activity.getSupportFragmentManager().getFragments()) {
                pickers += spread.getChildFragmentManager().getFragments().size();
            }
            assertEquals(1, pickers);
        } finally {
            Config.getInstance(RuntimeEnvironment.getApplication()).clear();
        }
    }

    @Test
    public void aPageThatLeavesThePagerReleasesItsTiles() {
        PdfActivity activity = fixture.open("A", "1");
        // Kept before moving, so the same view can be checked after the pager lets it go.
        View first = currentZoomView(activity);
        ReaderFixture.await(() -> initialized(first));

        activity.findViewById(R.id.next_page_button).performClick();
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 2 of 5 | Section 2"));
        activity.findViewById(R.id.next_page_button).performClick();
        ReaderFixture.await(() -> pageInfo(activity).equals("Page 3 of 5 | Section 3"));
        // Two pages on, page 1's view is destroyed: its tile provider, closed with the page, is let go.
        ReaderFixture.await(() -> !first.isAttachedToWindow());
        // The flag is read from the detached view itself. False means closing the page reset its
        // tile provider.
        assertFalse(initialized(first));
    }

    @Test
    public void leavingTheReaderWhileItsPagesLoadDropsTheirResults() {
        // The pages' files are held until the reader is gone.
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        // Keeps the fixture's dispatcher so that a request, once released, still gets the usual
        // response.
        Dispatcher served = fixture.server.getDispatcher();
        fixture.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // JSON requests pass straight through. Every other request blocks its server
                // thread on the latch, which keeps page downloads in flight while the reader is
                // torn down.
                if (!request.getPath().endsWith(".json")) {
                    held.incrementAndGet();
                    left.await();
                }
                return served.dispatch(request);
            }
        });
        ActivityController<PdfActivity> reader = Robolectric.buildActivity(PdfActivity.class, fixture.intent("A", "1")).setup();
        // At least two held requests show that the page loads began before the activity is
        // destroyed.
        ReaderFixture.await(() -> held.get() >= 2);
        // Destroyed while both requests are blocked, so their results reach an activity that is
        // already gone.
        reader.pause().stop().destroy();

        // Page 1's thumbnail and PDF arrive: their callbacks run on the main looper, after the reader is gone.
        left.countDown();
        // The thumbnail appearing on disk shows its download completed after the reader was
        // destroyed.
        File thumbnail = new File(reader.get().getExternalFilesDir(null), "2026-12-17-id-issue-20261217/20261217_paper_page_0001_thumb512m.pdf.jpg");
        ReaderFixture.await(thumbnail::exists);
        // Waits another 500 ms of wall time so the posted callbacks run. The test passes as long
        // as none of them throws against the destroyed activity.
        long end = System.currentTimeMillis() + 500;
        ReaderFixture.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Counts exact colour matches only, so blended edge pixels are left out. The thresholds used
     * with it allow for that.
     */
    private static int count(View view, int color) {
        Bitmap screen = ReaderFixture.draw(view);
        int count = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            for (int y = 0; y < screen.getHeight(); y++) {
                count += screen.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aZoomedSpreadDrawsItsSmallerLeftPageWhole() {
        PdfActivity activity = fixture.open("A", "1");
        ReaderFixture.tapAction(activity, 6);
        activity.findViewById(R.id.next_page_button).performClick();
        ReaderFixture.await(() -> pageInfo(activity).startsWith("Page 2-3 of 5"));
        // Page 2 (green) is half the size of page 3 (blue); both are fitted to the same height.
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        View[] spread = new View[1];
        // Draws each pager child and keeps the one showing over 1000 pixels of page 3's blue,
        // since the spread's position among the children is not fixed.
        ReaderFixture.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Children of zero width have not been laid out and would draw nothing, so they
                // are skipped.
                if (pager.getChildAt(i).getWidth() > 0 && count(pager.getChildAt(i), ReaderFixture.COLORS[2]) > 1000) {
                    spread[0] = pager.getChildAt(i).findViewById(R.id.zoom_view);
                }
            }
            return spread[0] != null && initialized(spread[0]);
        });

        // Zoomed in on page 2, its tiles fill its half of the spread: more green than blue is seen.
        long now = SystemClock.uptimeMillis();
        // The double tap at a quarter of the width lands on the left page, page 2.
        tap(spread[0], spread[0].getWidth() / 4f, spread[0].getHeight() / 2f, now);
        tap(spread[0], spread[0].getWidth() / 4f, spread[0].getHeight() / 2f, now + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Unzoomed, the smaller green page covers less area than the blue one. Green outnumbering
        // blue after the zoom shows page 2's tiles are drawn over its whole half.
        ReaderFixture.await(() -> count(spread[0], ReaderFixture.COLORS[1]) > count(spread[0], ReaderFixture.COLORS[2]));
    }

    private static View currentZoomView(PdfActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset. If
            // no child is there yet, the helper throws.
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

        Bitmap screen = ReaderFixture.draw(activity.getWindow().getDecorView());
        // Saves the rendered screen as a PNG under target for inspection only; the assertion does
        // not use it. The stream throws if that directory is absent.
        try (FileOutputStream out = new FileOutputStream("target/reader.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The top bar shows the same page text as the bottom bar.
        assertEquals("Page 1 of 5 | Section 1", ((TextView) activity.findViewById(R.id.top_bar_page_info_text)).getText().toString());
    }
}
