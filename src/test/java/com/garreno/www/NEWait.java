package com.garreno.www;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, and the app's clock, until a network answer has done what is awaited.
 */
public class NEWait {

    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of wall time. Each turn sleeps 20 ms for network threads, then
        // advances the looper 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
