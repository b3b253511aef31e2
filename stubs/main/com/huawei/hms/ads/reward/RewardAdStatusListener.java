// Stand-in for Huawei's HMS Ads Kit (not served): rewarded ad playback callbacks.
package com.huawei.hms.ads.reward;

/**
 * Events of a rewarded ad being shown.
 */
public abstract class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
