package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Channel ids of this build, from the manifest's application meta-data.
 */
public class ChannelUtils {
    /**
     * Meta-data names looked up in the manifest.
     */
    private static final String META_TCY_CHANNEL = "TCY_CHANNEL";
    private static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    private static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";

    /** The hall's channel id, or "" when the build names none. */
    public static String getTcyChannel() {
        return getMetaData(CtGlobalDataCenter.applicationContext, META_TCY_CHANNEL);
    }

    /**
     * Reads through the given context, not the global one.
     */
    public static String getUmengKey(Context context) {
        return getMetaData(context, META_UMENG_APPKEY);
    }

    public static String getUmengChannel() {
        return getMetaData(CtGlobalDataCenter.applicationContext, META_UMENG_CHANNEL);
    }

    /** A numeric value in the manifest comes back as a number, so any value is read as text. */
    private static String getMetaData(Context context, String key) {
        String value = Utils.getMetaInfoDataString(context, key);
        // Never null, so callers can use it without checks.
        return value == null ? "" : value;
    }
}
