package com.uc108.gamecenter.commonutils.utils;

import android.os.SystemClock;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Click debouncing and the crash log file.
 */
public class CommonUtils {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastDouleClick() {
        // uptimeMillis ignores wall-clock changes, so setting the clock cannot trigger or hide a
        // double click.
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        // Updated even on a fast click, so rapid tapping keeps returning true until a 500 ms gap.
        lastClickTime = now;
        return fast;
    }

    /** Writes the crash text to crash/crash-<time>.log under the app's files. */
    public static void saveCrashInfo2File(String text) {
        File dir = new File(CtGlobalDataCenter.applicationContext.getFilesDir(), "crash");
        dir.mkdirs();
        // Milliseconds keep two crashes in one second apart; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"))) {
            // A null text is written as "null".
            out.write(String.valueOf(text).getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
