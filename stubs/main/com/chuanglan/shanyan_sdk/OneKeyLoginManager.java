// Stand-in for the ShanYan one-click phone sign-in SDK (not served), a sign-in service this host
// can't reach: init only checks what it can check here.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * Init succeeds (1022) with an app id and key on a connected device; otherwise it fails (1023)
 * with the reason. The result comes on the main thread, after the call.
 */
public class OneKeyLoginManager {
    public static final int CODE_INIT_SUCCESS = 1022;
    public static final int CODE_INIT_FAILED = 1023;

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, final InitListener listener) {
        final int code;
        final String result;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            code = CODE_INIT_FAILED;
            result = "appId or appKey is empty";
        } else if (network == null || !network.isConnected()) {
            code = CODE_INIT_FAILED;
            result = "no network";
        } else {
            code = CODE_INIT_SUCCESS;
            result = "init success";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, result);
            }
        });
    }
}
