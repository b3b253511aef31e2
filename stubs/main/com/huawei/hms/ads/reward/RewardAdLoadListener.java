// Stand-in for Huawei's HMS Ads Kit (not served): rewarded ad load callbacks.
package com.huawei.hms.ads.reward;

/**
 * The result of a rewarded ad load.
 */
public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
