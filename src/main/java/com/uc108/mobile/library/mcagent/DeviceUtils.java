package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

/**
 * The device as the engine sees it: brand, model, system version, package versions and the
 * screen's cutout, read from the game activity's window each time it comes to the front.
 */
public class DeviceUtils {
    /**
     * The last resumed game activity. While it is null, context() falls back to the application
     * context.
     */
    private static Activity sActivity;
    /**
     * volatile, because the posted runnable writes it on the UI thread while notchHeight and
     * fixEditDialogOffset may read it from other threads.
     */
    private static volatile int sNotchHeight;

    public static void init() {
        sActivity = MCAgent.activity;
        // Stays 0 until the next onResume measures the cutout.
        sNotchHeight = 0;
    }

    public static void onResume(Activity activity) {
        sActivity = activity;
        final View decor = activity.getWindow().getDecorView();
        // Runs once the window is attached, when its insets are known.
        decor.post(new Runnable() {
            @Override
            public void run() {
                // getRootWindowInsets can still be null here; cutoutHeight then gives 0.
                sNotchHeight = cutoutHeight(decor.getRootWindowInsets());
            }
        });
    }

    /** Nothing is held while the game is in the background. */
    public static void onPause(Activity activity) {
    }

    public static void onDestroy() {
        // Drops the activity so the static field does not keep it after it is destroyed.
        sActivity = null;
        sNotchHeight = 0;
    }

    /**
     * The largest of the four safe insets, so one value serves either orientation: top 80 with the
     * others 0 gives 80. It is always 0 below Android P, which has no DisplayCutout.
     */
    private static int cutoutHeight(WindowInsets insets) {
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** Height in px of the screen's cutout, 0 when there is none. */
    public static int notchHeight() {
        return sNotchHeight;
    }

    /**
     * The engine's text-input dialog offset, moved off the cutout when the dialog is laid out from
     * the edge the cutout is on: 'T' the top edge (portrait), 'L' the left edge (landscape).
     */
    public static int fixEditDialogOffset(int currentOffset, char rotateDirection) {
        // For example, offset 100 with a notch of 80 gives 180. Other directions return the offset
        // unchanged.
        if (rotateDirection == 'T' || rotateDirection == 'L') {
            return currentOffset + sNotchHeight;
        }
        return currentOffset;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** The versionName of that installed package, "" when it is not installed. */
    public static String getAppVersion(String pkg) {
        PackageInfo info = PackageUtilsInCommon.getPackageInfo(pkg);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static Context context() {
        return sActivity != null ? sActivity : CtGlobalDataCenter.applicationContext;
    }

    /** Tells the engine the screen's new Surface.ROTATION_* (on the GL thread). */
    public static native void nativeOnGameOrientationChanged(int rotation);
}
