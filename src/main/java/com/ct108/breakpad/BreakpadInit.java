/*
 * Loads the native crash library, then waits for the App Center Crashes SDK to report its minidump
 * directory and hands that path to native code. onNativeCrash passes a crash notice on to the one
 * listener last set, if there is one. A single lazily created instance is shared through
 * getInstance.
 */
package com.ct108.breakpad;

import android.util.Log;

import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.utils.async.AppCenterConsumer;

public class BreakpadInit {

    static {
        // Runs once, when the class is first initialized, so the native method is bound before any
        // instance can call it.
        System.loadLibrary("breakpad-core");
    }

    public interface NativeCrash {
        void onNativeCrash();
    }

    private NativeCrash mCrashListener;
    private BreakpadInit() {
    }
    public static BreakpadInit getInstance() {
        return BreakpadHolder.INSTANCE;
    }
    private static class BreakpadHolder {
        private static BreakpadInit INSTANCE = new BreakpadInit();
    }

    public void initBreakpad() {
        Crashes.getMinidumpDirectory().thenAccept(new AppCenterConsumer<String>() {
            @Override
            public void accept(String path) {
                // The directory arrives asynchronously; a null path skips native setup entirely.
                if (path != null) {
                    Log.i("tcyapp_crash","path:"+path);
                    setupNativeCrashesListener(path);
                }
            }
        });

    }

    public void setCrashListener(NativeCrash mCrashListener) {
        this.mCrashListener = mCrashListener;
    }

    public void onNativeCrash() {
        if (mCrashListener == null) {
            return;
        }
        mCrashListener.onNativeCrash();
    }

    public native void setupNativeCrashesListener(final String path);
}
