/*
 * Public entry point that forwards each call to DeviceCore and absorbs failures from init and JSON
 * building.
 */
package com.velvira.libdeviceinfo;

import android.content.Context;

import com.velvira.libdeviceinfo.entity.AppInfo;
import com.velvira.libdeviceinfo.entity.DeviceInfo;
import com.velvira.libdeviceinfo.util.LoggerUtil;

import org.json.JSONException;

public class DiSDK {

    /**
     * Location collection is on by default.
     */
    public static void init(Context context, AppInfo appInfo) {
        init(context, appInfo, true);
    }

    /**
     * Any Exception from setup is only logged, so later getters may see partial or null state.
     */
    public static void init(Context context, AppInfo appInfo, boolean isCollectLocation) {
        try {
            DeviceCore.init(context, appInfo, isCollectLocation);
        } catch (Exception e) {
            LoggerUtil.error("DiSDK", e);
        }
    }

    public static AppInfo getCurAppInfo() {
        return DeviceCore.getCurAppInfo();
    }

    public static void updateCurAppInfo(AppInfo appInfo) {
        DeviceCore.updateCurAppInfo(appInfo);
    }

    public static DeviceInfo getDeviceInfo() {
        return DeviceCore.getDeviceInfo();
    }

    /**
     * On a JSONException the stack trace is printed and null is returned instead of a JSON string.
     */
    public static String getExtendedJsonInfo() {
        String info = null;
        try {
            info = DeviceCore.getExtendedJsonInfo ();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }
}
