/*
 * Runs a ten-prize wheel popup that is unlocked by watching an ad. One shared instance holds, in
 * its fields, the state passed between network callbacks, ad callbacks and the animation. init
 * loads the prize names and remaining spins and signals the entrance handler. initPopupWindow must
 * bind an activity before showPopupWindow inflates and shows the wheel. The start button fetches a
 * pre-lottery id and plays an ad. Ad completion fetches the winning index as a target angle, and
 * closing the ad spins the wheel. The spin snaps onto the target, then shows the prize window or,
 * on failure, the error window.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGsdk;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment.TurntableEntranceHandler;
import com.cymevo.m.hallhomemodule.ui.TurntablePopupWindow;
import com.cymevo.m.hallhomemodule.view.TurntableMainBodyView;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TurntableManager implements View.OnClickListener {

    private static TurntableManager mTurntableManager;

    private BaseActivity mBaseActivity;
    private TurntablePopupWindow mTurntablePopupWindow;
    private View popupWindowParentView;
    private View popupWindowRootView;
    private TurntableMainBodyView mainBodyView;
    private View regulationWindow;
    private TextView tvRegulationWindowContent;
    private View prizeWindow;
    private ImageView iconPrizeView;
    private TextView tvPrizeNameAndCelebration;
    private View errorWindow;
    private TextView tvErrorWindowContent;
    private TextView tvTurntableStartTimes;
    private ObjectAnimator objectAnimator;
    private View imageShadow;//看完广告，预抽奖的时候，需要蒙个黑色的阴影

    private List<String> mItemNameList;

    /**
     * Zero-based winning slot from the lottery response. -1 means no valid result yet, which the
     * animation end treats as an error.
     */
    private int prizeIndex;
    /**
     * Absolute rotation, in degrees, where the spin must stop. It is 0 until the lottery result
     * arrives, and that keeps the snap in the update listener inactive.
     */
    private float prizeIndexAngle;
    /**
     * Remaining spins reported by the server. -1 means unknown or failed, which makes
     * showPopupWindow reload instead of opening.
     */
    public int prizeTimes;
    /**
     * Id returned by the pre-lottery request and sent back with the lottery request.
     */
    private String guid;

    /**
     * Set only when the ad reports completion while the popup is showing. Without it, closing the
     * ad ends the run without a spin.
     */
    private boolean isCompleteAd;
    /**
     * True from the ad's start callback until the prize window appears or the run fails. While it
     * is set, start and close are refused.
     */
    private boolean isRunning;
    /**
     * Set by dealErrorIndex. It forces the views to be re-inflated on the next show, cancels a
     * pending spin, and makes dismiss reload the data.
     */
    public boolean isErrorIndex;

    /**
     * Created on the first call; every later call returns the same instance, so its fields outlive
     * any one activity.
     */
    public static TurntableManager getInstance() {
        if (mTurntableManager == null) {
            mTurntableManager = new TurntableManager();
        }
        return mTurntableManager;
    }

    public void init() {
        // Stays -1 until the base-info request succeeds.
        prizeTimes = -1;
        isErrorIndex = false;
        isRunning = false;
        initTurntableData(false);
    }

    private void initLocalData() {
        prizeIndexAngle = 0;
        prizeIndex = -1;
        isCompleteAd = false;
    }

    private void initTurntableData(final boolean isForError) {
        HallModuleRequestManager.getTurntableBaseInfo(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                // Any parse failure is swallowed and leaves prizeTimes unchanged (-1 after init),
                // so the next open attempt reloads.
                try {
                    JSONObject data = json.optJSONObject("Data");
                    JSONObject activityInfo = data.optJSONObject("ActivityInfo");
                    JSONArray jsonArray = activityInfo.optJSONArray("PrizeNameList");
                    // A reload after an error keeps the existing names and refreshes only the
                    // remaining count.
                    if (!isForError) {
                        mItemNameList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mItemNameList.add(jsonArray.getString(i));
                        }
                    }
                    JSONObject userActivityInfo = data.getJSONObject("UserActivityInfo");
                    prizeTimes = userActivityInfo.getInt("RemainViews");
                    // The entry is shown and usable only with exactly ten names, one per wheel
                    // slot, and at least one spin left.
                    if (mItemNameList.size() == fixedPrizeNumber && prizeTimes > 0) {
                        TurntableEntranceHandler.send(TurntableEntranceHandler.SHOW, 0);
                        TurntableEntranceHandler.send(TurntableEntranceHandler.USABLE, 0);
                        TurntableEntranceHandler.send(TurntableEntranceHandler.STOP_SHAKE, 0);
                        TurntableEntranceHandler.send(TurntableEntranceHandler.SHAKE, 1000);
                    } else {
                        TurntableEntranceHandler.send(TurntableEntranceHandler.UNUSABLE, 0);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(int status, Exception exception, BaseResponse response) {

            }
        }, null);
    }

    /**
     * 广告完成后，开始转盘
     */
    public void startTurntable() {
        // Reached from the ad-close callback. It spins only if the popup is still up and a run has
        // begun. An ad closed before completion ends the run with a toast.
        if (mTurntablePopupWindow != null && mTurntablePopupWindow.isShowing()) {
            if (isRunning) {
                if (isCompleteAd) {
                    startAnim();
                } else {
                    isRunning = false;
                    ToastUtils.showToastNoRepeat("只有看完才能抽奖哦！");
                }
            }
        }
    }

    public void initPopupWindow(Context context, View popupWindowParentView) {
        // A new popup, with views inflated anew, is built the first time, for another activity
        // (a recreated one), or when the previous activity is finishing, so it never shows on a
        // dead window.
        if (mBaseActivity != context || (mBaseActivity != null && mBaseActivity.isFinishing()) || mTurntablePopupWindow == null) {
            mBaseActivity = (BaseActivity) context;
            this.popupWindowParentView = popupWindowParentView;
            mTurntablePopupWindow = new TurntablePopupWindow(mBaseActivity);
            // Clearing the root view makes initView inflate a fresh layout for the newly bound
            // activity.
            popupWindowRootView = null;
        }
    }

    private void initView() {
        // The inflated layout is reused unless none exists for the current activity or the last
        // run failed. In either case every view reference and click listener is rebuilt.
        if (popupWindowRootView == null || isErrorIndex) {
            popupWindowRootView = LayoutInflater.from(mBaseActivity).inflate(R.layout.popupwindow_turntable, null, false);

            regulationWindow = popupWindowRootView.findViewById(R.id.rl_turntable_regulation_window);
            regulationWindow.setClickable(true);
            tvRegulationWindowContent = popupWindowRootView.findViewById(R.id.tc_regulation_window_content);
            popupWindowRootView.findViewById(R.id.turntable_regulation).setOnClickListener(this);
            popupWindowRootView.findViewById(R.id.regulation_close_button).setOnClickListener(this);

            //中奖
            prizeWindow = popupWindowRootView.findViewById(R.id.rl_turntable_prize_window);
            prizeWindow.setClickable(true);
            iconPrizeView = popupWindowRootView.findViewById(R.id.ic_prize);
            tvPrizeNameAndCelebration = popupWindowRootView.findViewById(R.id.prize_name_and_celebration);
            popupWindowRootView.findViewById(R.id.prize_sure_button).setOnClickListener(this);
            popupWindowRootView.findViewById(R.id.prize_close_button).setOnClickListener(this);

            //数据获取异常
            errorWindow = popupWindowRootView.findViewById(R.id.rl_turntable_error_window);
            errorWindow.setClickable(true);
            tvErrorWindowContent = popupWindowRootView.findViewById(R.id.tv_error_content);
            popupWindowRootView.findViewById(R.id.iv_error_sure_button).setOnClickListener(this);
            popupWindowRootView.findViewById(R.id.iv_error_window_close_button).setOnClickListener(this);


            tvTurntableStartTimes = popupWindowRootView.findViewById(R.id.turntable_start_times);
            popupWindowRootView.findViewById(R.id.turntable_close).setOnClickListener(this);
            popupWindowRootView.findViewById(R.id.turntable_start).setOnClickListener(this);

            mainBodyView = popupWindowRootView.findViewById(R.id.turntable_main_body);
            // The names come from the base-info request, which enabled the entrance only when
            // there were ten of them.
            mainBodyView.setItems(mItemNameList);
            mainBodyView.setVisibility(View.VISIBLE);

            imageShadow = popupWindowRootView.findViewById(R.id.image_shadow);
            imageShadow.setVisibility(View.GONE);
        }
        // Refreshed on every show, even when the layout is reused.
        tvTurntableStartTimes.setText("剩余" + prizeTimes + "次");

    }

    public void showPopupWindow() {
        // A prizeTimes of -1 (unknown, or after an error) falls to the last branch, which reloads
        // and keeps the names when the failure came from a spin.
        if (mTurntablePopupWindow != null && prizeTimes > 0) {
            initView();
            mTurntablePopupWindow.initView(popupWindowRootView);
            mTurntablePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mTurntablePopupWindow.getBackground().setAlpha(0);
            // Cleared only after initView has used it to decide on rebuilding the views.
            isErrorIndex = false;
            isRunning = false;
            mTurntablePopupWindow.showAtLocation(popupWindowParentView, Gravity.CENTER, 0, 0);
        } else if (prizeTimes == 0) {
            ToastUtils.showToastNoRepeat("今日抽奖次数已用完");
        } else {
            ToastUtils.showToastNoRepeat("转盘初始化失败，正在尝试重新加载");
            mTurntableManager.initTurntableData(isErrorIndex);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.turntable_start) {
            startLottery();
        } else if (id == R.id.turntable_close || id == R.id.iv_error_sure_button || id == R.id.iv_error_window_close_button) {
            dismiss();
        } else if (id == R.id.turntable_regulation) {
            showRegulationWindow();
        } else if (id == R.id.regulation_close_button) {
            regulationWindow.setVisibility(View.GONE);
        } else if (id == R.id.prize_sure_button || id == R.id.prize_close_button) {
            prizeWindow.setVisibility(View.GONE);
        }
    }

    private CtGGCallbackListener mCtGGCallbackListener = new CtGGCallbackListener() {
        // Status 3 or 6 marks the run started and 2 aborts it. Status 7 is the completed ad, which
        // requests the prize and shows the shadow until the spin; 5, the ad closed, starts it.
        protected void onAdCallBack(int status, String msg) {
            switch (status) {
                case 3:
                case 6:
                    isRunning = true;
                    break;
                case 7:
                    // If the popup was closed in the meantime, no prize is requested and
                    // isCompleteAd stays false.
                    if (!mTurntablePopupWindow.isShowing()) {
                        return;
                    }
                    // The shadow covers the wheel from here until dealPrize hides it after the
                    // prize is shown.
                    imageShadow.setVisibility(View.VISIBLE);
                    isCompleteAd = true;
                    HallModuleRequestManager.getTurntableLottery(new BaseListener.Listener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject json, BaseResponse response) {
                            try {
                                int code = json.getInt("Code");
                                if (code == 0) {
                                    int index = json.getInt("Data");//1-10
                                    prizeIndex = index - 1;//0-9
                                    if (prizeIndex >= 0 && prizeIndex < fixedPrizeNumber) {
                                        // Integer arithmetic gives 2880 + (10 - p) * 36 - 18. For
                                        // p = 0 this is 3222, and for p = 9 it is 2898, so every
                                        // valid target lies past the 2880 end of deceleration and
                                        // before the 3240 end of the constant-speed keyframes.
                                        prizeIndexAngle = 2880 + (10 - (prizeIndex)) * 360 / 10 - 360 / 20;
                                    } else {
                                        dealErrorIndex("");
                                    }
                                } else {
                                    String message = json.getString("Message");
                                    dealErrorIndex(message);
                                }
                            } catch (Exception e) {
                                dealErrorIndex("");
                            }
                        }

                        @Override
                        public void onError(int errorCode, Exception exception, BaseResponse response) {
                            dealErrorIndex("");
                        }
                    }, guid, null);
                    break;
                case 2:
                    ToastUtils.showToastNoRepeat("视频广告无法播放，请稍后再试");
                    isRunning = false;
                    break;
                case 5:
                    startTurntable();
                    break;
                default:
                    break;
            }
        }
    };

    private static final float circulationTotalAngle = 2880;//减速阶段结束时转过的角度
    private static final float stageTime = 80f;//每个阶段的时长（毫秒）
    private static final float finalAngle = 9;//匀速阶段每个阶段转动的角度
    private static final int rotationStages = 100;//0-99次，100次分阶段顺序 x=0-99
    private static final int fixedPrizeNumber = 10;//奖品数量

    private static final int circulationAnimationTime = 8000;

    private void startLottery() {
        if (!isRunning) {
            if (prizeTimes > 0) {
                // Clears the last run's index, angle and ad flag, so the next spin waits for a
                // fresh result.
                initLocalData();
                mBaseActivity.showProgressDialog("载入中");
                HallModuleRequestManager.getTurntablePreLottery(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        mBaseActivity.dismissProgressDialog();
                        try {
                            // The guid must be stored before the ad starts, because the
                            // ad-complete callback sends it with the lottery request. The same
                            // argument, 3, is used both to load and to show the ad.
                            guid = json.getString("Data");
                            CtGGsdk.initWithCallback(mBaseActivity, mCtGGCallbackListener);
                            CtGGsdk.loadCtGG(3, null);
                            CtGGsdk.showCtGG(3, null);
                        } catch (Exception e) {
                            ToastUtils.showToastNoRepeat("网络异常，请重试");
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception exception, BaseResponse response) {
                        mBaseActivity.dismissProgressDialog();
                        ToastUtils.showToastNoRepeat("网络异常，请重试");
                    }
                }, null);
            } else {
                ToastUtils.showToastNoRepeat("今天的抽奖次数已经用完了");
            }
        } else {
            ToastUtils.showToastNoRepeat("已经在抽奖了");
        }
    }

    private void startAnim() {
        //匀速阶段转一圈所需的阶段数
        int circulationrotationNumber = (int) (360 / finalAngle);
        long totalTime = (long) (circulationrotationNumber * stageTime);
        // 100 deceleration keyframes, one at 2880 and 40 more make 141 values.
        float[] rotationAngles = new float[rotationStages + circulationrotationNumber + 1];
        //减速度=2*总路程/t^2s=Vt-1/2at^2 a=-0.000061875

        //减速阶段
        for (int i = 0; i < rotationStages; i++) {
            // This is the angle after i stages of 80 ms. At i = 99 it is about 4811.4 - 1940.6 =
            // 2870.8 degrees, just below the 2880 set next.
            rotationAngles[i] = 48.600002f * i - 6.1875E-5f * (i * stageTime) * (i * stageTime) / 2;
        }
        //中间匀速
        rotationAngles[rotationStages] = circulationTotalAngle;
        // Keyframes 101 to 140 each add 9 degrees, ending at 2880 + 40 * 9 = 3240.
        for (int i = rotationStages + 1; i < rotationStages + circulationrotationNumber + 1; i++) {
            rotationAngles[i] = finalAngle + rotationAngles[i - 1];//每个阶段转动相同角度
        }
        objectAnimator = ObjectAnimator.ofFloat(mainBodyView, "rotation", rotationAngles);
        // ObjectAnimator spreads keyframes evenly over the animation fraction. 3200 + 8000 = 11200
        // ms over 140 intervals gives 80 ms each before the interpolator is applied, matching
        // stageTime.
        objectAnimator.setDuration(totalTime + circulationAnimationTime);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isErrorIndex) {
                    ToastUtils.showToastNoRepeat("开始抽奖");
                } else {
                    // A failure that arrives during the 400 ms start delay cancels the spin as
                    // soon as it begins.
                    objectAnimator.cancel();
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //取消后也会回调到这里
                if (prizeIndex >= 0 && prizeIndex < fixedPrizeNumber) {
                    dealPrize();
                } else {
                    if (!isErrorIndex) {
                        dealErrorIndex("");
                    }
                }
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                             @Override
                                             public void onAnimationUpdate(ValueAnimator animation) {
                                                 float value = (float) animation.getAnimatedValue();
                                                 // Only a valid target exceeds 2880. When the spin
                                                 // reaches between 18 and 2 degrees short of it (3204
                                                 // to 3220 for a target of 3222), the main animator
                                                 // is cancelled and a short animator finishes exactly
                                                 // at the target.
                                                 if(prizeIndexAngle > circulationTotalAngle) {
                                                     if (value < (prizeIndexAngle - 2) && value > (prizeIndexAngle - (360 / 20))) {
                                                         objectAnimator.cancel();
                                                         ObjectAnimator.ofFloat(mainBodyView, "rotation", value, prizeIndexAngle).start();
                                                     }
                                                 }

                                             }
                                         }
        );

        // Starts 400 ms later on a Handler of the calling thread. The start callback checks
        // isErrorIndex at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                objectAnimator.start();
            }
        }, 400);

    }

    public void dismiss() {
        // Refused during a run. Otherwise the entrance state follows the outcome: after a failure
        // it stops shaking and reloads the remaining count while keeping the names, and with no
        // spins left it becomes unusable.
        if (isRunning) {
            ToastUtils.showToastNoRepeat("本次抽奖结束才可以退出哦");
        } else {
            if (isErrorIndex) {
                TurntableEntranceHandler.send(TurntableEntranceHandler.STOP_SHAKE, 0);
                initTurntableData(true);
            } else if (prizeTimes < 1) {
                TurntableEntranceHandler.send(TurntableEntranceHandler.UNUSABLE, 0);
            } else {
                TurntableEntranceHandler.send(TurntableEntranceHandler.USABLE, 0);
            }
            mTurntablePopupWindow.dismiss();
        }

    }

    private void dealPrize() {
        // The local count drops by one without asking the server. The entry stays usable here, and
        // dismiss makes it unusable once the count falls below 1.
        prizeTimes--;
        tvTurntableStartTimes.setText("剩余" + prizeTimes + "次");
        TurntableEntranceHandler.send(TurntableEntranceHandler.USABLE, 0);

        // Level prizeIndex + 1 restores the server's 1–10 numbering for the icon's drawable level.
        iconPrizeView.setImageLevel(prizeIndex + 1);
        tvPrizeNameAndCelebration.setText("恭喜获得 " + mItemNameList.get(prizeIndex));
        // isRunning stays true until this 600 ms delay passes, so start and close are refused
        // until the prize window is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prizeWindow.setVisibility(View.VISIBLE);
                imageShadow.setVisibility(View.GONE);
                isRunning = false;
            }
        }, 600);
    }

    private void showRegulationWindow() {
        tvRegulationWindowContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        regulationWindow.setVisibility(View.VISIBLE);
    }

    private void dealErrorIndex(String errorMsg) {
        isErrorIndex = true;
        // -1 makes showPopupWindow reload instead of reopening, and clearing isRunning lets the
        // user close the popup.
        prizeTimes = -1;
        isRunning = false;
        // Cancelling still fires onAnimationEnd. When that finds no valid index, it does not
        // repeat this call, because isErrorIndex is already set.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }

        // An empty message, as passed for parse, range and network failures, is replaced by the
        // default text.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "很抱歉出了些问题" + "\n" + "请重新打开转盘或者联系客服";
        }

        tvErrorWindowContent.setText(errorMsg);
        errorWindow.setVisibility(View.VISIBLE);
    }

    public int getPrizeTimes() {
        return prizeTimes;
    }
}
