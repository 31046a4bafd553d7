/*
 * Checks the provisioning delegate that the factory builds from the app's "core" provisioning
 * config, reading its answers through Kotlin callbacks that store them in AtomicReferences.
 * Answers that come back synchronously are asserted at once. Answers posted to the main thread are
 * polled by await, which sleeps and idles the main looper. One test swaps a failed BehaviorSubject
 * into the manager's private products field by reflection and puts the original back in finally,
 * so later tests see the normal source.
 */
package se.obnetor.webapp.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.frtutilities.ConfigManager;
import se.obnetor.iap.provisioning.ProvisioningManager;
import se.obnetor.iap.provisioning.ProvisioningManagerProvider;
import se.obnetor.iap.provisioning.config.CoreProvisioningConfig;

@RunWith(RobolectricTestRunner.class)
public class ProvisioningManagerDelegateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ProvisioningDelegate delegate() {
        CoreProvisioningConfig core = ConfigManager.getInstance(context).getConfig("core", CoreProvisioningConfig.class);
        return ProvisioningDelegateFactory.INSTANCE.create(core.getProvisioningProvider());
    }

    /** Waits for an answer that comes back on the main thread. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls at most 500 times with 10 ms between tries, about five seconds in all. A
        // still-null answer is then returned, and the caller's assertion fails.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void answersLoggedOutWithNoUserNoProductsAndNoToken() throws InterruptedException {
        ProvisioningDelegate delegate = delegate();
        // Seeded with "unset" so that the assertNull below proves the callback ran and passed
        // null, rather than never ran.
        AtomicReference<Object> userId = new AtomicReference<>("unset");
        AtomicReference<Object> name = new AtomicReference<>("unset");
        // Left null, so assertFalse fails on unboxing if the callback never ran.
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        delegate.getUserId(context, id -> { userId.set(id); return Unit.INSTANCE; });
        delegate.getUserDisplayName(context, n -> { name.set(n); return Unit.INSTANCE; });
        delegate.isLoggedIn(context, in -> { loggedIn.set(in); return Unit.INSTANCE; });
        // These three callbacks answer synchronously, so no wait is needed.
        assertNull(userId.get());
        assertNull(name.get());
        assertFalse(loggedIn.get());

        AtomicReference<String> products = new AtomicReference<>();
        delegate.getUserProducts(context, p -> { products.set(p.toString()); return Unit.INSTANCE; });
        // The products come back on the main thread and must be awaited; an empty list prints as
        // "[]".
        assertEquals("[]", await(products));

        AtomicReference<String> token = new AtomicReference<>();
        delegate.getAuthenticationToken(context, t -> { token.set(t); return Unit.INSTANCE; });
        // When logged out, the token is the empty string, not null.
        assertEquals("", await(token));
    }

    @Test
    public void aFailedProductRequestAnswersNoProducts() throws Exception {
        ProvisioningManager manager = ProvisioningManagerProvider.provide(context);
        Field source = ProvisioningManager.class.getDeclaredField("products");
        source.setAccessible(true);
        Object products = source.get(manager);
        BehaviorSubject<Object> failed = BehaviorSubject.create();
        // A BehaviorSubject that holds an error replays it to each new subscriber, so the
        // delegate's product request fails at once.
        failed.onError(new IOException("offline"));
        source.set(manager, failed);
        try {
            AtomicReference<String> answer = new AtomicReference<>();
            delegate().getUserProducts(context, p -> { answer.set(p.toString()); return Unit.INSTANCE; });
            // The failed request is answered as an empty list, not left unanswered.
            assertEquals("[]", await(answer));
        } finally {
            source.set(manager, products);
        }
    }

    @Test(expected = RuntimeException.class)
    public void refusesAnAppConfigWithoutAProvisioningConfig() {
        // A null provisioning config makes create throw.
        ProvisioningDelegateFactory.INSTANCE.create(null);
    }
}
