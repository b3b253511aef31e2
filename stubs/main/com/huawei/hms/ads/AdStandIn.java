// Part of the stand-in for Huawei's HMS Ads Kit (not served): what the stand-in ads share.
package com.huawei.hms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;

/**
 * The stand-in ads serve no creatives: a request with a slot id is filled with a plain placeholder
 * that names the slot; one without an id fails with {@link AdParam.ErrorCode#INVALID_REQUEST}.
 * Ad events reach the listeners on the main thread, after the call that caused them, as the real
 * service's do.
 */
public class AdStandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** The outcome of one ad request. */
    public interface Fill {
        void filled();

        void failed(int errorCode);
    }

    /** Answers a request for the slot, on the main thread after this call. */
    public static void request(final String adId, final Fill fill) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    fill.failed(AdParam.ErrorCode.INVALID_REQUEST);
                } else {
                    fill.filled();
                }
            }
        });
    }

    public static void postDelayed(Runnable event, long delayMillis) {
        main.postDelayed(event, delayMillis);
    }

    public static void cancel(Runnable event) {
        main.removeCallbacks(event);
    }

    /** The placeholder creative: the ad's kind and slot id, white on blue. */
    public static TextView placeholder(Context context, String kind, String adId) {
        HiAd.log(kind + " shown, slot " + adId);
        TextView view = new TextView(context);
        view.setText("广告 " + kind + " · " + adId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x4f, 0x9c));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * A full-screen ad over the given activity; a tap on it runs onClick, closing it (back, or
     * dismiss) runs onClose.
     */
    public static Dialog fullScreen(Context activity, String kind, String adId, final Runnable onClick,
                                    final Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = placeholder(activity, kind, adId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
