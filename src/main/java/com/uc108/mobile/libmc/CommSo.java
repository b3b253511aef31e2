package com.uc108.mobile.libmc;

import android.app.Activity;
import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * The security library (libCommSo.so): loaded and set up once per process, by the hall's
 * application in the game process or by the game screen, whichever comes first.
 */
public class CommSo {
    /**
     * Guarded by the class lock of init(Context). It is set only after nativeInit returns, so a
     * load that throws is tried again on the next call.
     */
    private static boolean sInited;

    /** From the application, with the application context. */
    public static void init() {
        init(CtGlobalDataCenter.applicationContext);
    }

    public static void init(Activity activity) {
        // Either entry point hands the native side the application context, never the activity.
        init(activity.getApplicationContext());
    }

    private static synchronized void init(Context context) {
        if (sInited) {
            return;
        }
        // Loads the library once per process, and nativeInit runs once after it.
        System.loadLibrary("CommSo");
        nativeInit(context);
        sInited = true;
    }

    private static native void nativeInit(Context context);
}
