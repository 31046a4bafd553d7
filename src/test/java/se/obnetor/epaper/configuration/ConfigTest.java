/*
 * Feeds inline JSON to the Config singleton and reads the result back through
 * Config.getConfiguration or Settings. One test checks a paper value and a top-bar default. The
 * other checks that a configured spreads default still reaches Settings when the user has stored
 * only the fullscreen choice.
 */
package se.obnetor.epaper.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.epaper.settings.Settings;

/** The reader's configuration rules: the values a configuration.json gives, over the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void readsTheLongTapTimeAndTheShareTitleVisibilityOfItsOwn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // "topBar" is an empty object, so the share action keeps its defaults and only longTap is
        // set by this JSON.
        Config.getInstance(context).initialize(new JSONObject("{\"paper\":{\"longTap\":800},\"topBar\":{}}"));
        Configuration configuration = Config.getConfiguration(context);

        assertEquals(800, configuration.getPaper().getLongTap());
        // Shown as an action, the share icon's title follows share_icon_title_visible (false), not share_icon_visible.
        assertFalse(configuration.getTopBar().getShareAction().isTitleVisible());
    }

    @Test
    public void aSpreadsDefaultStaysTheDefaultWhenTheUserOnlySetFullscreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.getInstance(context).clear(); // an earlier test's
        // Stores a user choice for fullscreen only, so the spreads value read below must still
        // come from the configuration and not from user settings.
        Settings.getInstance(context).setFullscreen(true, Settings.ChangeType.ALL);
        Settings.getInstance(context).clear(); // as on the next start
        Config.getInstance(context).initialize(new JSONObject("{\"paper\":{\"showSpreads\":true}}"));
        try {
            assertTrue(Settings.getInstance(context).getShowSpreads());
        } finally {
            // Config is a singleton, so it is cleared in finally to keep this showSpreads default
            // out of later tests, even when the assertion fails.
            Config.getInstance(context).clear();
        }
    }
}
