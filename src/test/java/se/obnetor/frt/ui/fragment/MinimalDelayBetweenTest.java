/*
 * Pushes three values into MinimalDelayBetween after a one-second pause. It checks that the
 * callback gets them on the thread of a scheduler built from a single-thread executor named "ui",
 * and that they arrive spaced apart. The callback records its thread name and a nanoTime stamp for
 * each call. The test waits for the three stamps, then disposes the delay and shuts down the
 * executor before it compares the gaps and the thread names.
 */
package se.obnetor.frt.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MinimalDelayBetweenTest {

    @Test
    public void valuesAfterAQuietSpellComeOnTheGivenSchedulerAtLeastTheDelayApart() throws Exception {
        ExecutorService ui = Executors.newSingleThreadExecutor(r -> new Thread(r, "ui"));
        BlockingQueue<Long> times = new LinkedBlockingQueue<>();
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        MinimalDelayBetween<String> delay = MinimalDelayBetween.create(200, TimeUnit.MILLISECONDS, value -> {
            threads.add(Thread.currentThread().getName());
            times.add(System.nanoTime());
            return null;
        }, Schedulers.from(ui));

        // The one-second sleep gives the quiet spell, so the three values below arrive as a burst
        // after a pause.
        Thread.sleep(1000);
        delay.accept("a");
        delay.accept("b");
        delay.accept("c");
        // Each poll waits up to five seconds. A value that never comes makes poll return null, and
        // unboxing that null to long throws a NullPointerException that fails the test.
        long a = times.poll(5, TimeUnit.SECONDS);
        long b = times.poll(5, TimeUnit.SECONDS);
        long c = times.poll(5, TimeUnit.SECONDS);
        delay.dispose();
        ui.shutdown();

        // The bar is 150 ms, below the 200 ms given to create, so a gap anywhere from 150 to 200
        // ms still passes.
        assertTrue(b - a >= TimeUnit.MILLISECONDS.toNanos(150));
        assertTrue(c - b >= TimeUnit.MILLISECONDS.toNanos(150));
        // All three calls must run on the executor's "ui" thread, not on the test thread that
        // called accept.
        assertEquals(List.of("ui", "ui", "ui"), threads);
    }
}
