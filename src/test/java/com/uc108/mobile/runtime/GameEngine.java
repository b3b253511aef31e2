package com.uc108.mobile.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct108.download.GameStateBradge;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.stubs.GameLibrary;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts and runs the game screen for the tests, as the hall launches the stub game ddz; what the
 * game's library stand-in (GameLibrary) was told, as it logged it ("name args @thread").
 */
public final class GameEngine extends ExternalResource {
    /**
     * The screen of the last build, closed in after().
     */
    private ActivityController<PlatformActivity> controller;

    /** What the game's library was told so far in this test. */
    public static List<String> calls() {
        List<String> calls = new ArrayList<>();
        // A new list on each call, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameLibrary.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Before a test: the hall's process state. */
    @Override
    protected void before() {
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        // Cleared so no test starts with the previous test's native flag set.
        MCAgent.nativeInited = false;
    }

    /** After a test: the game screen closed, if it is open, and with it the game's process. */
    @Override
    protected void after() {
        // A static flag; reset so the next test sees no game running.
        GameStateBradge.isIngame = false;
        // Skipped when nothing was built or the test already destroyed the screen.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The game screen for this launch, not created yet. */
    public ActivityController<PlatformActivity> build(Intent intent) {
        controller = Robolectric.buildActivity(PlatformActivity.class, intent);
        return controller;
    }

    /** The hall's launch (GameUtils.openGame) of the stub game ddz, unpacked as its download leaves it. */
    public static Intent hallLaunch() throws IOException {
        // Unpacked and rescanned first, so openGame finds ddz installed.
        ZipUtil.unZipFiles("stubs/games/ddz.zip", BusinessUtils.getUpdateDirectory(RuntimeEnvironment.getApplication()) + "ddz");
        GameCacheManager.getInstance().initInstallPluginGame();
        AppBean game = new AppBean();
        game.appType = 2;
        game.gamePackageName = "com.uc108.game.ddz";
        game.gameAbbreviation = "ddz";
        GameUtils.openGame(RuntimeEnvironment.getApplication(), game);
        // The intent openGame started, taken from the shadow instead of being run.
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
        // Three rounds, since work on one thread may queue more on the other; each waits for the
        // GL queue, then drains the main looper.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            // Waits at most 5 s; on timeout the round goes on without an error.
            done.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The start-up splash laid over the window, or null. */
    public static View branding(AppActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash is the decor view's last child: a FrameLayout whose first child is a
        // TextView.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof FrameLayout && ((FrameLayout) last).getChildAt(0) instanceof TextView ? last : null;
    }
}
