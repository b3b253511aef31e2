package com.cymevo.m.hallhomemodule.ui;

import android.os.Bundle;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGsdk;
import com.uc108.mobile.basecontent.BaseActivity;

/**
 * The splash-ad screen: shows the channel's splash ad (type 7) and closes when the ad is
 * dismissed or fails to load.
 */
public class AdvertisementActivity extends BaseActivity {
    private static final int TYPE_SPLASH = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CtGGsdk.initWithCallback(this, new CtGGCallbackListener() {
            @Override
            protected void onAdCallBack(int result, String msg) {
                if (result == 2 || result == 5) {
                    finish();
                }
            }
        });
        CtGGsdk.loadCtGG(TYPE_SPLASH, null);
    }
}
