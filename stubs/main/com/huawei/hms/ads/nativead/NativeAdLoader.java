// Stand-in for Huawei's HMS Ads Kit (not served): native ad loading, see AdStandIn.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;
import com.huawei.openalliance.ad.inter.HiAd;

/**
 * Loads native ads of one slot.
 */
public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        adId = builder.adId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        AdStandIn.request(adId, new AdStandIn.Fill() {
            @Override
            public void failed(int errorCode) {
                adListener.onAdFailed(errorCode);
            }

            @Override
            public void filled() {
                HiAd.log("native ad loaded, slot " + adId);
                // The public loader hands over an ad with its served assets; this stub builds a
                // NativeAd from the slot id alone.
                loadedListener.onNativeAdLoaded(new NativeAd(adId));
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
