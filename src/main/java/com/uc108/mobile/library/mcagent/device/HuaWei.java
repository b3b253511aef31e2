package com.uc108.mobile.library.mcagent.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Huawei's notch API, reached by reflection: on other devices its classes are missing and
 * every call answers false or does nothing.
 */
public class HuaWei {
    private static final String TAG = "HuaWei";
    /** Lets the window draw into the notch area. */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static boolean hasNotchInScreen() {
        try {
            Class<?> util = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            // The static method returns a boxed Boolean. Any failure, including the class being
            // missing, answers false.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /** True while the user has the notch shown (setting "display_notch_status" 0). */
    public static boolean isDisplayNotch() {
        Context context = CtGlobalDataCenter.applicationContext;
        // A missing setting counts as 0, which means shown. The answer is false while the
        // application context is not set.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 0;
    }

    public static void enableFullScreen(Window window) {
        setNotchFlag(window, "addHwFlags");
    }

    public static void disableFullScreen(Window window) {
        setNotchFlag(window, "clearHwFlags");
    }

    private static void setNotchFlag(Window window, String method) {
        if (window == null) {
            return;
        }
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            Class<?> paramsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object ex = paramsEx.getConstructor(WindowManager.LayoutParams.class).newInstance(params);
            // The wrapper is built on params, so the flag is added to or cleared from that same
            // object.
            paramsEx.getMethod(method, int.class).invoke(ex, FLAG_NOTCH_SUPPORT);
            // Passing params back is what makes the window take the changed flag.
            window.setAttributes(params);
        } catch (Exception e) {
            // Debug level only, since this path is taken on every device without the Huawei
            // classes.
            Log.d(TAG, method + ": " + e);
        }
    }
}
