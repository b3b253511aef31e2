package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Package facts of this app and of other installed apps.
 */
public class PackageUtilsInCommon {
    /** Meta-data key under which older packages carried their recommender id. */
    private static final String META_RECOMMENDER_ID = "recommender_id";

    /** versionName of this app. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo(CtGlobalDataCenter.applicationContext.getPackageName());
        // versionName can itself be null when the manifest sets none.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(CtGlobalDataCenter.applicationContext.getPackageName());
        // 0 stands for an unreadable version.
        return info == null ? 0 : info.versionCode;
    }

    /** Version of the running game; the game runs in this app's package, so it is its versionName. */
    public static String getGameVersionName() {
        return getVersionName();
    }

    /** The recommender id baked into the package's meta-data, or null. */
    public static String getOldVerRecommenerId(Context context) {
        return Utils.getMetaInfoDataString(context, META_RECOMMENDER_ID);
    }

    /** Package names of all installed apps, or null when the list can't be read. */
    public static List<String> getInstalledAllApps() {
        try {
            List<PackageInfo> packages = CtGlobalDataCenter.applicationContext.getPackageManager()
                    .getInstalledPackages(0);
            List<String> names = new ArrayList<>();
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
            return names;
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not an empty list, signals failure.
            return null;
        }
    }

    /** Null when the package is not installed. */
    public static PackageInfo getPackageInfo(String pkg) {
        try {
            return CtGlobalDataCenter.applicationContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Any other exception is not caught here.
            return null;
        }
    }

    /** Text of an asset file, or null when it is absent. */
    public static String getAssetsString(String path) {
        // path is relative to the assets root; the stream is closed after reading.
        try (InputStream in = CtGlobalDataCenter.applicationContext.getAssets().open(path)) {
            return FileUtils.readString(in);
        } catch (IOException e) {
            return null;
        }
    }
}
