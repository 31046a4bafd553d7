/*
 * Robolectric tests of app start: the launcher intent must lead to MainActivity, whose module
 * container holds an EpaperHybridFragment with a WebView that loads the bundled epaper page and
 * exposes an "Epaper" bridge. One test calls the bridge's toggleMenu to open the drawer. The other
 * taps the first menu entry and checks that the module comes back with its WebView attached and
 * the bridge answering into the page.
 */
package com.zalvetix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zalvetix.mobile.epaperhybrid.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.frt.ui.fragment.EpaperHybridFragment;
import se.obnetor.webapp.WebApp;
import se.obnetor.webapp.bridge.EpaperAPI;
import se.obnetor.webapp.handler.JavaScriptHandler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** EpaperAPI is a process-wide singleton: a WebView that an earlier test left there would be reused. */
    @Before
    public void forgetEarlierWebView() throws ReflectiveOperationException {
        // mInstance is static, so Field.set with a null target clears it for the whole process.
        Field instance = EpaperAPI.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startsTheConfiguredModuleWithItsWebAppAndOpensTheDrawerForSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Only create() and start() run before the URL check, so the last loaded URL is still the
        // page and not a later javascript: call into it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).create().start();
        MainActivity activity = controller.get();
        Fragment module = activity.getSupportFragmentManager().findFragmentById(R.id.module_container);
        assertTrue(module instanceof EpaperHybridFragment);
        ShadowWebView webView = shadowOf((WebView) module.getView().findViewById(R.id.main_webview));
        assertEquals("file:///android_asset/epaper/www/index.html", webView.getLastLoadedUrl());
        JavaScriptHandler bridge = (JavaScriptHandler) webView.getJavascriptInterface("Epaper");
        controller.resume().visible();

        assertEquals("E-avis", ((ListView) activity.findViewById(R.id.main_menu)).getAdapter().getItem(0));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The bridge is called directly, as the page's script would call it, with the JSON
        // argument it passes.
        bridge.toggleMenu("{\"name\":\"settings\"}");
        // The drawer slides open over the next frames.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // DrawerLayout moves its slide forward in computeScroll, which runs while the view is
            // drawn, so a draw follows each 50 ms step; 20 steps give about one second.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aDrawerTapShowsTheModuleAgainWithItsWebViewAttachedAndAnswered() {
        WebApp app = new WebApp();
        ((ListView) app.activity.findViewById(R.id.main_menu)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap puts a new fragment instance in the container, yet the same WebView must still
        // be attached to the window.
        assertNotSame(app.module, app.activity.getSupportFragmentManager().findFragmentById(R.id.module_container));
        assertTrue(app.webView.isAttachedToWindow());
        app.bridge.getOSVersion("{\"success\":\"os\"}");
        // The bridge answers by loading a javascript: URL that calls the success callback named in
        // the JSON, window.os here, with the OS version.
        assertEquals("javascript:window.os(\"5.0\")", app.page());
    }
}
