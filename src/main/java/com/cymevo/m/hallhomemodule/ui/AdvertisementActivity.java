package com.cymevo.m.hallhomemodule.ui;

import android.os.Bundle;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGsdk;
import com.uc108.mobile.basecontent.BaseActivity;

/**
 * The splash-ad screen, shown over the home at launch: asks for the ad-privacy consent, then shows
 * the channel's splash ad (type 7) and closes when the ad is dismissed or fails to load.
 */
public class AdvertisementActivity extends BaseActivity {
    private static final int TYPE_SPLASH = 7;
    private static final int RESULT_AGREE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CtGGCallbackListener listener = new CtGGCallbackListener() {
            @Override
            protected void onAdCallBack(int result, String msg) {
                // Only code 100 loads the splash ad. Codes 2 and 5 close the screen. Any other
                // code leaves it open.
                if (result == RESULT_AGREE) {
                    CtGGsdk.loadCtGG(TYPE_SPLASH, null);
                } else if (result == 2 || result == 5) {
                    finish();
                }
            }
        };
        // The same listener goes to init and to the consent dialog, so the consent result and the
        // ad's results all arrive in onAdCallBack.
        CtGGsdk.initWithCallback(this, listener);
        CtGGsdk.showNoTsDialog(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told of this screen's resume, stop and destroy as they happen.
        CtGGsdk.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CtGGsdk.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CtGGsdk.onActivityDestory(this);
    }
}
