package com.uc108.mobile.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.gamelibrary.GameFixture;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.MCAgent;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test-side stand-in for a game's engine library (shadows of the runtime's natives): a landscape
 * game "zgda", id 188, version 1.0.5, channel 100. It records each call it gets with the thread
 * it ran on ("name args @thread"), and starts and runs the game screen for the tests.
 */
public final class GameEngine extends ExternalResource {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private ActivityController<PlatformActivity> controller;

    static void record(String call) {
        CALLS.add(call + " @" + Thread.currentThread().getName());
    }

    /** Before a test: the hall's process state, no engine calls yet. */
    @Override
    protected void before() {
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        MCAgent.nativeInited = false;
        CALLS.clear();
    }

    /** After a test: the game screen closed, if it is open. */
    @Override
    protected void after() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The game screen for this launch, not created yet. */
    public ActivityController<PlatformActivity> build(Intent intent) {
        controller = Robolectric.buildActivity(PlatformActivity.class, intent);
        return controller;
    }

    /** The hall's launch of its installed plugin game "zgda" (GameUtils.openGame). */
    public static Intent hallLaunch() throws IOException {
        GameFixture.installPlugin("zgda", "com.uc108.zgda", "1.0.5");
        AppBean game = new AppBean();
        game.appType = 2;
        game.gamePackageName = "com.uc108.zgda";
        game.gameAbbreviation = "zgda";
        GameUtils.openGame(RuntimeEnvironment.getApplication(), game);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the game screen from this launch and lets it run to its first frame. */
    public ActivityController<PlatformActivity> start(Intent intent) throws InterruptedException {
        build(intent).setup();
        settle(controller.get());
        return controller;
    }

    /** Runs what the GL thread and the UI thread have queued, until both are idle. */
    public static void settle(AppActivity activity) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The start-up splash laid over the window, or null. */
    public static View branding(AppActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof FrameLayout && ((FrameLayout) last).getChildAt(0) instanceof TextView ? last : null;
    }

    @Implements(AppActivity.class)
    public static class Screen extends ShadowActivity {
        @Implementation
        protected void initLaunchParams(String json) {
            record("initLaunchParams " + json);
        }

        @Implementation
        protected static boolean nativeIsLandScape() {
            return true;
        }

        @Implementation
        protected static void nativeRuntimeEnd() {
            record("runtimeEnd");
        }

        @Implementation
        protected static void nativeReleaseAppDelegate() {
            record("releaseAppDelegate");
        }

        @Implementation
        protected static Hashtable<String, String> nativeGetCrashExtraInfo() {
            Hashtable<String, String> info = new Hashtable<>();
            info.put("gameCode", "zgda");
            return info;
        }
    }

    @Implements(BusinessUtils.class)
    public static class Business {
        @Implementation
        protected static String nativeGetAppCode() {
            return "zgda";
        }

        @Implementation
        protected static int nativeGetGameID() {
            return 188;
        }

        @Implementation
        protected static String nativeGetAppVersion() {
            return "1.0.5";
        }

        @Implementation
        protected static String nativeGetClientChannelID() {
            return "100";
        }

        @Implementation
        protected static void nativeOnPlatformNotify(int code, String msg, String extra) {
            record("platformNotify " + code + " " + msg + " " + extra);
        }

        @Implementation
        protected static void nativeOnMLinkNotify(int code, String msg, String extra) {
            record("mLinkNotify " + code + " " + msg + " " + extra);
        }
    }

    @Implements(PluginWrapper.class)
    public static class Plugins {
        @Implementation
        protected static void valueCallback(String value, long retPtr) {
            record("valueCallback " + value + " " + retPtr);
        }
    }

    @Implements(PermissionHelper.class)
    public static class Permissions {
        @Implementation
        protected static void nativeOnRequestPermissionsResult(int requestCode, String[] permissions,
                                                               int[] grantResults) {
            record("permissions " + requestCode + " " + Arrays.toString(permissions) + " "
                    + Arrays.toString(grantResults));
        }
    }
}
