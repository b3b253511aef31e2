package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's Cocos2dxHelper (maker-modified; the engine is not served here): the
 * launch settings the game activity hands the engine, and the engine's writable folder.
 */
public class Cocos2dxHelper {
    /** 1 = the game runs on its own, else it was launched by the hall. */
    public static int sLaunchMode = 1;
    public static int sLaunchSubMode = 0;
    /** -1 unset, 1 debug, else release. */
    public static int sLaunchDebugMode = -1;

    private static String sFileDirectory;

    public static void init(Activity activity) {
        sFileDirectory = activity.getFilesDir().getAbsolutePath();
    }

    /** The app's files folder, without a trailing "/"; null before init. */
    public static String getCocos2dxWritablePath() {
        return sFileDirectory;
    }
}
