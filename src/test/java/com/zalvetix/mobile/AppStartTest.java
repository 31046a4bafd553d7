package com.zalvetix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zalvetix.mobile.epaperhybrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.frt.ui.fragment.EpaperHybridFragment;
import se.obnetor.webapp.handler.JavaScriptHandler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheConfiguredModuleWithItsWebAppAndOpensTheDrawerForSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Fragment module = activity.getSupportFragmentManager().findFragmentById(R.id.module_container);
        assertTrue(module instanceof EpaperHybridFragment);
        ShadowWebView webView = shadowOf((WebView) module.getView().findViewById(R.id.main_webview));
        assertEquals("file:///android_asset/epaper/www/index.html", webView.getLastLoadedUrl());
        JavaScriptHandler bridge = (JavaScriptHandler) webView.getJavascriptInterface("Epaper");

        bridge.toggleMenu("{\"name\":\"settings\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
