// Stand-in for Huawei's HMS Ads Kit (not served): a native ad, see AdStandIn.
package com.huawei.hms.ads.nativead;

/**
 * A native ad's assets, which the app lays out itself; the stand-in's creative is a title.
 */
public class NativeAd {
    private final String adId;
    private boolean destroyed;

    NativeAd(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return destroyed ? null : "广告 native · " + adId;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
