// Stand-in for Huawei's HMS Ads Kit (not served): the ad event callbacks.
package com.huawei.hms.ads;

/**
 * Events of a banner or interstitial ad; every one is optional.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }
}
