package se.obnetor.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalvetix.mobile.epaperhybrid.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.frt.ui.fragment.EpaperHybridFragment;
import se.obnetor.webapp.bridge.EpaperAPI;
import se.obnetor.webapp.handler.JavaScriptHandler;
import se.obnetor.webapp.handler.PaywallActivity;

/** The launched app as the web app sees it: the Epaper bridge it calls, and the javascript: calls it gets back. */
public final class WebApp {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final EpaperHybridFragment module;
    public final WebView webView;
    public final JavaScriptHandler bridge;

    public WebApp() {
        try {
            // EpaperAPI is a process-wide singleton: drop a WebView that an earlier test left there.
            Field instance = EpaperAPI.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        module = (EpaperHybridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.module_container);
        webView = module.getView().findViewById(R.id.main_webview);
        bridge = (JavaScriptHandler) shadowOf(webView).getJavascriptInterface("Epaper");
    }

    /** Logs the user in through the sign-in stand-in's paywall. */
    public static void logIn(String name) {
        ActivityController<PaywallActivity> paywall = Robolectric.buildActivity(PaywallActivity.class).setup();
        ViewGroup form = (ViewGroup) paywall.get().getSupportFragmentManager().findFragmentByTag("paywall").getView();
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        paywall.destroy();
    }

    public ShadowWebView shadow() {
        return shadowOf(webView);
    }

    /** The last script the page was given, once the main thread is idle. */
    public String page() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadow().getLastLoadedUrl();
    }

    /** Waits until the page has been given the script (answers from other threads come through the main thread). */
    public void await(String script) {
        await(() -> ("javascript:" + script).equals(page()));
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
