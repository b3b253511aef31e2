package com.ct108.h5game.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ct108.sdk.CT108SDKManager;

/**
 * Facts of the host an H5 game runs in.
 */
public class Utils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Meta-data in which WeChat states the OpenSDK level it supports. */
    private static final String WECHAT_SDK_LEVEL = "_build_info_sdk_int_";
    /** First OpenSDK level with payment. */
    private static final int WECHAT_PAY_SUPPORTED_SDK_INT = 0x22000001;

    /** True when the game runs inside the hall app (the SDK's AppInfo is of the tcy app group). */
    public static boolean isTcyApp() {
        return CT108SDKManager.getInstance().getAppInfo().isTcyApp();
    }

    public static boolean isNotTcyApp() {
        return !isTcyApp();
    }

    /** WeChat is installed and new enough to pay, as its package states. */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
            return info.metaData != null
                    && info.metaData.getInt(WECHAT_SDK_LEVEL, 0) >= WECHAT_PAY_SUPPORTED_SDK_INT;
        } catch (PackageManager.NameNotFoundException e) {
            // WeChat not installed.
            return false;
        }
    }
}
