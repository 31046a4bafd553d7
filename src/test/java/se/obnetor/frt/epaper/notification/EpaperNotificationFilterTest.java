/*
 * Tests that EpaperNotificationFilter matches a push only when each of the four issue keys is
 * present and non-empty. Each key is removed or emptied in turn from an otherwise matching push.
 */
package se.obnetor.frt.epaper.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.obnetor.frt.remotenotification.RemoteNotification;

@RunWith(RobolectricTestRunner.class)
public class EpaperNotificationFilterTest {
    /**
     * The keys the filter requires. productId is sent too but is not in this list, so the loop
     * never removes it.
     */
    private static final String[] KEYS = {"issueId", "revision", "id", "issueJsonPath"};

    private static Map<String, String> issuePush() {
        Map<String, String> data = new HashMap<>();
        data.put("issueId", "2026-12-17");
        data.put("revision", "2");
        data.put("id", "7");
        data.put("issueJsonPath", "issues/7.json");
        // An extra key. The first test shows it does no harm to a match.
        data.put("productId", "1");
        return data;
    }

    @Test
    public void matchesAPushThatNamesAllFourIssueKeys() {
        // The second argument is only the sender, which this test does not vary.
        assertTrue(new EpaperNotificationFilter().matches(new RemoteNotification(issuePush(), "sender")));
    }

    @Test
    public void refusesAPushLackingAnyIssueKeyOrHavingItEmpty() {
        for (String key : KEYS) {
            Map<String, String> missing = issuePush();
            missing.remove(key);
            assertFalse(key, new EpaperNotificationFilter().matches(new RemoteNotification(missing, "sender")));

            Map<String, String> empty = issuePush();
            // An empty value must be refused just as a missing key is.
            empty.put(key, "");
            assertFalse(key, new EpaperNotificationFilter().matches(new RemoteNotification(empty, "sender")));
        }
    }
}
