/*
 * Checks the native crash setup. After AppCenter starts with Crashes, initBreakpad must log, under
 * tag tcyapp_crash, a path line naming the minidump folder. onNativeCrash must reach only a
 * listener that was set before the call.
 */
package com.ct108.breakpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BreakpadInitTest {

    @Test
    public void initBreakpadHandsMinidumpFolderToNativeSide() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppCenter.start(app, "00000000-0000-0000-0000-000000000000", Crashes.class);
        BreakpadInit.getInstance().initBreakpad();
        boolean seen = false;
        // Polls for up to 30 s, idling the main looper each round so work posted there gets the
        // chance to log.
        long deadline = System.currentTimeMillis() + 30000;
        while (!seen && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tcyapp_crash")) {
                seen |= item.msg.startsWith("path:") && item.msg.contains("minidump");
            }
            Thread.sleep(20);
        }
        assertTrue(seen);
    }

    @Test
    public void onNativeCrashReachesListenerThatWasSet() {
        AtomicInteger crashes = new AtomicInteger();
        // With no listener the crash call must not throw and is not counted; only the call made
        // after setting one increments, giving 1.
        BreakpadInit.getInstance().setCrashListener(null);
        BreakpadInit.getInstance().onNativeCrash();
        BreakpadInit.getInstance().setCrashListener(crashes::incrementAndGet);
        BreakpadInit.getInstance().onNativeCrash();
        assertEquals(1, crashes.get());
    }
}
