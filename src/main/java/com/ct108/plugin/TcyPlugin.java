package com.ct108.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * The channel layer between a game and the build's channel: holds the channel plugin, the screen it
 * pays from and the order being paid, and takes the channel's login and pay results.
 */
public class TcyPlugin {
    private static final String TAG = "TcyPlugin";
    /**
     * Created eagerly with the class, so getInstance needs no lock.
     */
    private static final TcyPlugin INSTANCE = new TcyPlugin();

    private ChannelPlugin plugin;
    /**
     * Starts as an empty reference, so getActivity returns null rather than throwing before
     * setActivity is called.
     */
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private String lastClientID;
    private String lastPayOrder;

    public static TcyPlugin getInstance() {
        return INSTANCE;
    }

    /** The channel plugin of this build: the hall's own channel ("tcy"), the only one shipped. */
    public synchronized ChannelPlugin getPlugin() {
        // Built lazily under the instance lock, so concurrent callers share one plugin.
        if (plugin == null) {
            plugin = new TcyChannelPlugin(this);
        }
        return plugin;
    }

    /** The screen payments start from; kept weakly so a closed screen is not held. */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    Activity getActivity() {
        // Null before setActivity and once the screen has been collected.
        return activity.get();
    }

    public synchronized void setLastClientID(String id) {
        lastClientID = id;
    }

    public synchronized void setLastPayOrder(String order) {
        lastPayOrder = order;
    }

    public void onChannelLogined(int code, String msg, Hashtable<String, String> extra) {
        Log.i(TAG, "channel login " + code + " " + msg);
    }

    /** The channel's pay result for the last order; that order is settled and forgotten. */
    public synchronized void onChannelPayed(int code, String msg, Hashtable<String, String> info) {
        Log.i(TAG, "channel pay " + code + " " + msg + " client " + lastClientID + " order " + lastPayOrder);
        lastClientID = null;
        lastPayOrder = null;
    }
}
