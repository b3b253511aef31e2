// Stand-in for Huawei's HMS Ads Kit (not served): splash ads, see AdStandIn.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * A splash screen ad: loaded, it fills the view for {@link #SHOW_MILLIS}, then is dismissed.
 */
public class SplashView extends RelativeLayout {
    public static final long SHOW_MILLIS = 3000;

    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
    private int audioFocusType;

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener != null ? listener : new SplashAdDisplayListener();
    }

    /** The stand-in's creatives are silent, so the audio focus type has no effect. */
    public void setAudioFocusType(int audioFocusType) {
        this.audioFocusType = audioFocusType;
    }

    public void load(final String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        AdStandIn.request(adId, new AdStandIn.Fill() {
            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void filled() {
                View creative = AdStandIn.placeholder(getContext(), "splash", adId);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayListener.onAdClick();
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded();
                displayListener.onAdShowed();
                AdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    /** The result of a splash load, and its end. */
    public static class SplashAdLoadListener {

        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
