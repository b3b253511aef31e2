package com.uc108.mobile.gamecenter.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Installs Tinker for the hall and guards against a bad patch: a patched app that crashes
 * {@link #MAX_QUICK_CRASH_COUNT} times within {@link #QUICK_CRASH_MILLIS} of its start has the
 * patch removed.
 */
public class HallTinkerManager {
    private static final String TAG = "HallTinkerManager";
    /**
     * 10,000 ms after the application start.
     */
    static final long QUICK_CRASH_MILLIS = 10 * 1000;
    static final int MAX_QUICK_CRASH_COUNT = 3;

    private static ApplicationLike applicationLike;
    private static boolean fastCrashProtect;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /** Turns on the quick-crash guard that {@link #uncaughtException} applies. */
    public static void initFastCrashProtect() {
        fastCrashProtect = true;
    }

    public static void setUpgradeRetryEnable(boolean upgradeRetryEnable) {
        // Needs setTinkerApplicationLike first; applicationLike is null until then.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(upgradeRetryEnable);
    }

    /** Installs Tinker with its default reporters and patch service, once per process. */
    public static void installTinker(ApplicationLike appLike) {
        if (Tinker.isTinkerInstalled()) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
    }

    /** Counts a crash soon after the start of a patched app; too many remove the patch. */
    public static void uncaughtException(Thread thread, Throwable e) {
        // Only an app whose patch loaded is guarded; a crash before setTinkerApplicationLike or
        // initFastCrashProtect is ignored.
        if (!fastCrashProtect || applicationLike == null
                || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        // A crash at 9,999 ms counts; one at 10,000 ms does not.
        long elapsed = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        // Without a patch version there is no key to count under.
        if (elapsed >= QUICK_CRASH_MILLIS || version == null || version.isEmpty()) {
            return;
        }
        // commit writes synchronously, so the count is on disk before this crash ends the process;
        // MODE_MULTI_PROCESS makes other processes reread it.
        SharedPreferences sp = applicationLike.getApplication().getSharedPreferences(
                ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS);
        // Counts are per patch version: on the third quick crash the stored 2 becomes 3, reaching
        // MAX_QUICK_CRASH_COUNT, and the patch is cleaned.
        int count = sp.getInt(version, 0) + 1;
        if (count >= MAX_QUICK_CRASH_COUNT) {
            TinkerLog.e(TAG, "quick crash %d times, clean patch %s", count, version);
            TinkerApplicationHelper.cleanPatch(applicationLike);
            // The count goes with the patch, so a later patch of the same version starts from
            // zero.
            sp.edit().remove(version).commit();
        } else {
            sp.edit().putInt(version, count).commit();
        }
    }
}
