package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for cocos2d-x plugin-x's PluginWrapper (maker-modified; the engine is not served
 * here). It keeps what the engine's plugins run against, the game activity and the engine's GL
 * view, from init until end or the activity's destruction. No plugin is loaded on this host, so
 * the lifecycle calls have no plugin to reach.
 */
public class PluginWrapper {
    protected static Activity sActivity;
    protected static GLSurfaceView sGLSurfaceView;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        sGLSurfaceView = view;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (sActivity == activity) {
            end();
        }
    }

    /** No plugin takes the result: true, as plug-in x answers when none refuses it. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    /** The engine has ended: the plugins lose their activity and view. */
    public static void end() {
        sActivity = null;
        sGLSurfaceView = null;
    }

    /** Appends one value to the engine's result list at retPtr (engine library). */
    public static native void valueCallback(String value, long retPtr);
}
