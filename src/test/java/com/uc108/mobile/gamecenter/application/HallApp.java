package com.uc108.mobile.gamecenter.application;

import android.app.Application;
import android.os.SystemClock;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/**
 * The application Robolectric made from the manifest (a main-process start), and the start-up of
 * the hall's other processes in it.
 */
public final class HallApp {

    private HallApp() {
    }

    /** The HallApplicationBase that Tinker created for the running application. */
    public static HallApplicationBase running() throws Exception {
        // The field is private in TinkerApplication, so it is read reflectively from the
        // application.
        Field field = TinkerApplication.class.getDeclaredField("applicationLike");
        field.setAccessible(true);
        return (HallApplicationBase) field.get(RuntimeEnvironment.getApplication());
    }

    /** Runs the start-up again as the process named by suffix (":game", ":patch", "" main). */
    public static HallApplicationBase startAs(String suffix) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the new HallApplicationBase is made, so its start-up sees the new process.
        setProcessName(app.getPackageName() + suffix);
        // Reuses the running app's Tinker result intent, with every Tinker feature enabled.
        HallApplicationBase base = new HallApplicationBase(app, ShareConstants.TINKER_ENABLE_ALL, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), running().getTinkerResultIntent());
        base.onCreate();
        return base;
    }

    /** The process Robolectric runs as (null: the main one), as Tinker sees it. */
    public static void setProcessName(String name) throws Exception {
        // Null maps to "", which stands for the main process.
        ShadowProcess.setProcessName(name == null ? "" : name);
        // Tinker keeps the name it looked up.
        Field processName = ShareTinkerInternals.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, null);
        Field patchProcess = ShareTinkerInternals.class.getDeclaredField("isPatchProcess");
        patchProcess.setAccessible(true);
        // Whether this is the patch process is cached as well. Clearing it makes Tinker work it
        // out again from the new name.
        patchProcess.set(null, null);
    }
}
