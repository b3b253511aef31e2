// Test helper: waits for work that ends on other threads, or on the main looper (background threads posting back).
package com.uc108.stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Waits until a condition holds; counted, not timed (Robolectric fakes the clocks), failing after
 * about ten seconds of real time.
 */
public class Await {

    /** Runs the main looper's due tasks before each check. */
    public static void onMainLooper(final Callable<Boolean> condition) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idle();
                return condition.call();
            }
        });
    }

    /** Lets the AsyncTasks started so far (run one at a time) end and post their results. */
    public static void asyncTasks() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        onMainLooper(() -> done.getCount() == 0);
    }

    /** For work that ends on other threads. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
        }
    }
}
