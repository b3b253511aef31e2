package tcy.log.sdk.libs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * The log SDK's own preferences, in the application's context.
 */
public class TcySharedPreferencesHelper {
    private static final String FILE_NAME = "tcy_log_sdk";

    private static SharedPreferences preferences() {
        // CtGlobalDataCenter.applicationContext must be set before any read or write, or this
        // throws. The file is private to the app.
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when there is none. */
    public static String getStringValue(String key) {
        return preferences().getString(key, null);
    }

    public static void setStringValue(String key, String value) {
        // apply() writes in the background, but a read right after it already sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}
