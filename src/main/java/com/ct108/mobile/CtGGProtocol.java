package com.ct108.mobile;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.Hashtable;

/**
 * A channel's ad plugin. Ad types: 1 top banner, 2 interstitial, 3 reward video, 7 splash,
 * 8 bottom banner, 21 native home ad. The base answers every type as unsupported and does nothing.
 */
public abstract class CtGGProtocol {
    /**
     * The slot ids stay null until onApplicationCreate(Context) reads them.
     */
    protected String splashID;
    protected String rwdID;
    protected String bannerID;
    protected String bannerBottomID;
    protected String interstitialID;
    protected String nativeID;

    public boolean isSupportAdtype(int type) {
        // Plugins override this to name the types they handle. Callers should check it before
        // asking for an ad.
        return false;
    }

    public void initWithCallback(Context context, CtGGCallbackListener listener) {
    }

    public void showNoTsDialog(CtGGCallbackListener listener) {
    }

    /**
     * Reads the ad slot ids from the application's meta-data (ctgg_splash_id, ctgg_reward_id,
     * ctgg_banner_id, ctgg_banner_bottom_id, ctgg_interstitial_id, ctgg_native_id); an absent
     * key leaves its slot null.
     */
    public void onApplicationCreate(Context context) {
        // A plugin overriding this method must call super or read the ids itself, or its slots
        // stay null.
        splashID = Utils.getMetaInfoDataString("ctgg_splash_id");
        rwdID = Utils.getMetaInfoDataString("ctgg_reward_id");
        bannerID = Utils.getMetaInfoDataString("ctgg_banner_id");
        bannerBottomID = Utils.getMetaInfoDataString("ctgg_banner_bottom_id");
        interstitialID = Utils.getMetaInfoDataString("ctgg_interstitial_id");
        nativeID = Utils.getMetaInfoDataString("ctgg_native_id");
    }

    /**
     * Does nothing in the base, so the slot ids are read only when initApplication is called with
     * the Context overload.
     */
    public void onApplicationCreate(Application application) {
    }

    public void onActivityCreate(Context context) {
    }

    public void onActivityStart(Context context) {
    }

    public void onActivityRestart(Context context) {
    }

    public void onActivityResume(Context context) {
    }

    public void onActivityPause(Context context) {
    }

    public void onActivityStop(Context context) {
    }

    public void onActivityDestory(Context context) {
    }

    public void loadCtGG(int type, Hashtable<String, String> info) {
    }

    public void showCtGG(int type, Hashtable<String, String> info) {
    }

    public void destoryCtGG(int type, Hashtable<String, String> info) {
    }

    /** Loads an ad of the type into container and shows it there. */
    public void loadAndShowAd(int type, ViewGroup container, Hashtable<String, String> info) throws Exception {
    }

    public void onExit() {
    }

    /** @return true when the plugin consumed the back press */
    public boolean onBackPressed() {
        // The base never consumes the back press.
        return false;
    }

    protected void showDebugLog(String msg) {
    }
}
