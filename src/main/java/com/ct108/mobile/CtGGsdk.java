package com.ct108.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.uc108.gamecenter.commonutils.utils.LogUtil;

import java.util.Hashtable;

/**
 * The ad SDK: forwards to the channel's ad plugin, {@link #PLUGIN_CLASS}, made once per process.
 * A build without the plugin runs with the base {@link CtGGProtocol}, which supports no ad type.
 */
public class CtGGsdk {
    static final String PLUGIN_CLASS = "com.ct108.mobile.gg.CtGGSdkPlugin";

    private static CtGGProtocol plugin;

    /**
     * Synchronized, so concurrent first calls still create a single plugin.
     */
    static synchronized CtGGProtocol getPlugin() {
        if (plugin == null) {
            try {
                // Loaded by name so a build can ship without it. The class must extend
                // CtGGProtocol and have a public no-argument constructor.
                plugin = (CtGGProtocol) Class.forName(PLUGIN_CLASS).newInstance();
            } catch (Exception e) {
                // Any failure (no class, wrong type, constructor throws) falls back to the base.
                // The fallback is kept, so the lookup is never retried.
                LogUtil.e("no ad plugin: " + e);
                // An empty subclass, because CtGGProtocol is abstract.
                plugin = new CtGGProtocol() {
                };
            }
        }
        return plugin;
    }

    public static void initApplication(Context context) {
        getPlugin().onApplicationCreate(context);
    }

    public static void initApplication(Application application) {
        getPlugin().onApplicationCreate(application);
    }

    public static void initWithCallback(Activity activity, CtGGCallbackListener listener) {
        getPlugin().initWithCallback(activity, listener);
    }

    /** Asks for the ad-privacy consent; agreeing answers result 100. */
    public static void showNoTsDialog(CtGGCallbackListener listener) {
        getPlugin().showNoTsDialog(listener);
    }

    public static void onActivityResume(Activity activity) {
        getPlugin().onActivityResume(activity);
    }

    public static void onActivityStop(Activity activity) {
        getPlugin().onActivityStop(activity);
    }

    public static void onActivityDestory(Activity activity) {
        getPlugin().onActivityDestory(activity);
    }

    public static void loadCtGG(int type, Hashtable<String, String> info) {
        getPlugin().loadCtGG(type, info);
    }

    public static void showCtGG(int type, Hashtable<String, String> info) {
        getPlugin().showCtGG(type, info);
    }
}
