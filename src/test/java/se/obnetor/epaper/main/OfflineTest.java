/*
 * Drives the PDF reader under Robolectric with its network switched off and then on. It checks
 * that a page whose download fails shows a retry view, that the page loads once the connection
 * returns, and that the network listener follows the activity's pause and resume. The fixture rule
 * supplies the launch intent, a set of file names to fail, and polling helpers. setConnected fakes
 * the active network and broadcasts the change. issues reads the issue drawer's item count through
 * reflection on private fields.
 */
package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.broadcast.NetworkState;

/** Offline (J14): a failed page shows retry and loads once connected; the issue drawer keeps downloaded issues. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {

    /**
     * A JUnit rule, so it is set up before each test and torn down after it. Tests add file names
     * to its failing set to make those downloads fail, and clear the set to let them through.
     */
    @Rule
    public final ReaderFixture fixture = new ReaderFixture();

    private static void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // Both the detailed and the coarse state follow the flag, on a Wi-Fi network marked
        // available, so either kind of check gets the same answer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Setting the shadow only changes what later queries return. Without this broadcast,
        // receivers registered for connectivity changes would not learn of the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static int issues(PdfActivity activity) {
        try {
            // Reads private fields by name, so renaming mNavigationController or issueRecyclerView
            // breaks this helper with an IllegalStateException at run time, not at compile time.
            Field navigation = PdfActivity.class.getDeclaredField("mNavigationController");
            navigation.setAccessible(true);
            Field list = NavigationController.class.getDeclaredField("issueRecyclerView");
            list.setAccessible(true);
            RecyclerView issues = (RecyclerView) list.get(navigation.get(activity));
            // A drawer list that is not yet created counts as zero issues, so await keeps polling
            // instead of failing on null.
            return issues == null ? 0 : issues.getAdapter().getItemCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFailedPageShowsRetryAndLoadsWhenTheConnectionReturns() throws Exception {
        setConnected(false);
        // Gives the external files directory a StatFs entry with block counts, so code that checks
        // free space there gets numbers back under Robolectric.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 100000, 100000);
        fixture.failing.add("20261217_paper_page_0001.pdf");
        // setup runs create, start and resume, so the first page's download starts, and fails,
        // while the network is off.
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, fixture.intent("A", "1")).setup().get();
        ReaderFixture.await(() -> {
            View retry = activity.findViewById(R.id.retry);
            return retry != null && retry.getVisibility() == View.VISIBLE;
        });
        // Offline, the issue drawer offers only the issue that is downloaded (this one, not the day before).
        ReaderFixture.await(() -> issues(activity) == 1);

        // Order matters: the failing name is cleared before reconnecting, so the retry set off by
        // the connectivity broadcast can succeed.
        fixture.failing.clear();
        setConnected(true);
        View pager = activity.findViewById(R.id.viewpager);
        // Polls until the pager's centre pixel takes page 1's colour, which shows the page was
        // fetched and decoded after the connection came back.
        ReaderFixture.await(() -> ReaderFixture.centre(pager) == ReaderFixture.COLORS[0]);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.retry).getVisibility());
        // Online, the drawer lists two issues, the downloaded one and the day before.
        assertEquals(2, issues(activity));
    }

    private static long networkStateReceivers() {
        // Matches receivers by their enclosing class, so any receiver declared as a nested or
        // anonymous class inside NetworkState is counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == NetworkState.class).count();
    }

    @Test
    public void theReaderStopsListeningToTheNetworkWhenPaused() {
        ActivityController<PdfActivity> reader = Robolectric.buildActivity(PdfActivity.class, fixture.intent("A", "1")).setup();
        // Waits for at least one such receiver before pausing, so the zero count that follows
        // shows that pause unregistered it.
        ReaderFixture.await(() -> networkStateReceivers() > 0);
        reader.pause();
        assertEquals(0, networkStateReceivers());
        reader.resume();
        // Resuming must register a receiver again.
        assertNotEquals(0, networkStateReceivers());
    }
}
