// Stand-in for Huawei's HMS Ads Kit (not served): banner ads, see AdStandIn.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;
import com.huawei.hms.ads.BannerAdSize;

/**
 * A banner: each load fills it with a placeholder of its size; with a refresh interval set, a
 * banner on screen loads again after each interval.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_360_57;
    private AdListener listener = new AdListener();
    private long refreshSeconds;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (isShown()) {
                loadAd(new AdParam.Builder().build());
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener != null ? listener : new AdListener();
    }

    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void loadAd(AdParam adParam) {
        final String id = adId;
        AdStandIn.cancel(refresh);
        // Unlike the public BannerView, which requests a creative from Huawei's ad service, this
        // stub asks AdStandIn for a fill and shows a placeholder text view instead.
        AdStandIn.request(id, new AdStandIn.Fill() {
            @Override
            public void failed(int errorCode) {
                listener.onAdFailed(errorCode);
            }

            @Override
            public void filled() {
                removeAllViews();
                float density = getResources().getDisplayMetrics().density;
                TextView creative = AdStandIn.placeholder(getContext(), "banner", id);
                creative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                        listener.onAdLeave();
                    }
                });
                addView(creative, new LayoutParams((int) (size.getWidth() * density),
                        (int) (size.getHeight() * density), Gravity.CENTER));
                listener.onAdLoaded();
                if (refreshSeconds > 0) {
                    AdStandIn.postDelayed(refresh, refreshSeconds * 1000);
                }
            }
        });
    }
}
