package com.uc108.mobile.gamecenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc108.gamecenter.commonutils.utils.LogUtil;

/**
 * Follows the device's network: the state is taken at start-up and kept current by the
 * connectivity broadcast.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {
    /** The active network's type name ("WIFI", "MOBILE", ...), or null when offline. */
    private static volatile String networkType;

    public static void initNetWorkInfo(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        String type = info != null && info.isConnected() ? info.getTypeName() : null;
        if (type == null ? networkType != null : !type.equals(networkType)) {
            LogUtil.d("network: " + networkType + " -> " + type);
        }
        networkType = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        initNetWorkInfo(context);
    }
}
