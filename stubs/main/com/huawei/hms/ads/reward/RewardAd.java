// Stand-in for Huawei's HMS Ads Kit (not served): rewarded ads, see AdStandIn.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * A rewarded "video": shown full screen, it plays for {@link #PLAY_MILLIS}; played to the end it
 * grants its reward, and it stays until the user closes it. Closed earlier, it grants nothing.
 */
public class RewardAd {
    public static final long PLAY_MILLIS = 5000;

    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        AdStandIn.request(adId, new AdStandIn.Fill() {
            @Override
            public void filled() {
                loaded = true;
                listener.onRewardedLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onRewardAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Runnable playedToEnd = new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(new Reward("reward", 1));
            }
        };
        AdStandIn.fullScreen(activity, "reward", adId, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdStandIn.cancel(playedToEnd);
                listener.onRewardAdClosed();
            }
        });
        listener.onRewardAdOpened();
        AdStandIn.postDelayed(playedToEnd, PLAY_MILLIS);
    }
}
