// Stand-in for Huawei's HMS Ads core (not served): holds the global settings the stand-in ads use.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

/**
 * The ads core of this process: whether user info may be used, and the ads' log.
 */
public class HiAd implements IHiAd {
    private static final String TAG = "HiAd";
    private static final HiAd instance = new HiAd();

    private volatile boolean userInfoEnabled;
    private volatile boolean logEnabled;
    private volatile int logLevel = Log.ASSERT;

    public static IHiAd getInstance(Context context) {
        return instance;
    }

    @Override
    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    @Override
    public void initLog(boolean enable, int level) {
        logEnabled = enable;
        logLevel = level;
    }

    /** Logs an ads event at INFO when the log is on at that level. */
    public static void log(String msg) {
        if (instance.logEnabled && instance.logLevel <= Log.INFO) {
            Log.i(TAG, msg + (instance.userInfoEnabled ? "" : " (no user info)"));
        }
    }
}
