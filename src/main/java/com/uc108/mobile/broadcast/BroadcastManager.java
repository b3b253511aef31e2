/*
 * Sends and receives broadcasts through the application context kept in CtGlobalDataCenter, so it
 * works from any process of the app once that context is set. Sending limits delivery to this
 * app's package, and registering marks receivers as not exported where the platform allows it.
 */
package com.uc108.mobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Broadcasts that reach every process of this app (the hall and its game process) and no other
 * app.
 */
public class BroadcastManager {
    private static final BroadcastManager instance = new BroadcastManager();

    public static BroadcastManager getInstance() {
        return instance;
    }

    public void registerGlobalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = CtGlobalDataCenter.applicationContext;
        // From Android 13 (TIRAMISU) a runtime receiver can state that it is not exported, so
        // broadcasts from other apps don't reach it; older versions have no such flag and use the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void sendGlobalBroadcast(Intent intent) {
        Context context = CtGlobalDataCenter.applicationContext;
        // Naming the package keeps the broadcast inside this app, across its processes.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
