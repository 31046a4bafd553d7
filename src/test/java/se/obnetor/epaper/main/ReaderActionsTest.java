/*
 * Checks what taps on a page's regions and on the bar's actions do to the reader activity. A link
 * area starts a view intent, and an article area, like the actions that leave the reader, finishes
 * it with a result. A page is shaded when the launching JSON highlights an article from another
 * page. Each bar gets a text colour that contrasts with its own background. Each test opens the
 * reader through the fixture rule and reads started intents and results from the activity's
 * shadow.
 */
package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.configuration.Config;

/** Taps on the page's areas (J11) and the bar actions that leave the reader (J12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActionsTest {

    @Rule
    public final ReaderFixture fixture = new ReaderFixture();

    /** A single tap, confirmed once the double-tap time has passed. */
    private static void tap(View view, float x, float y) {
        // Both events share one down time, and the up comes 10 ms later, well within a tap.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 400 ms lets the gesture detector wait out the double-tap
        // timeout and then report the single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aLinkAreaOpensItsUrlAndAnArticleAreaReturnsTheArticle() {
        PdfActivity activity = fixture.open("A", "1");
        View pager = activity.findViewById(R.id.viewpager);
        View page = activity.findViewById(R.id.zoom_view);
        // Sends a cancel event until onTouchEvent returns true. This waits for the page view to
        // accept touches without leaving a gesture in progress.
        ReaderFixture.await(() -> page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)));
        ShadowActivity shadow = shadowOf(activity);

        // Page 1 fills the middle of the view: its right half links out, its left half is an article.
        tap(page, pager.getWidth() / 2f + 30, pager.getHeight() / 2f);
        // The tap 30 px right of centre lands in the link area and starts a view intent that
        // carries its address.
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/ad", link.getDataString());

        // The tap 30 px left of centre lands in the article area. The reader finishes with the
        // article, issue, part and page as result extras.
        tap(page, pager.getWidth() / 2f - 30, pager.getHeight() / 2f);
        assertTrue(activity.isFinishing());
        Intent result = shadow.getResultIntent();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("action_go_to_article", result.getStringExtra(PdfActivity.ACTION));
        assertEquals("art-1", result.getStringExtra(PdfActivity.EXTRA_ARTICLE_ID));
        assertEquals("1001", result.getStringExtra(PdfActivity.EXTRA_ISSUE_ID));
        assertEquals("A", result.getStringExtra(PdfActivity.EXTRA_PART_ID));
        assertEquals("1", result.getStringExtra(PdfActivity.EXTRA_PAGE_NUMBER));
    }

    @Test
    public void anArticleHighlightedFromTheIntentShadesAPageThatHasALinkArea() {
        // The intent highlights an article of another page: page 1's areas, its article and its link, match none.
        Intent intent = fixture.intent("A", "1");
        // Splices a highlightArticle key in right after the JSON's first opening brace and leaves
        // the rest of the object unchanged. replaceFirst takes a regex, hence the escaped brace.
        intent.putExtra("intent_extra_json_data", intent.getStringExtra("intent_extra_json_data").replaceFirst("\\{", "{\"highlightArticle\":\"art-2\","));
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        View pager = activity.findViewById(R.id.viewpager);
        // Page 1's regions, its article and then its link area, hold none of that id: the whole page is shaded half black.
        int centre = ReaderFixture.centre(pager);
        // A red channel at or below 0x80 means the page was darkened. The hex colour is the
        // failure message.
        assertTrue(Integer.toHexString(centre), Color.red(centre) <= 0x80);
    }

    @Test
    public void theBarActionsThatLeaveTheReaderFinishWithTheirAction() {
        PdfActivity activity = fixture.open("B", "4");
        ShadowActivity shadow = shadowOf(activity);

        // Action indexes are positions in the bar as the fixture counts them. Index 2 leaves for
        // the parts view and carries the issue id.
        ReaderFixture.tapAction(activity, 2);
        assertTrue(activity.isFinishing());
        assertEquals(PdfActivity.ACTION_GO_TO_PARTS, shadow.getResultIntent().getStringExtra(PdfActivity.ACTION));
        assertEquals("1001", shadow.getResultIntent().getStringExtra(PdfActivity.EXTRA_ISSUE_ID));
        // Robolectric keeps a finishing activity running: the other actions set their result on it.
        ReaderFixture.tapAction(activity, 1);
        assertEquals(PdfActivity.ACTION_GO_TO_ARCHIVE, shadow.getResultIntent().getStringExtra(PdfActivity.ACTION));
        // The archive action carries the fixture's ID rather than the 1001 issue id that the parts
        // action carried.
        assertEquals(ReaderFixture.ID, shadow.getResultIntent().getStringExtra(PdfActivity.EXTRA_ISSUE_ID));
        ReaderFixture.tapAction(activity, 9);
        assertEquals(PdfActivity.ACTION_LOGOUT, shadow.getResultIntent().getStringExtra(PdfActivity.ACTION));
        ReaderFixture.tapAction(activity, 3);
        assertEquals(PdfActivity.ACTION_GO_TO_ARTICLE, shadow.getResultIntent().getStringExtra(PdfActivity.ACTION));
    }

    @Test
    public void eachBarTakesItsTextColourFromItsOwnColour() throws Exception {
        PdfActivity activity = fixture.open("A", "1");
        // Gives only the bottom bar a colour, opaque black. The top bar gets no colour of its own.
        Config.getInstance(activity).initialize(new JSONObject("{\"bottomBar\":{\"color\":\"#FF000000\"}}"));
        // Two toggles leave the reader where it started, not fullscreen. The test relies on the
        // bars being shown again to apply the changed config.
        activity.toggleFullscreen();
        activity.toggleFullscreen();

        // White text on the black bottom bar and black text on the top bar show that each bar's
        // text colour follows its own background, not the other bar's.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.bottom_bar_page_info_text)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.top_bar_page_info_text)).getCurrentTextColor());
    }
}
