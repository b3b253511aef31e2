// Stand-in for Huawei's HMS Ads Kit (not served): interstitial ads, see AdStandIn.
package com.huawei.hms.ads;

import android.content.Context;

/**
 * A full-screen ad shown over an activity until the user closes it.
 */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    /** context: the activity the ad is shown over. */
    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener != null ? listener : new AdListener();
    }

    public void loadAd(AdParam adParam) {
        AdStandIn.request(adId, new AdStandIn.Fill() {
            @Override
            public void filled() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailed(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; later calls do nothing until the next load. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.fullScreen(context, "interstitial", adId, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
                listener.onAdLeave();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
        listener.onAdOpened();
        listener.onAdImpression();
    }
}
