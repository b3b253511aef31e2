package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Facts of the app's display and manifest.
 */
public class Utils {
    /**
     * Reads from the application context, so no activity is needed.
     */
    public static DisplayMetrics displayMetrics() {
        return CtGlobalDataCenter.applicationContext.getResources().getDisplayMetrics();
    }

    /** An application meta-data value as a string, or null when absent. */
    public static String getMetaInfoDataString(String key) {
        return getMetaInfoDataString(CtGlobalDataCenter.applicationContext, key);
    }

    /** A numeric value in the manifest comes back as a number, so any value is read as text. */
    public static String getMetaInfoDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without any meta-data has a null bundle. The key check also keeps the text
            // "null" out of the result.
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package not being found is treated like an absent key.
            return null;
        }
    }
}
