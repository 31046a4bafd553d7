/*
 * Tests Area, which fromJson reads from an area's JSON and which is rebuilt through a Parcel. It
 * checks that an area with no "property" object is refused. It also checks that
 * AreaIntentHandler.handleClick opens an external link's url when the StateProvider has no current
 * part.
 */
package se.obnetor.epaper.model.area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Part;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    /**
     * The base area, an article with a position and an articleId; the other tests build their
     * variants by string replacement on it.
     */
    private static final String AREA = "{\"type\":\"article\",\"position\":{\"area\":0.12,\"left\":0.1,\"top\":0.2,\"width\":0.3,\"height\":0.4},"
            + "\"property\":{\"articleId\":\"a1\"}}";

    @Test
    public void readsAnAreaFromJsonAndKeepsItThroughAParcel() throws JSONException {
        Area area = Area.fromJson(new JSONObject(AREA));
        Parcel parcel = Parcel.obtain();
        area.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the first written value; left at
        // the end, it would read nothing that was written.
        parcel.setDataPosition(0);
        Area copy = Area.CREATOR.createFromParcel(parcel);

        assertEquals("article", copy.getType());
        assertEquals(0.2f, copy.getPosition().getTop(), 0f);
        assertEquals("a1", copy.getProperties().getArticleId());
    }

    @Test(expected = JSONException.class)
    public void refusesAnAreaWithoutProperties() throws JSONException {
        // The "property" key is absent, so parsing is expected to throw JSONException.
        Area.fromJson(new JSONObject("{\"type\":\"article\",\"position\":{}}"));
    }

    @Test
    public void aLinkAreaOpensItsUrlWhenThereIsNoCurrentPart() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Issue issue = new Issue("1001", "issue-1", 1, "2026-12-17", new ArrayList<>());
        // A state with an issue but a null current part, the case this test covers.
        StateProvider noPart = new StateProvider() {
            public Issue getIssue() { return issue; }
            public Part getCurrentPart() { return null; }
            public String getCurrentPageNumber() { return "1"; }
        };
        // Turns the article into an externalLink area whose property holds a url in place of an
        // articleId.
        Area link = Area.fromJson(new JSONObject(AREA.replace("\"article\"", "\"externalLink\"").replace("\"articleId\":\"a1\"", "\"url\":\"https://example.org/\"")));

        AreaIntentHandler.handleClick(noPart, activity, link);
        // Robolectric records the intent that handleClick started instead of running it; its data
        // must be the link's url.
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
