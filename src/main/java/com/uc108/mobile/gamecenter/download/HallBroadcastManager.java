package com.uc108.mobile.gamecenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.uc108.mobile.broadcast.BroadcastManager;

/**
 * The hall's broadcasts: the network watch of this process, and the notices the game process
 * sends the hall.
 */
public class HallBroadcastManager {
    /** Asks the hall to show a dialog; extras "title" and "content". */
    public static final String TAG_SHOW_DIALOG = "com.uc108.mobile.broadcast.TAG_SHOW_DIALOG";

    private static boolean initialized;

    /** Starts the network watch of this process; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before registering, so a second call never adds a second receiver.
        initialized = true;
        // Registered on the application context and never unregistered here, so it lives as long
        // as the process.
        context.getApplicationContext().registerReceiver(new NetworkBroadcastReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerShowDialogReceiver(BroadcastReceiver receiver) {
        BroadcastManager.getInstance().registerGlobalReceiver(receiver, new IntentFilter(TAG_SHOW_DIALOG));
    }
}
