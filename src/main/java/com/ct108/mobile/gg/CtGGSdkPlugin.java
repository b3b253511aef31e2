/*
 * Adapts the Huawei HMS ads SDK to the host's CtGGProtocol. loadCtGG maps an integer ad type to a
 * splash, top or bottom banner, rewarded or interstitial loader, and every SDK listener sends its
 * events through channelAdResult to the one callback listener stored by initWithCallback.
 * onApplicationCreate(Context) has to run first because isSupportAdtype reads the application
 * context it stores. initWithCallback has to run before any load because each loader builds its
 * views on the activity it stores. Splash state is shared by the load listener, a timeout runnable
 * and the lifecycle hooks through the gotoOut, isJump and splashFailed flags, and
 * onActivityDestory clears the activity, listener and banner, so a new initWithCallback is needed
 * before further loads.
 */
package com.ct108.mobile.gg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.R;
import com.ct108.plugin.TcyPlugin;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.ui.AdvertisementActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.Hashtable;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

public class CtGGSdkPlugin extends CtGGProtocol {

    /**
     * Milliseconds the splash timeout in initSplash waits before it reports a failure, if no load
     * outcome has arrived by then.
     */
    private static final int AD_TIMEOUT = 1500;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Only receiver of results: set by initWithCallback, cleared by onActivityDestory, and
     * null-checked in channelAdResult, so events arriving after destroy are dropped.
     */
    private CtGGCallbackListener channelAdCallbackListener;
    /**
     * Host activity taken from initWithCallback; every ad view is created on it or attached to it,
     * and onActivityDestory and onExit set it to null.
     */
    private Activity activity;
    /**
     * One view serves both the top and the bottom placement: initBanner creates and attaches it
     * only while this is null, so a later load with the other gravity reuses it and only changes
     * its ad id.
     */
    private BannerView bannerView;
    /**
     * Set only by onApplicationCreate(Context); isSupportAdtype uses it for its package lookup.
     */
    private Context mApplicationContext;
    /**
     * Preference store that onActivityResume reads for the "start_notQz_smrz" flag.
     */
    private CtSharedPreferencesHelper ctSharedPreferencesHelper = new CtSharedPreferencesHelper("ctggsdk_huawei");
    private boolean isFirstInit = true;
    /**
     * Set when the dialog's positive button is pressed: false when the checkbox was ticked, true
     * when it was cleared.
     */
    private boolean isClickContinue = false;
    private InterstitialAd interstitialAd;
    private RewardAd rewardAd;

    /**
     * Rebuilt on every splash load; the splash listener and onActivityRestart hide it.
     */
    SplashView splashView;

    /**
     * Set to true by the splash timeout whatever the outcome, and consumed once by the next
     * onActivityResume.
     */
    private boolean isJump = false;
    /**
     * Set by every splash load outcome, so the timeout runnable knows a result has already been
     * sent.
     */
    private boolean gotoOut = false;
    /**
     * Set by channelAdResult after the first splash failure, and reset by initWithCallback.
     */
    private boolean splashFailed = false;

    /**
     * Shared by every show call in showRewardAd; it reports each rewarded-ad display event under
     * type 3.
     */
    RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdOpened() {
            channelAdResult(3, 3, null, null);
        }

        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            channelAdResult(2, 3, null, null);
        }

        @Override
        public void onRewardAdClosed() {
            channelAdResult(5, 3, null, null);
        }

        @Override
        public void onRewarded(Reward reward) {
            channelAdResult(7, 3, null, null);
        }
    };

    /**
     * Shared by the top and the bottom banner; it reports their events under type 1 for both
     * placements.
     */
    private AdListener bannerAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // 广告填充，同步广告状态。
            showDebugLog("banner load");
            channelAdResult(3, 1, null, null);

        }

        @Override
        public void onAdLeave() {
            // 广告退出应用。
        }

        @Override
        public void onAdClosed() {
            // Closing hides the view but keeps it attached, so a later initBanner call can reuse
            // it.
            channelAdResult(5, 1, null, null);
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdFailed(int errorCode) {
            // A failed banner load is only logged; the host gets no result for it.
            showDebugLog("banner load failed , code : " + errorCode );
        }
    };
    /**
     * Set by onActivityStop when the stored activity is an AdvertisementActivity; onActivityResume
     * reads it and it is never reset.
     */
    private boolean isOnPause = false;
    /**
     * Lets onActivityResume skip the first qualifying resume before it reports the channel login.
     */
    private Boolean isFirst = true;

    /**
     * Type 7 is supported only when the lookup of "com.huawei.hwid" succeeds; any exception,
     * including a null context before onApplicationCreate, returns false. Besides that, only types
     * 1, 2 and 21 return true, so 3 and 8 return false even though loadCtGG handles them.
     */
    @Override
    public boolean isSupportAdtype(int type) {
        if (type == 7) {
            PackageInfo packageInfo;
            try {
                packageInfo = mApplicationContext.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                return false;
            }
            if (packageInfo != null) {
                return true;
            }
        }
        return type == 7 || type == 1 || type == 2 || type == 21;
    }

    /**
     * Resetting splashFailed lets a new session report a splash failure again. The cast throws
     * ClassCastException when context is not an Activity, and nothing is stored past that point.
     */
    @Override
    public void initWithCallback(Context context, final CtGGCallbackListener ctGGCallbackListener) {
        this.channelAdCallbackListener = ctGGCallbackListener;
        splashFailed = false;
        this.activity = (Activity) context;
        onActivityCreate(activity);
        initInterstitial();
        HiAd.getInstance(context).enableUserInfo(true);
        HiAd.getInstance(context).initLog(true, Log.INFO);
    }

    /**
     * When both stored preferences already record agreement and "do not ask again", this reports
     * agreement at once without a dialog. Otherwise it queues the dialog through DialogBean. The
     * positive button stores the agreement and reports it, while the negative button ends the
     * process with System.exit(1), so refusal never reaches the listener.
     */
    @Override
    public void showNoTsDialog(CtGGCallbackListener ctGGCallbackListener) {
        boolean isAgree = "agree".equals(TcySharedPreferencesHelper.getStringValue("huawei_isagree"));
        boolean isNotContinue = "notContinue".equals(TcySharedPreferencesHelper.getStringValue("huawei_isContinue"));
        if (isAgree && isNotContinue) {//不继续询问并且已经同意
            ctGGCallbackListener.onAdCallBack(100, 7, "agree");
            return;
        }
        new DialogBean(DialogBean.DialogType.HUAWEI_AD_YS, 2, activity) {
            @Override
            public Dialog createDialog() {
                View dialogView = LayoutInflater.from(CtGGSdkPlugin.this.activity).inflate(R.layout.dialog_logic, null);
                final HallAlertDialog dialog = new HallAlertDialog.Builder(CtGGSdkPlugin.this.activity)
                        .setContentView(dialogView)
                        .isNoPadding(true)
                        .create();

                final AppCompatCheckBox noTsAppCompatCheckBox = dialogView.findViewById(R.id.no_ts_checkbox);
                // Because the box starts ticked, agreeing without clearing it stores
                // "notContinue".
                noTsAppCompatCheckBox.setChecked(true);
                Button positiveBtn = dialogView.findViewById(R.id.btn_positive);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With "no more asking" ticked, agreeing also stores "notContinue", so the
                        // next call skips the dialog.
                        isClickContinue = !noTsAppCompatCheckBox.isChecked();
                        if (!isClickContinue) {
                            TcySharedPreferencesHelper.setStringValue("huawei_isContinue", "notContinue");
                        }
                        TcySharedPreferencesHelper.setStringValue("huawei_isagree", "agree");
                        ctGGCallbackListener.onAdCallBack(100, 7, "agree");
                        dialog.dismiss();
                        // Closes both the dialog itself and the DialogUtil entry of the same type.
                        DialogUtil.dialogDismiss(DialogBean.DialogType.HUAWEI_AD_YS);
                    }
                });
                Button negativeBtn = dialogView.findViewById(R.id.btn_negative);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(1);
                    }
                });
                return dialog;
            }
        }.showDialog();
    }

    /**
     * 初始化开屏广告
     *
     * @param info params
     */
    private void initSplash(Hashtable<String, String> info) {
        // 请求广告参数
        AdParam adParam = new AdParam.Builder().build();
        // Each call builds a new SplashView; the info argument is not read.
        splashView = new SplashView(activity);
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.e("lwj_ad_sdk", "onAdLoaded");
                // Every load outcome sets gotoOut, so the timeout runnable below will not report a
                // second failure.
                gotoOut = true;
                // The view is made visible and given focus 150 ms later on the main thread, while
                // the result is reported at once.
                ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splashView.setVisibility(View.VISIBLE);
                        splashView.setFocusable(true);
                        splashView.setFocusableInTouchMode(true);
                        splashView.requestFocus();
                        splashView.requestFocusFromTouch();
                    }
                }, 150);
                channelAdResult(3, 7, null, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("lwj_ad_sdk", "onAdFailedToLoad: " + errorCode);
                gotoOut = true;
                channelAdResult(2, 7, null, null);
            }

            @Override
            public void onAdDismissed() {
                Log.e("lwj_ad_sdk", "onAdDismissed");
                gotoOut = true;
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                    showDebugLog("hide splashAdView");
                }
                channelAdResult(5, 7, null, null);
            }
        };
        // 设置开屏广告打开或关闭事件回调
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClick() {
            }
        });
        //添加到layout中去
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The view fills the activity content before the load starts, so it covers the screen
        // while the ad loads.
        activity.addContentView(splashView, layoutParams);

        // 设置开屏广告音频焦点类型。
        splashView.setAudioFocusType(1);

        // load开屏广告。
        splashView.load(splashID, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, splashAdLoadListener);

        // 超时仍未加载完成时按失败处理
        ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs AD_TIMEOUT (1500 ms) after the load starts. Example: loaded at 1200 ms, so
                // gotoOut is already true and this only sets isJump. Loaded at 2000 ms: failure is
                // reported here at 1500 ms, channelAdResult sets splashFailed, and the later load
                // and dismiss results for type 7 are suppressed.
                isJump = true;
                if (!gotoOut) {
                    Log.e("lwj_ad_sdk", "onAdFailedToLoad111: zhuanmen");
                    channelAdResult(2, 7, null, null);
                }
            }
        }, AD_TIMEOUT);
    }

    /**
     * Hides the splash and reports a type 7 close on every restart, whether or not a splash was
     * shown; after a splash failure, channelAdResult drops this report.
     */
    @Override
    public void onActivityRestart(Context context) {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
        channelAdResult(5, 7, null, null);
    }

    /**
     * 初始化激励广告
     */
    private void initRwd() {
        // A null or empty rwdID loads nothing and reports nothing to the host.
        if (TextUtils.isEmpty(rwdID)) {
            return;
        }
        // A new RewardAd is made on each call, and its load listener shows it as soon as it loads,
        // so loading and showing happen in one step.
        rewardAd = new RewardAd(activity, rwdID);
        AdParam adParam = new AdParam.Builder().build();
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // 激励广告广告加载成功。
                showRewardAd();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                //激励广告加载失败
                showDebugLog("激励广告加载失败,code:" + errorCode);
                channelAdResult(2, 3, null, null);
            }
        };
        rewardAd.loadAd(adParam, rewardAdLoadListener);
    }

    private void showRewardAd() {
        // show is called only when the SDK confirms the ad has loaded; otherwise nothing is
        // reported.
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(activity, rewardAdStatusListener);
        }
    }

    /**
     * 初始化横幅广告
     *
     * @param gravity gravity
     */

    private void initBanner(int gravity) {
        // An empty id for the requested placement returns without any result; only TOP and BOTTOM
        // are checked.
        if (gravity == Gravity.TOP && TextUtils.isEmpty(bannerID)) {
            return;
        }
        if (gravity == Gravity.BOTTOM && TextUtils.isEmpty(bannerBottomID)) {
            return;
        }
        if (bannerView == null) {
            if (gravity == Gravity.TOP) {
                bannerView = new BannerView(activity);
                // The top banner sits inside the activity's content view, full width and 170 px
                // high.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, 170);
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                activity.addContentView(bannerView, params);
            } else {
                // The bottom banner goes in its own application window with FLAG_NOT_FOCUSABLE, so
                // key focus stays with the activity; with BOTTOM gravity, y = 200 lifts it 200 px
                // from the bottom edge.
                bannerView = new BannerView(activity);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                WindowManager windowManager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.CENTER_HORIZONTAL | gravity;
                params.x = 0;
                params.y = 200;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // 432 px high on a 1080 px wide screen, in proportion on others.
                params.height = outMetrics.widthPixels * 432 / 1080;
                windowManager.addView(bannerView, params);
            }
        }
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        bannerView.setBannerRefresh(10);
        // Since the view is shared, the most recent call decides which ad id it loads.
        if (gravity == Gravity.BOTTOM) {
            bannerView.setAdId(bannerBottomID);
        } else {
            bannerView.setAdId(bannerID);
        }
        bannerView.setAdListener(bannerAdListener);
        showDebugLog("show banner");
        bannerView.loadAd(new AdParam.Builder().build());

    }

    private void initInterstitial() {
        if (TextUtils.isEmpty(interstitialID)) {
            return;
        }
    }


    /**
     * If super throws, the failure is only logged and mApplicationContext stays unset, so
     * isSupportAdtype(7) then returns false.
     */
    @Override
    public void onApplicationCreate(Context context) {
        try {
            super.onApplicationCreate(context);
            mApplicationContext = context;
        } catch (Exception e) {
            showDebugLog("初始化失敗");
        }
    }

    /**
     * 在Application中初始化HiAd日志。
     *
     * @param application 程序上下文
     */
    @Override
    public void onApplicationCreate(Application application) {
        HiAd.getInstance(application).initLog(true, Log.INFO);
    }

    @Override
    public void onActivityCreate(Context context) {
        showDebugLog("invoke onActivity");
    }

    @Override
    public void onActivityStart(Context context) {
        showDebugLog("invoke onActivityStart");
    }

    /**
     * Runs two separate checks. A pending isJump is always cleared, but the type 7 close is
     * reported only for an AdvertisementActivity, with a stored activity and after a stop has set
     * isOnPause. With the stored flag true, the first AdvertisementActivity resume only clears
     * isFirst, and each later one reports a channel login with code 0.
     */
    @Override
    public void onActivityResume(Context context) {
        if (isJump) {
            isJump = false;
            if (activity != null
                    && context instanceof AdvertisementActivity && isOnPause) {
                showDebugLog("invoke onActivityResume");
                channelAdResult(5, 7, null, null);
            }
        }
        if (context instanceof AdvertisementActivity && ctSharedPreferencesHelper.getBooleanValue("start_notQz_smrz")) {
            if (isFirst) {
                isFirst = false;
                return;
            }
            TcyPlugin.getInstance().onChannelLogined(0, "登录成功", null);
        }
    }

    @Override
    public void onActivityPause(Context context) {
        showDebugLog("invoke onActivityPause");
    }

    @Override
    public void onActivityStop(Context context) {
        // Tests the stored activity, not the context argument.
        if (activity instanceof AdvertisementActivity) {
            isOnPause = true;
        }

    }

    /**
     * After this, channelAdResult finds no listener and drops every event.
     */
    @Override
    public void onActivityDestory(Context context) {
        showDebugLog("invoke onActivityDestory");
        activity = null;
        channelAdCallbackListener = null;
        bannerView = null;
    }

    /**
     * Exceptions from the synchronous part become result 2 carrying the exception text; exceptions
     * inside the posted splash runnable or the SDK callbacks are not caught here. Unknown types
     * get result 11.
     */
    @Override
    public void loadCtGG(int type, final Hashtable<String, String> info) {
        try {
            showDebugLog("invoke loadChannelAd , type : " + type);
            if (type == 8) {
                showDebugLog("initBannerBottom");
                initBanner(Gravity.BOTTOM);
            } else if (type == 1) {
                showDebugLog("initBannerTop");
                initBanner(Gravity.TOP);
            } else if (type == 3) {
                initRwd();
            } else if (type == 2) {
                Log.i("lwj_ad_sdk","Get ready to InterstitialAd load.");
                loadInterstitialAd();
            } else if (type == 7) {
                // The splash is posted to the main-thread handler with no delay, so its views are
                // built on the main thread after the current work finishes.
                ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSplash(info);
                    }
                }, 0);
            } else {
                channelAdResult(11, type, "not support this type ad", null);
            }
        } catch (Exception e) {
            channelAdResult(2, type, e.toString(), null);
        }
    }

    /**
     * Only types 1 and 21 are handled; any exception is swallowed, so the host gets no result from
     * here.
     */
    @Override
    public void destoryCtGG(int type, Hashtable<String, String> info) {
        try {
            // Clears the banner reference, so the next top or bottom load builds a new view.
            if (type == 1) { // banner广告关闭
                showDebugLog("destoryCtGG:TYPE_BANNER");
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    bannerView.removeAllViews();
                    bannerView = null;
                }
            } else if(type == 21){
                HomeAdvert.getInstance().destroyHomeAdvert();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing: each loader shows its ad as soon as it loads.
     */
    @Override
    public void showCtGG(int type, Hashtable<String, String> info) {
    }

    @Override
    public void onExit() {
        activity = null;
    }

    /**
     * Returning false leaves back-key handling to the host.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 各种回调
     *
     * @param result 结果码
     * @param type   adType
     */
    private void channelAdResult(int result, int type, String msg, Hashtable<String, String> data) {
        // After a splash failure later splash events such as the timeout or dismissal reach no
        // one, so the host hears about that failure only once; other ad types are still reported.
        if (type == 7 && splashFailed) {
            return;
        }
        if (channelAdCallbackListener != null) {
            channelAdCallbackListener.onAdCallBack(result, type, msg);
        }
        // The flag is set only after delivery, so the first splash failure still reaches the
        // listener.
        if (result == 2 && type == 7) {
            splashFailed = true;
        }
    }

    /**
     * Logs at error level under a fixed tag.
     */
    @Override
    protected void showDebugLog(String log) {
        Log.e("lwj_ad_sdk",log);
    }

    /**
     * Only type 21 is handled; any other type returns with no result. A null nativeID reports 11
     * instead of loading.
     */
    @Override
    public void loadAndShowAd(int type, final ViewGroup contentView, final Hashtable<String, String> info) throws Exception{
        if (type == 21) {
            if(nativeID!=null){
                HomeAdvert.getInstance().loadAndShow(activity, contentView, nativeID, channelAdCallbackListener);
            }else{
                channelAdResult(11, 21, null, null);
            }
        }
    }


    private void loadInterstitialAd() {
        Log.i("lwj_ad_sdk","enter loadInterstitialAd()");
        // Only null is rejected here, so an empty id still goes on to a load request.
        if(interstitialID == null) {
            Log.e("lwj_ad_sdk","Can not ready to InterstitialAd load as id is null.");
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(interstitialID);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Result 1 when the ad really loaded, and it is shown; else result 2.
                if ((interstitialAd != null) && (interstitialAd.isLoaded())) {
                    // Result 1 is reported before show is called, and the open event later reports
                    // 3 through onAdOpened.
                    channelAdResult(1, 2,"",null);
                    Log.i("lwj_ad_sdk", "Successful InterstitialAd load.");
                    interstitialAd.show();
                } else {
                    Log.e("lwj_ad_sdk", "InterstitialAd did not load.");
                    channelAdResult(2, 2,"",null);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("lwj_ad_sdk", "Failed load InterstitialAd ,error code : " + errorCode);
                channelAdResult(2, 2,"",null);
            }

            @Override
            public void onAdClosed() {
                Log.e("lwj_ad_sdk", "InterstitialAd is closed.");
                channelAdResult(5, 2,"",null);
            }

            @Override
            public void onAdClicked() {
                Log.e("lwj_ad_sdk", "InterstitialAd is clicked.");
                channelAdResult(4, 2,"",null);
            }

            // Leave and impression events are only logged and never reach the host.
            @Override
            public void onAdLeave() {
                Log.e("lwj_ad_sdk", "InterstitialAd is away.");
            }

            @Override
            public void onAdOpened() {
                Log.e("lwj_ad_sdk", "InterstitialAd is opened.");
                channelAdResult(3, 2,"",null);
            }

            @Override
            public void onAdImpression() {
                Log.e("lwj_ad_sdk", "InterstitialAd is impressed.");
            }
        });
    }

}
