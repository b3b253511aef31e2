/*
 * Tests what the hall does with crashes. The Java handler reports to App Center, writes a crash
 * file and kills the process. Bugly's callback reports native crashes, and Breakpad's turns into
 * App Center events plus a GAME_CRASH DataLink point for the running game. A Robolectric shadow
 * captures the strategy the app passes to Bugly, so its callback can be called directly.
 */
package com.uc108.mobile.gamecenter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.ct108.breakpad.BreakpadInit;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.basecontent.utils.AppCenterEvents;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.stubs.StubServer;
import com.velvira.libdatalink.DataLink;
import com.velvira.libdatalink.DataLinkTest;
import com.velvira.libdatalink.entity.LogInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** Job 2: what the hall does with a crash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashCaptureTest.BuglyStrategy.class)
public class CrashCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * A JUnit rule from GameEngine; the second test starts the hall-launched game through it.
     */
    @Rule
    public final GameEngine engine = new GameEngine();

    /** Bugly with the strategy the app hands it (no Bugly app id is set, so it stays idle). */
    @Implements(CrashReport.class)
    public static class BuglyStrategy {
        /**
         * Set when the app calls `initCrashReport` during start-up. It stays null if that call
         * never happens, and the second test would then fail on it.
         */
        static CrashReport.UserStrategy strategy;

        @Implementation
        protected static void initCrashReport(Context context, CrashReport.UserStrategy userStrategy) {
            strategy = userStrategy;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears earlier events, so each test reads only its own.
        AppCenterEvents.start();
        server = new StubServer().start();
        server.dataLinkPolicy = StubServer.POLICY_SEND_EACH_SECOND;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An uncaught exception is reported, written to a crash file, and ends the process. */
    @Test
    public void uncaughtExceptionIsReportedSavedAndEndsTheProcess() throws Exception {
        // The handler is called directly on the test thread. The cause's message "disk gone" must
        // reach crash_info, so the cause chain is reported.
        HallApp.running().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new IOException("disk gone")));

        Map<String, String> event = AppCenterEvents.next();
        assertEquals("tcyapp_crash", event.get("event"));
        assertTrue(event.get("crash_info").contains("disk gone"));
        // Exactly one crash file is expected in filesDir/crash for this single exception.
        File[] crashes = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(FileUtils.readString(crashes[0]).contains("IllegalStateException: boom"));
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Bugly's callback counts native (game) crashes only; Breakpad's makes a GAME_CRASH point of the running game. */
    @Test
    public void nativeCrashesBecomeGameCrashEvents() throws Exception {
        CrashReport.CrashHandleCallback bugly = BuglyStrategy.strategy.getCrashHandleCallback();
        // Type 0 is not counted and only type 2 produces an event, so the next event must be the
        // Bugly one.
        bugly.onCrashHandleStart(0, "java.lang.Error", "java crash", "");
        bugly.onCrashHandleStart(2, "SIGSEGV", "native crash", "");
        assertEquals("tcy_platform_game_crash_by_bugly", AppCenterEvents.next().get("event"));

        // DataLink is reset and reinitialised so the GAME_CRASH point is uploaded to this test's
        // server.
        DataLinkTest.resetDataLink();
        DataLink.init(app);
        // Starts the game whose code, ddz, the crash events and point must carry.
        engine.start(GameEngine.hallLaunch());
        BreakpadInit.getInstance().onNativeCrash();
        // Breakpad's callback yields two App Center events in this order: native crash, then game
        // crash.
        assertEquals("tcy_platform_native_crash", AppCenterEvents.next().get("event"));
        Map<String, String> event = AppCenterEvents.next();
        assertEquals("tcy_platform_game_crash", event.get("event"));
        assertEquals("ddz", event.get("gameCode"));
        LogInfo point = server.awaitUploadedLog("100002");
        // The GAME_CRASH point (100002) carries status 1000 and the game's code inside its JSON
        // response data.
        assertEquals(1000, point.getStatusCode().intValue());
        assertTrue(point.getResponseData().contains("\"gameCode\":\"ddz\""));
    }
}
