// Stand-in for Huawei's HMS Ads Kit (not served): splash display callbacks.
package com.huawei.hms.ads.splash;

/**
 * A splash ad shown or tapped.
 */
public class SplashAdDisplayListener {

    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
