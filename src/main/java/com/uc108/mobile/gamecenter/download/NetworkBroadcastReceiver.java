package com.uc108.mobile.gamecenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc108.gamecenter.commonutils.utils.LogUtil;

/**
 * Follows the device's network: logs the active network's type ("WIFI", "MOBILE", ..., null when
 * offline) at start-up and on each connectivity broadcast.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public static void initNetWorkInfo(Context context) {
        // getActiveNetworkInfo is null when no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A network that exists but is not connected logs as null, the same as no network.
        LogUtil.d("network: " + (info != null && info.isConnected() ? info.getTypeName() : null));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's extras are not read; the current state is queried again.
        initNetWorkInfo(context);
    }
}
