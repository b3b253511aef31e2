package com.uc108.mobile.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Facts about the hall's own package.
 */
public class PackageUtils {

    /** The hall's versionName, "" when the package has none. */
    public static String getVersionName() {
        Context context = CtGlobalDataCenter.applicationContext;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
