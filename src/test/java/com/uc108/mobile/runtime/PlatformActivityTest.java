/*
 * Drives PlatformActivity through Robolectric lifecycles under the GameEngine rule, checking what
 * reaches the engine, MCAgent, Cocos2dxHelper and the hall's event log. Each test builds the
 * activity from GameEngine.hallLaunch() and idles the main looper so that posted start-up work
 * runs. It then reads GameEngine.calls(), whose entries name the call, its arguments, and after "
 * @" the thread it ran on. Start-up sets static state that destroy or shutdown clears again:
 * MCAgent.activity, PlatformActivity.getActivity(), Cocos2dxHelper's launch fields and
 * MCAgent.nativeInited. For that reason the order of lifecycle calls within each test matters.
 */
package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.android.view.LayoutParamsEx;
import com.uc108.mobile.basecontent.utils.AppCenterEvents;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobileccsdk.CCSDK;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
    /**
     * Supplies launch intents, activity controllers and the record of engine calls; the local
     * ViewGroup variables named engine further down hide this field.
     */
    @Rule
    public final GameEngine engine = new GameEngine();

    /** Job 1: splash, engine start after onCreate, launch params to the engine, first frame ends the splash. */
    @Test
    public void startsTheGameFromTheHallsLaunch() throws Exception {
        // The expected values below are read back from this same intent rather than written out,
        // so they follow whatever extras hallLaunch() puts on it.
        Intent launch = GameEngine.hallLaunch();
        // Only create() runs at this point, so the splash view is present and MCAgent.activity is
        // still null until the looper idles.
        ActivityController<PlatformActivity> controller = engine.build(launch).create();
        PlatformActivity activity = controller.get();
        assertNotNull(GameEngine.branding(activity));
        assertNull(MCAgent.activity);
        // Running the posted start-up work is what registers the activity with PlatformActivity
        // and MCAgent.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, PlatformActivity.getActivity());
        assertSame(activity, MCAgent.activity);
        // Uses 1 as the default mode and 0 as the default sub-mode, the values the expected JSON
        // must carry when the extras are absent.
        int mode = launch.getIntExtra(AppActivity.LAUNCH_MODE_STRING, 1);
        assertEquals(mode, Cocos2dxHelper.sLaunchMode);
        assertEquals("ddz", BusinessUtils.getGameEntry());
        // The path falls back to an empty string when the extra is missing, so the key is always
        // present in the expected text.
        JSONObject params = new JSONObject().put(AppActivity.LAUNCH_MODE_STRING, mode)
                .put(AppActivity.LAUNCH_PATH_STRING, launch.hasExtra(AppActivity.LAUNCH_PATH_STRING)
                        ? launch.getStringExtra(AppActivity.LAUNCH_PATH_STRING) : "")
                .put(AppActivity.LAUNCH_SUB_MODE_STRING, launch.getIntExtra(AppActivity.LAUNCH_SUB_MODE_STRING, 0));
        // This must be the first recorded call, and its thread must be the test's own, so launch
        // params reach the engine before any GL-thread work.
        assertEquals("initLaunchParams " + params + " @" + Thread.currentThread().getName(), GameEngine.calls().get(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // The engine renders only after resume and visible; settle waits for that, and the splash
        // view is gone only once the first frame has come.
        controller.start().resume().visible();
        GameEngine.settle(activity);
        assertTrue(MCAgent.nativeInited);
        assertNull(GameEngine.branding(activity));
        // The content root's first child holds the engine views, and its second child must be
        // visible after the first frame.
        ViewGroup engine = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, engine.getChildAt(1).getVisibility());
    }

    /** A launch naming a game library that does not load closes the screen; the engine never starts. */
    @Test
    public void aGameLibraryThatDoesNotLoadClosesTheScreen() throws Exception {
        // A library path that cannot be loaded must finish the activity during start-up and leave
        // no engine call recorded.
        ActivityController<PlatformActivity> controller = engine.build(
                GameEngine.hallLaunch().putExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING, "/nowhere/libgame.so")).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(GameEngine.calls().isEmpty());
    }

    /** Job 2: the launch extras, debug mode included, survive re-creation. */
    @Test
    public void launchParametersSurviveRecreation() throws Exception {
        // Mode 2, a path, sub-mode 3 and debug mode 1 all differ from the defaults, so only
        // restored values can pass the checks below.
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch()
                .putExtra(AppActivity.LAUNCH_MODE_STRING, 2)
                .putExtra(AppActivity.LAUNCH_PATH_STRING, "/data/zgda").putExtra(AppActivity.LAUNCH_SUB_MODE_STRING, 3)
                .putExtra(AppActivity.LAUNCH_DEBUG_MODE_STRING, 1));
        Bundle saved = new Bundle();
        // The state is saved before teardown, and this bundle is the only source of the extras for
        // the next create.
        controller.saveInstanceState(saved).pause().stop().destroy();
        ShadowLog.clear();

        // An empty intent proves that the values come from the saved bundle and not from the
        // launch.
        controller = engine.build(new Intent()).create(saved);
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity activity = controller.get();
        assertEquals(2, activity.getLaunchMode());
        assertEquals(3, activity.getLaunchSubMode());
        assertEquals(1, Cocos2dxHelper.sLaunchDebugMode);
        // The JSON text escapes slashes, so the path appears in the recorded call with each slash
        // preceded by a backslash.
        assertTrue(GameEngine.calls().get(0).contains("\\/data\\/zgda"));
    }

    /** Job 3: notch flags on Honor, permission results and BACK to the engine, receivers gone on destroy. */
    @Test
    public void lifecycleAndSystemCallbacksReachTheEngine() throws Exception {
        // Brand and notch are set before start so that the activity's window setup sees them
        // during creation.
        ShadowBuild.setBrand("HONOR");
        HwNotchSizeUtil.notch = true;
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch());
        PlatformActivity activity = controller.get();
        // While a notch is reported, the window carries the hw flag bits checked here.
        assertEquals(0x10000, LayoutParamsEx.hwFlags(activity.getWindow().getAttributes()));
        // With the secure notch setting at 1, a pause and resume makes the activity clear those
        // flags.
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        controller.pause().resume();
        assertEquals(0, LayoutParamsEx.hwFlags(activity.getWindow().getAttributes()));
        // The field is static and would carry into later tests if left set.
        HwNotchSizeUtil.notch = false;

        // The permission result is forwarded to the engine on the GL thread, as the recorded call
        // checked after settle shows.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ViewGroup engine = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // BACK must be consumed, since onKeyDown returns true; after settling, focus has moved to
        // the engine root's first child.
        assertTrue(engine.getChildAt(1).requestFocus());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        GameEngine.settle(activity);
        assertTrue(GameEngine.calls().contains("permissions 7 [android.permission.CAMERA] [0] @GLThread"));
        assertTrue(engine.getChildAt(0).isFocused());

        // The receiver for the package-scoped notification action exists while the activity lives;
        // destroy must unregister it and clear both static activity references.
        Intent notice = new Intent(activity.getPackageName() + ".tcyNotification");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(notice));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(notice));
        assertNull(MCAgent.activity);
        assertNull(PlatformActivity.getActivity());
    }

    /** Job 7: start-up log and game start (the game's own id, code and version) uploaded on plugin-ready; the hall's shutdown ends the runtime. */
    @Test
    public void pluginReadyUploadsTheStartUpLogAndShutdownEndsTheRuntime() throws Exception {
        // Recording starts before the activity does, so the onCreate event is the first one read.
        AppCenterEvents.start();
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch());
        // Plugin-ready triggers the start-up upload; the loop reads events in order up to
        // ccsdk_start and keeps that last event for the game-info checks.
        BusinessUtils.onPluginReady(null);
        List<String> names = new ArrayList<>();
        Map<String, String> event;
        do {
            event = AppCenterEvents.next();
            names.add(event.get("event"));
        } while (!"ccsdk_start".equals(event.get("event")));
        assertEquals("Activity.onCreate()@Alone", names.get(0));
        assertTrue(names.contains("cocos running"));
        assertEquals("101", event.get(CCSDK.GAMEINFO_GAMEID));
        assertEquals("ddz", event.get(CCSDK.GAMEINFO_GAMECODE));
        assertEquals("1.0.3", event.get(CCSDK.GAMEINFO_GAMEVERSION));
        assertEquals("ddz", PlatformActivity.getCrashInfo().get("gameCode"));

        // Terminate, destroy and MCAgent.endCocos run in this order, and settle then lets the
        // GL-thread runtimeEnd be recorded.
        PlatformActivity.getActivity().terminateRuntime();
        PlatformActivity.getActivity().destoryRuntime();
        MCAgent.endCocos();
        GameEngine.settle(controller.get());
        assertTrue(GameEngine.calls().contains("runtimeEnd @GLThread"));
        // releaseAppDelegate runs on the test thread, while runtimeEnd runs on the GL thread.
        assertTrue(GameEngine.calls().contains("releaseAppDelegate @" + Thread.currentThread().getName()));
        assertFalse(MCAgent.nativeInited);
    }
}
