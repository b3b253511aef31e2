package com.velvira.libdeviceinfo.util;

import android.util.Log;

/**
 * android.util.Log wrapper for the device-info SDK. Never throws: a null message is logged as
 * "null" and any failure of the logger itself is swallowed.
 */
public class LoggerUtil {

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable e) {
        println(Log.ERROR, tag, String.valueOf(e), e);
    }

    /**
     * Catches Throwable, not just Exception, so even an Error raised while logging stays here.
     */
    private static void println(int priority, String tag, String msg, Throwable e) {
        try {
            String text = String.valueOf(msg);
            if (e != null) {
                // The trace goes after a newline in the same entry, so message and trace stay
                // together.
                text += '\n' + Log.getStackTraceString(e);
            }
            Log.println(priority, tag, text);
        } catch (Throwable ignored) {
            // logging must never break the caller
        }
    }
}
