/*
 * Drives the bridge's product, user and session calls and checks the javascript: answer that each
 * one gives the page. Answers that arrive at once are read with page(). Answers that come from
 * other threads are waited for with await, which idles the main looper until the expected script
 * appears or ten seconds pass. A login goes through PaywallActivity, built from the intent the
 * bridge starts: the name is typed into the first child of the fragment tagged "paywall" and the
 * second child is clicked. After each test the user is logged out and the test product list is
 * emptied, so the next test starts logged out.
 */
package se.obnetor.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import se.obnetor.epaper.download.Store;
import se.obnetor.iap.provisioning.TestProducts;
import se.obnetor.webapp.handler.PaywallActivity;

/** J2 product and J3 user and session, through the Epaper bridge of the launched app. */
@RunWith(RobolectricTestRunner.class)
public class SessionBridgeTest {
    private final WebApp app = new WebApp();

    @After
    public void logOut() {
        app.bridge.logout("{}");
        TestProducts.give(Collections.emptyList());
    }

    @Test
    public void storesTheSelectedProductAndKeepsItOnAnEntryWithoutId() {
        app.bridge.setProductId("{\"productId\":\"42\",\"success\":\"set\"}");
        // The stored product is also persisted, as the fresh Store below shows.
        assertEquals("javascript:window.set()", app.page());
        app.bridge.setProductId("{\"success\":\"set2\"}");
        // An entry without a productId answers success but keeps 42 rather than clearing it.
        assertEquals("javascript:window.set2()", app.page());
        app.bridge.getProductId("{\"success\":\"got\"}");
        assertEquals("javascript:window.got(\"42\")", app.page());
        assertEquals("42", new Store(app.activity).getSelectedProductId());
        // Not JSON: no answer.
        app.bridge.getProductId("got");
        // The script is unchanged, so the non-JSON call loaded nothing.
        assertEquals("javascript:window.got(\"42\")", app.page());
    }

    @Test
    public void aLoggedOutUserGetsErrorsAndNoProducts() {
        app.bridge.getUserId("{\"success\":\"ok\",\"error\":\"noId\"}");
        assertEquals("javascript:window.noId(\"Failed to get user id\")", app.page());
        app.bridge.getUserDisplayName("{\"success\":\"ok\",\"error\":\"noName\"}");
        // When logged out, the display name fails with the same message as the user id.
        assertEquals("javascript:window.noName(\"Failed to get user id\")", app.page());
        app.bridge.getAuthenticationToken("{\"success\":\"ok\",\"error\":\"noToken\"}");
        // The token answer arrives off the main thread, so it is awaited instead of read once.
        app.await("window.noToken(\"Failed to get authentication\")");
        app.bridge.getUserProducts("{\"success\":\"products\"}");
        // With no user, the product list is an empty JSON array.
        app.await("window.products([])");
    }

    @Test
    public void logsInThroughThePaywallGetsTheTokenOnceProductsComeAndLogsOut() {
        app.bridge.login("{\"success\":\"token\"}");
        Intent paywall = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        ActivityController<PaywallActivity> controller = Robolectric.buildActivity(PaywallActivity.class, paywall).setup();
        PaywallActivity activity = controller.get();
        ViewGroup form = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("paywall").getView();
        ((EditText) form.getChildAt(0)).setText("anna");
        // In the paywall form, the first child is the name field and the second is the submit
        // button.
        form.getChildAt(1).performClick();

        TestProducts.give(Collections.singletonList("premium"));
        // The token is given once products arrive, and only the start of the script is matched
        // because the token value is not fixed.
        WebApp.await(() -> app.page().startsWith("javascript:window.token(\""));
        // A completed login finishes the paywall.
        assertTrue(activity.isFinishing());
        controller.destroy();
        app.bridge.getUserId("{\"success\":\"id\"}");
        // The user id is the name typed into the paywall.
        assertEquals("javascript:window.id(\"anna\")", app.page());
        app.bridge.getUserProducts("{\"success\":\"products\"}");
        app.await("window.products([\"premium\"])");

        app.bridge.logout("{\"success\":\"out\"}");
        // The URL is read without idling the looper, so the logout answer must have been loaded
        // during the logout call itself.
        assertEquals("javascript:window.out()", app.shadow().getLastLoadedUrl());
        // After logout, the product list is empty again.
        app.await("window.products([])");
        app.bridge.getUserId("{\"error\":\"noId\"}");
        assertEquals("javascript:window.noId(\"Failed to get user id\")", app.page());
    }

    @Test
    public void aNameWithQuotesReachesThePageAsItIs() {
        // Logs in directly through the paywall, without the bridge's login call.
        WebApp.logIn("Anna \"A\"");
        app.bridge.getUserDisplayName("{\"success\":\"name\"}");
        // The quotes in the name reach the script escaped as \" inside the string argument.
        assertEquals("javascript:window.name(\"Anna \\\"A\\\"\")", app.page());
    }

    @Test
    public void leavingThePaywallUnpaidCancelsTheLogin() {
        app.bridge.login("{\"success\":\"token\"}");
        ActivityController<PaywallActivity> paywall = Robolectric.buildActivity(PaywallActivity.class,
                shadowOf(app.activity).getNextStartedActivity()).setup();
        paywall.get().onBackPressed();
        // Backing out of the paywall answers the success callback with no argument, so no token is
        // delivered.
        assertEquals("javascript:window.token()", app.page());
        paywall.destroy();
    }
}
