package com.velvira.libdatalink.util;

import android.util.Log;

/**
 * Logcat wrapper for the data-link SDK; logging never throws into the caller.
 */
public class LoggerUtil {

    public static void error(String tag, Throwable e) {
        try {
            // Catches Exception only; a null throwable logs as "null".
            Log.e(tag, String.valueOf(e), e);
        } catch (Exception ignored) {
        }
    }

    public static void info(String tag, String msg) {
        try {
            Log.i(tag, String.valueOf(msg));
        } catch (Exception ignored) {
        }
    }
}
