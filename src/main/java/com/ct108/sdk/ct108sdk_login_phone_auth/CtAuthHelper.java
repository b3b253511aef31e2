package com.ct108.sdk.ct108sdk_login_phone_auth;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.uc108.gamecenter.commonutils.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One-click phone sign-in through the ShanYan SDK.
 */
public class CtAuthHelper {

    /** The SDK takes its context in initSDK. */
    public CtAuthHelper(Context context) {
    }

    /** Starts the sign-in SDK; the listener hears the result on the main thread. */
    public void initSDK(Context context, String appId, String appKey, final CtAppInfoResultListener listener) {
        OneKeyLoginManager.getInstance().init(context, appId, appKey, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Both outcomes get the same two keys, so listeners can read them the same way.
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("code", code);
                resultMap.put("msg", result);
                LogUtil.d("phone sign-in init: " + code + " " + result);
                // Only CODE_INIT_SUCCESS counts as success; every other code goes to
                // onRequestFail. The listener is not null-checked.
                if (code == OneKeyLoginManager.CODE_INIT_SUCCESS) {
                    listener.onRequestSuccess(resultMap);
                } else {
                    listener.onRequestFail(resultMap);
                }
            }
        });
    }
}
