package com.uc108.mobile.ctsharesdk;

import android.content.Context;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * The share SDK: init reads the share platforms' app ids (meta-data WX_APPID, QQ_APPID); a
 * platform without one can't be shared to.
 */
public class CtShareSDK {

    public static void init(Context context) {
        String weChatAppId = Utils.getMetaInfoDataString("WX_APPID");
        String qqAppId = Utils.getMetaInfoDataString("QQ_APPID");
        // Only whether each id is present gets logged, never the id itself. The context is not
        // used.
        LogUtil.d("share SDK: WeChat " + (weChatAppId != null) + ", QQ " + (qqAppId != null));
    }
}
