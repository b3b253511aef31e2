/*
 * Reports whether the active network is connected, reading the system connectivity service through
 * the shared application context, which must be set first.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Network state.
 */
public class NetUtils {
    public static boolean hasNetWork() {
        ConnectivityManager manager = (ConnectivityManager) CtGlobalDataCenter.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
