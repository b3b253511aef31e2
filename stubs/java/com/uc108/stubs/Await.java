// Test helper: waits for work that ends on the main looper (background threads posting back).
package com.uc108.stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper's due tasks until the condition holds; counted, not timed (Robolectric
 * fakes the clocks), failing after about ten seconds of real time.
 */
public class Await {

    public static void onMainLooper(Callable<Boolean> condition) throws Exception {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
        }
    }
}
