/*
 * Each request is posted to the main looper, so the last text and its time are read and written on
 * one thread only.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Toasts on the main thread; the same text again within two seconds is not shown twice.
 */
public class ToastUtils {
    private static final long REPEAT_INTERVAL = 2000;
    private static String lastMsg;
    private static long lastTime;

    public static void showToastNoRepeat(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                // lastTime moves only when a toast shows: "A" at 0 ms shows, "A" at 1500 ms is
                // dropped, and "A" at 2500 ms shows again.
                if (TextUtils.equals(msg, lastMsg) && now - lastTime < REPEAT_INTERVAL) {
                    return;
                }
                lastMsg = msg;
                lastTime = now;
                Toast.makeText(CtGlobalDataCenter.applicationContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
