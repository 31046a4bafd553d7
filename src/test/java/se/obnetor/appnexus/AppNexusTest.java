/*
 * Checks that creating the content providers the manifest declares registers
 * AppNexusViewFactory.INSTANCE under "AppNexus" in AdViewFactory's static registry, and that the
 * registered provider turns its config into a banner. The registry is emptied first, so that
 * registration can only come from those providers. The test then asks the provider for a view with
 * an outer JSON, the provider's own config and a values object, and checks the wrapper's width and
 * the banner's settings. After the main looper's queued work runs, the failure callback must have
 * been called exactly once.
 */
package se.obnetor.appnexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import com.appnexus.opensdk.BannerAdView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.library.AdProvider2;
import se.obnetor.library.AdViewFactory;

/** The ad provider that the manifest registers at start builds the configured banner; a failed load is reported. */
@RunWith(RobolectricTestRunner.class)
public class AppNexusTest {

    @Test
    public void providerRegisteredAtStartBuildsTheConfiguredBannerAndReportsItsFailedLoad() throws Exception {
        // The registry is a private static field reached by reflection; clearing it keeps an
        // earlier test's registration from satisfying the assertSame below.
        Field field = AdViewFactory.class.getDeclaredField("providers");
        field.setAccessible(true);
        Map<?, ?> providers = (Map<?, ?>) field.get(null);
        providers.clear();
        // Android creates the manifest's init providers at start (Robolectric only when queried).
        Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills in the package's declared providers; each one's class name and
        // authority go to Robolectric, which builds the provider and calls its onCreate.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // assertSame, not assertEquals: the registry must hold the factory singleton itself.
        assertSame(AppNexusViewFactory.INSTANCE, providers.get("AppNexus"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicInteger failures = new AtomicInteger();
        // The outer JSON and the provider config each carry keywords, the values object fills
        // placeholders such as "{section}", and failures::incrementAndGet counts each failure
        // report.
        ViewGroup wrapper = (ViewGroup) ((AdProvider2) providers.get("AppNexus")).getView(activity,
                new JSONObject("{\"keywords\":{\"app\":\"epaper\"}}"),
                new JSONObject("{\"inventoryCode\":\"top\",\"memberId\":12,\"placementId\":\"34\",\"width\":300,"
                        + "\"height\":250,\"refreshInterval\":30,\"keywords\":{\"section\":\"{section}\"}}"),
                null, new JSONObject("{\"section\":\"news\"}"), failures::incrementAndGet);

        // densityDpi / 160 is the dp-to-pixel scale, so at 320 dpi the wrapper is 600 px wide for
        // a 300 wide ad, while the banner keeps the config's 300 x 250 as given.
        float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        assertEquals(Math.round(300 * density), wrapper.getLayoutParams().width);
        BannerAdView banner = (BannerAdView) wrapper.getChildAt(0);
        assertEquals(300, banner.getAdWidth());
        assertEquals(250, banner.getAdHeight());
        assertEquals(30, banner.getAutoRefreshInterval());
        assertEquals("top", banner.getInventoryCode());
        assertEquals(12, banner.getMemberID());
        assertEquals("34", banner.getPlacementID());
        // Keywords from both objects reach the banner, and "{section}" in the provider config has
        // been replaced by "news" from the values object.
        assertTrue(banner.getCustomKeywords().contains(new Pair<>("app", "epaper")));
        assertTrue(banner.getCustomKeywords().contains(new Pair<>("section", "news")));
        // The load is only settled after queued main-looper work runs; checking the count before
        // this would see zero, and exactly one rules out a doubled report.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.get());
        // Without the provider's own config no ad is made.
        assertNull(AppNexusViewFactory.INSTANCE.getView(activity, null, new JSONObject()));
    }
}
