/*
 * Thin wrappers over android.util.Log under one tag, each gated by a static flag that starts true
 * until setIsDebug turns it off.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.util.Log;

/**
 * The hall's log, silent unless debugging is on.
 */
public class LogUtil {
    private static final String TAG = "tcyapp";
    private static boolean isDebug = true;

    public static void setIsDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void d(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (isDebug) {
            Log.e(TAG, "", e);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
