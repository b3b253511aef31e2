/*
 * Keeps one native ad at a time: loadAndShow first tears down any previous ad, then starts a load
 * whose callbacks are tied to a fresh token object. When the ad arrives and the token is still
 * current, a plain text view with the ad title is added to the container; otherwise the ad is
 * destroyed unseen. Every result reaches the current listener as ad type 21, and destroyHomeAdvert
 * clears the view, ad, listener and token together.
 */
package com.ct108.mobile.gg;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.mobile.CtGGCallbackListener;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

/**
 * The native ad on the home page (ad type 21): loaded from its slot and laid out in the given
 * container; results go to the listener (3 shown, 2 failed, 4 clicked, 5 closed).
 */
public class HomeAdvert {
    private static final int TYPE_NATIVE = 21;
    private static final HomeAdvert instance = new HomeAdvert();

    private NativeAd nativeAd;
    private View adView;
    private CtGGCallbackListener listener;
    /** The load under way; a newer load or destroyHomeAdvert drops an older one's result. */
    private Object currentLoad;

    public static HomeAdvert getInstance() {
        return instance;
    }

    public void loadAndShow(final Activity activity, final ViewGroup contentView, String nativeAdId,
                            final CtGGCallbackListener listener) {
        // The old ad is removed first, so its close (5) goes to the old listener before the new
        // one is set.
        destroyHomeAdvert();
        this.listener = listener;
        // Compared by identity in the callbacks: once currentLoad points elsewhere, this load's
        // results are ignored.
        final Object load = new Object();
        currentLoad = load;
        NativeAdLoader loader = new NativeAdLoader.Builder(activity, nativeAdId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        if (currentLoad != load) {
                            // A stale ad is released rather than shown.
                            ad.destroy();
                            return;
                        }
                        nativeAd = ad;
                        adView = createAdView(activity, ad);
                        contentView.addView(adView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        report(3);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        if (currentLoad == load) {
                            report(2);
                        }
                    }
                })
                .build();
        loader.loadAd(new AdParam.Builder().build());
    }

    /** Takes the ad off the page and releases it; a load still under way is dropped. */
    public void destroyHomeAdvert() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            // Close is reported only for a view that was still attached.
            report(5);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        adView = null;
        // Clearing the listener silences later results from dropped loads.
        listener = null;
        currentLoad = null;
    }

    private View createAdView(Activity activity, NativeAd ad) {
        TextView view = new TextView(activity);
        view.setText(ad.getTitle());
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xff, 0xf3, 0xd6));
        view.setGravity(Gravity.CENTER);
        // Converts 80 dp to pixels: at density 2.0 the minimum height is 160 px, and the cast
        // drops any fraction.
        view.setMinHeight((int) (80 * activity.getResources().getDisplayMetrics().density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports click (4) to whichever listener is current at that moment.
                report(4);
            }
        });
        return view;
    }

    private void report(int result) {
        if (listener != null) {
            listener.onAdCallBack(result, TYPE_NATIVE, null);
        }
    }
}
