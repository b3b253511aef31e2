// Stand-in for a plugin game's own native library (the engine built with the game), set for every run in robolectric.properties.
package com.uc108.stubs;

import android.util.Log;

import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.runtime.AppActivity;

import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The game's library is not built here. As the library does, the game screen's initLaunchParams
 * hands it the launch's LaunchPath, the game's folder, where it reads the game's AppConfig.json;
 * while that screen runs (MCAgent.activity), the natives answer from it: "abbr" (the app code),
 * "version", "gameId", "clientChannelId" and "landscape". What the library is told (launch
 * parameters, the hall's notices, permission results, the runtime's end) it logs with tag
 * "GameLibrary" and the thread it ran on; it has no game to act on them.
 */
public class GameLibrary {
    public static final String TAG = "GameLibrary";

    private static void log(String call) {
        Log.d(TAG, call + " @" + Thread.currentThread().getName());
    }

    /** The running game screen's AppConfig.json; empty when no game is running or it has none. */
    private static JSONObject game() {
        Object shadow = MCAgent.activity == null ? null : Shadow.extract(MCAgent.activity);
        return shadow instanceof Screen ? ((Screen) shadow).game : new JSONObject();
    }

    @Implements(AppActivity.class)
    public static class Screen extends ShadowActivity {
        private JSONObject game = new JSONObject();

        @Implementation
        protected void initLaunchParams(String json) throws JSONException {
            log("initLaunchParams " + json);
            String config = FileUtils.readString(new File(new JSONObject(json).getString(AppActivity.LAUNCH_PATH_STRING), "AppConfig.json"));
            game = config == null ? new JSONObject() : new JSONObject(config);
        }

        @Implementation
        protected static boolean nativeIsLandScape() {
            return game().optBoolean("landscape");
        }

        @Implementation
        protected static Hashtable<String, String> nativeGetCrashExtraInfo() {
            if (!game().has("abbr")) {
                return null;
            }
            Hashtable<String, String> info = new Hashtable<>();
            info.put("gameCode", game().optString("abbr"));
            return info;
        }

        @Implementation
        protected static void nativeRuntimeEnd() {
            log("runtimeEnd");
        }

        @Implementation
        protected static void nativeReleaseAppDelegate() {
            log("releaseAppDelegate");
        }
    }

    @Implements(BusinessUtils.class)
    public static class Business {
        @Implementation
        protected static String nativeGetAppCode() {
            return game().optString("abbr", null);
        }

        @Implementation
        protected static String nativeGetAppVersion() {
            return game().optString("version", null);
        }

        @Implementation
        protected static int nativeGetGameID() {
            return game().optInt("gameId");
        }

        @Implementation
        protected static String nativeGetClientChannelID() {
            return game().optString("clientChannelId", null);
        }

        @Implementation
        protected static void nativeOnPlatformNotify(int code, String msg, String extra) {
            log("platformNotify " + code + " " + msg + " " + extra);
        }

        @Implementation
        protected static void nativeOnMLinkNotify(int code, String msg, String extra) {
            log("mLinkNotify " + code + " " + msg + " " + extra);
        }
    }

    @Implements(PluginWrapper.class)
    public static class Plugins {
        @Implementation
        protected static void valueCallback(String value, long retPtr) {
            log("valueCallback " + value + " " + retPtr);
        }
    }

    @Implements(PermissionHelper.class)
    public static class Permissions {
        @Implementation
        protected static void nativeOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            log("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        }
    }
}
