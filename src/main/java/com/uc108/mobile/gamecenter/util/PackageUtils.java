package com.uc108.mobile.gamecenter.util;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

/**
 * Facts about the hall's own package.
 */
public class PackageUtils {

    /** The hall's versionName. */
    public static String getVersionName() {
        // GameUtils.isTcyAppNeedUpdate compares a game's minHallVersion against this same value.
        return PackageUtilsInCommon.getVersionName();
    }
}
