package com.uc108.mobile.ctpermission;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Runtime permissions of the game: the game asks for them through the engine, so the answers go
 * back to the engine, on its GL thread.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    public static void sendPermissionResult(Activity activity, final int requestCode,
                                            final String[] permissions, final int[] grantResults) {
        // Without the engine activity there is no GL thread to answer on, so the result is dropped
        // after a warning.
        if (!(activity instanceof Cocos2dxActivity)) {
            Log.w(TAG, "no engine for permission request " + requestCode);
            return;
        }
        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    private static native void nativeOnRequestPermissionsResult(int requestCode, String[] permissions,
                                                                int[] grantResults);
}
