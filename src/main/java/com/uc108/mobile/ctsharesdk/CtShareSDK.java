package com.uc108.mobile.ctsharesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uc108.gamecenter.commonutils.utils.LogUtil;

/**
 * The share SDK: init reads the share platforms' app ids (meta-data WX_APPID, QQ_APPID); a
 * platform without one can't be shared to.
 */
public class CtShareSDK {
    private static String weChatAppId;
    private static String qqAppId;

    public static void init(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        weChatAppId = metaData == null ? null : metaData.getString("WX_APPID");
        qqAppId = metaData == null ? null : metaData.getString("QQ_APPID");
        LogUtil.d("share SDK: WeChat " + (weChatAppId != null) + ", QQ " + (qqAppId != null));
    }
}
