package com.uc108.mobile.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the application set by {@link #init(Context)}, which the hall's
 * modules share.
 */
public class CtSharedPreferencesHelper {
    private static Context appContext;

    private final String fileName;

    /** Sets the application whose preferences every helper uses; call first at start-up. */
    public static void init(Context context) {
        // The application context, so the static field never keeps an activity.
        appContext = context.getApplicationContext();
    }

    public CtSharedPreferencesHelper(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences preferences() {
        // Reads appContext on every call, so init must have run before any get or set. Otherwise
        // this throws NullPointerException.
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** The stored value, false when there is none. */
    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible to readers at once.
        preferences().edit().putBoolean(key, value).apply();
    }
}
