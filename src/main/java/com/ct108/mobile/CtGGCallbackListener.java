package com.ct108.mobile;

/**
 * Hears the ad SDK's results. Result codes: 1 interstitial loaded, 2 failed, 3 loaded/opened,
 * 4 clicked, 5 closed, 7 rewarded, 11 type not supported, 100 privacy consent given.
 */
public class CtGGCallbackListener {

    /** Called by the ad plugin; hands the result on to {@link #onAdCallBack(int, String)}. */
    public void onAdCallBack(int result, int adType, String msg) {
        // The ad type is dropped, so an override of the two-argument hook cannot tell ad types
        // apart.
        onAdCallBack(result, msg);
    }

    /** The hook callers override. */
    protected void onAdCallBack(int result, String msg) {
    }
}
