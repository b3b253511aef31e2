/*
 * Starts the app's shared services each time one of its processes is created, choosing the work by
 * process: the main process, the process named after the package plus ":game", and the Tinker
 * patch process. Tinker's loader calls the class, so onBaseContextAttached runs before onCreate,
 * and onCreate does almost all the setup. In the main and game processes it also becomes the
 * default uncaught exception handler, which records the crash and then kills the process. Every
 * process registers the shut-game and in-game share receivers, while only the main process
 * registers the game notice receiver.
 */
package com.uc108.mobile.gamecenter.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ct108.breakpad.BreakpadInit;
import com.ct108.mobile.CtGGsdk;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtAppInfoResultListener;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtAuthHelper;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.cymevo.m.cthttp.domain.DomainManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.constants.PreResolveHosts;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.download.NetworkBroadcastReceiver;
import com.uc108.mobile.gamecenter.receiver.GameNoticeReceiver;
import com.uc108.mobile.gamecenter.tinker.HallTinkerManager;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamecenter.util.HallSPHelper;
import com.uc108.mobile.gamecenter.util.PackageUtils;
import com.uc108.mobile.libmc.CommSo;
import com.uc108.mobile.runtime.PlatformActivity;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;
import com.uc108.mobileccsdk.CCSDK;
import com.umeng.analytics.MobclickAgent;
import com.velvira.libdatalink.DataLink;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 程序入口类
 */
public class HallApplicationBase extends DefaultApplicationLike implements Thread.UncaughtExceptionHandler {

    /**
     * Tinker's loader builds this with its flags and start times; they go to
     * DefaultApplicationLike unchanged, and this class keeps no fields of its own.
     */
    public HallApplicationBase(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate runs code
        // that may sit in secondary dex files.
        MultiDex.install(base);
        if (TinkerServiceInternals.isInTinkerPatchServiceProcess(getApplication())) {

        } else if (TinkerServiceInternals.isInMainProcess(getApplication())) {

        }
    }

    /**
     * The order matters: shared preferences are set up before the data-link switch is read from
     * them, and CtGlobalDataCenter.applicationContext is set before the many later calls that pass
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化sp 所有应用统一使用这个sp
        CtSharedPreferencesHelper.init(getApplication());

        // For package P this is "P:game". Comparing it with the current process name is how the
        // game process is recognised, while the main and patch processes are recognised by the
        // Tinker helpers.
        String appProcess = getApplication().getPackageName() + ":game";
        String curProcess = TinkerServiceInternals.getProcessName(getApplication());


        //数据湖上报获取不到配置请求参数后是否开启上报功能
        if (HallSPHelper.getInstance().getBooleanValue("basic_event_switch", true)) {
            CtGlobalDataCenter.isOpenDatalink = true;
        } else {
            CtGlobalDataCenter.isOpenDatalink = false;
        }

        // 初始化域名管理者
        DomainManager.getInstance().init();

        //初始数据中心application
        CtGlobalDataCenter.applicationContext = getApplication();
        ActivityUtils.init(getApplication());
        // The game-aggregation hall's app code, from the manifest: events, data-lake points and the
        // feedback page carry it.
        CT108SDKManager.getInstance().getAppInfo().setGameAggregationCode(Utils.getMetaInfoDataString("GameAggregationCode"));


        // Runs only in the main and game processes; any other process skips the in-app flag and
        // the data link.
        if (TinkerServiceInternals.isInMainProcess(getApplication()) || appProcess.equals(curProcess) ) {

            BasicEventUtil.isInTcyApp = true;
            // 仅主进程中上传下面事件
            if (TinkerServiceInternals.isInMainProcess(getApplication())) {
                // Once the flag is cleared below, later launches skip this block, so the two
                // global first-start flags are set only on the first launch that reads true.
                boolean isFirstStartApp = HallConfigManager.getInstance().getBooleanValue(HallConfigManager.IS_FIRST_START_APP);
                if (isFirstStartApp) {
                    BasicEventUtil.isFirstStart = isFirstStartApp;
                    GlobalApplication.isFirstStartApp = isFirstStartApp;
                    HallConfigManager.getInstance().setBooleanValue(HallConfigManager.IS_FIRST_START_APP, false);
                }

                // Sent after the first-start flags are set, so BasicEventUtil.isFirstStart already
                // holds this launch's value when the point is made.
                BasicEventUtil.onPoint(EventType.LAUNCH_APP);
            }

            // Both processes make data-lake points, so each starts the data link once; the points
            // made before this wait in its queue and go up after the policy is fetched.
            DataLink.init(getApplication());
        }

        // Debug logging is on for every build where RequestUtils.IS_RELEASE is false.
        if (RequestUtils.IS_RELEASE) {
            LogUtil.setIsDebug(false);
        } else {
            LogUtil.setIsDebug(true);
        }
        LogUtil.e("HallApplication onCreate");

        LogUtil.d("cdh HallApplication 1");
        // 新版本白色风格
        CtGlobalDataCenter.isWhiteStyle = true;

        // 说明TinkerApplicationLike 已经初始化完毕
        HallTinkerManager.setTinkerApplicationLike(this);

        // 图片缓存的单例对象初始化
        HallImageLoader.getInstance().init();

        //Tinker 快速启动保护，仅主进程、补丁进程和游戏进程
        if (TinkerServiceInternals.isInMainProcess(getApplication()) || TinkerServiceInternals.isInTinkerPatchServiceProcess(getApplication()) || appProcess.equals(curProcess) ) {
            // This class replaces the default uncaught exception handler only after Tinker is
            // installed, because its handler passes each crash on to HallTinkerManager. Other
            // processes keep the system handler.
            HallTinkerManager.initFastCrashProtect();
            //允许升级重试
            HallTinkerManager.setUpgradeRetryEnable(true);
            HallTinkerManager.installTinker(this);
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        //仅主进程启动推送
        if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            // initPushSdk does nothing in this class; a subclass can override it, and it only runs
            // in the main process.
            initPushSdk();
        }
        LogUtil.d("cdh CtChannelInfoSDK start");
        // The channel SDK gets true (debug) whenever this is not a release build.
        CtChannelInfoSDK.getInstance().init(!RequestUtils.IS_RELEASE);
        CT108SDKManager.getInstance().initPlugin(getApplication());
        LogUtil.d("cdh CtChannelInfoSDK end");

        CtGGsdk.initApplication(CtGlobalDataCenter.applicationContext);
        CtGGsdk.initApplication(getApplication());

        // Only the game process runs this full chain: modules, native library, statistics,
        // database, broadcasts, image loader, network state, sharing, HTTP DNS and the X5 web
        // core.
        if (appProcess.equals(curProcess) ) {

            ModuleManager.getInstance().onApplicationCreate();

            //安全库放在so中初始化, 必须在现在的位置调用.
            CommSo.init();

            // Builds the log and statistics maps and starts CCSDK with the package description
            // from getPackageObject.
            initCtStatistics();

            //初始化数据库
            CommonDaoSupportImpl.getInstance().init();

            //初始化广播服务
            HallBroadcastManager.init(getApplication());

            // 图片缓存的单例对象初始化
            HallImageLoader.getInstance().init();

            NetworkBroadcastReceiver.initNetWorkInfo(getApplication());

            CtShareSDK.init(getApplication());

            AliHttpDNSUtils.init(getApplication());


            // The settings map must be passed before initX5Environment so the speedy class loader
            // option applies to that start; both callbacks only log.
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(getApplication(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    LogUtil.d("cdh onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    LogUtil.d("cdh onViewInitFinished  " + b);
                }
            });
        }else{
            // Every process except the game process takes this branch, the main process included,
            // so it gets HTTP DNS with the pre-resolved host list.
            AliHttpDNSUtils.init(getApplication());
            AliHttpDNSUtils.addPreResolveHosts(PreResolveHosts.PREHOSTS);
            // 延时手动解析一次，检查httpdns是否可用
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 10 * 1000 = 10000 ms later on a Handler tied to the calling thread's
                    // looper, and logs the host field of the lookup result.
                    Log.e("httpdns", "手动调用解析 : " + AliHttpDNSUtils.getIpByHost("dns-check.example").host);
                }
            }, 10 * 1000);
        }

        // Both receivers are registered in every process that runs onCreate.
        registerShareInGameBroadcast();

        registerShutGameBroadcast();

        // 仅主进程启动相关服务
        if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            //初始化广播服务
            HallBroadcastManager.init(CtGlobalDataCenter.applicationContext);
            //注册游戏进程通知回调
            registerGameBroadCast();
        }

        // App Center analytics and crash reporting start in every process.
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);

        CtGGsdk.initApplication(CtGlobalDataCenter.applicationContext);

        // bugly使用
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(CtGlobalDataCenter.applicationContext);
        // The callback must be set on the strategy before initCrashReport reads it.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The map is returned empty, so no extra key-values go with the report; a native
                // crash only adds the game-crash event.
                HashMap<String, String> map = new HashMap<>();
                //如果是游戏崩溃,加统计点
                if (CRASHTYPE_NATIVE == crashType) {
                    EventUtil.onEventCustom(EventUtil.EVENT_GAME_CRASH_INFO_BY_BUGLY, map);
                }
                return map;
            }
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Fixed UTF-8 bytes go with every report, or null if encoding throws.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }});
		CrashReport.initCrashReport(getApplication(), strategy);

		
        LogUtil.e("HallApplication onCreate end!");
        LogUtil.i("zht111", "start app appllication:" + (System.currentTimeMillis() - ApiManager.startTime));
		
        BreakpadInit.getInstance().initBreakpad();
        // On a native crash the listener sends the native-crash event, then copies the platform
        // crash info into a map, skipping null keys.
        BreakpadInit.getInstance().setCrashListener(new BreakpadInit.NativeCrash() {
            @Override
            public void onNativeCrash() {
                Log.i("tcyapp_crash","breakpad catch crash");
                EventUtil.onEvent(EventUtil.EVENT_NATIVE_CRASH_INFO);
                Map map = new HashMap<>();
                Hashtable<String, String> baseinfo =  PlatformActivity.getCrashInfo();
                if (baseinfo!=null){
                    for (Map.Entry<String, String> entry : baseinfo.entrySet()) {
                        if (entry.getKey()!=null){
                           map.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                CommonData commonData = new CommonData();
                commonData.extraMap = map;
                // The same map goes to both the GAME_CRASH data-lake point, with result code 1000,
                // and the custom crash event.
                commonData.resultCode = 1000;
                BasicEventUtil.onPoint(EventType.GAME_CRASH,commonData);
                EventUtil.onEventCustom(EventUtil.EVENT_GAME_CRASH_INFO, map);
            }
        });



        // 闪验登录初始化sdk
        CtAuthHelper authHelper = new CtAuthHelper(getApplication());
        // The one-tap login app id and key come from manifest meta-data; the global success flag
        // is set only by the success callback, and a failure leaves it unchanged.
        String shanyanAppId = Utils.getMetaInfoDataString("shanyanAppId");
        String shanyanAppKey = Utils.getMetaInfoDataString("shanyanAppKey");
        authHelper.initSDK(getApplication(),shanyanAppId, shanyanAppKey, new CtAppInfoResultListener() {
            @Override
            public void onRequestSuccess(Map<String, Object> resultMap) {
                //初始化成功
                CtGlobalDataCenter.isShanYanInitSuccess = true;
            }
            @Override
            public void onRequestFail(Map<String, Object> resultMap) {
                //初始化失败
            }
        });

    }

    /**
     * The receiver is held only by BroadcastManager once registered. With no live PlatformActivity
     * the broadcast is ignored; otherwise the game is closed after a delay.
     */
    private void registerShutGameBroadcast() {

            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.TAG_SHUT_GAME);

            // 接收广播，关闭游戏
            BroadcastReceiver mCloseApp = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PlatformActivity.getActivity() == null) {
                        return;
                    }
                    shutdownGame();
                }
            };
            BroadcastManager.getInstance().registerGlobalReceiver(mCloseApp, filter);

    }

    /**
     * Called only in the main process after HallBroadcastManager.init. A single GameNoticeReceiver
     * gets the enter-room broadcast and is also registered with HallBroadcastManager for
     * show-dialog requests.
     */
    private void registerGameBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);

        GameNoticeReceiver gameNoticeReceiver = new GameNoticeReceiver();
        BroadcastManager.getInstance().registerGlobalReceiver(gameNoticeReceiver, filter);
        HallBroadcastManager.registerShowDialogReceiver(gameNoticeReceiver);
    }

    /**
     * The receiver passes the "content" extra to the dialog as it is, null included, and only when
     * a PlatformActivity exists to host the dialog.
     */
    private void registerShareInGameBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME);

        // 接收游戏内分享广播，弹出提示框
        BroadcastReceiver shareInGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PlatformActivity.getActivity() == null) {
                    return;
                }
                String content = intent.getStringExtra("content");
                showGameDialog(content);
            }
        };
        BroadcastManager.getInstance().registerGlobalReceiver(shareInGameReceiver, filter);
    }

    protected void initPushSdk() {

    }

    /**
     * 创建欲统计的PackageInfo
     *
     * @return
     */
    private JSONObject getPackageObject() {
        // The code "tcyapp" and id 3001 are fixed, while the channel and version name are read on
        // each call. If a put throws, null is returned and CCSDK.init receives that null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CCSDK.PACKAGE_TYPE,
                    CCSDK.PACKAGE_TYPE_TCYAPP_ZIP);
            jsonObject.put(CCSDK.PACKAGE_CODE, "tcyapp");
            jsonObject.put(CCSDK.PACKAGE_CHANNELID, ChannelUtils.getTcyChannel());
            jsonObject.put(CCSDK.PACKAGE_ID, 3001);
            jsonObject.put(CCSDK.PACKAGE_VERSION, PackageUtils.getVersionName());
            jsonObject.put("pkgPromoteCode", "");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only in the game process. The raw HashMap values let the log map (String to Object) and
     * the Umeng map (String to String) share one map, keyed by the CtStatistics constants.
     */
    private void initCtStatistics() {
        //主动统计sdk
        HashMap<String, HashMap> statisticsMap = new HashMap<>();
        statisticsMap.put(CtStatistics.LOGSDK, getLogsdkHashMap());
        statisticsMap.put(CtStatistics.UMENG, getUmengsdkHashMap());

        CtStatistics.init(getApplication(), statisticsMap);
        CCSDK.getInstance().init(getApplication(), getPackageObject());
    }

    // 配置日志日志检查sdk需要的umeng数据
    private  HashMap<String, String> getUmengsdkHashMap() {
        // Umeng's app key and channel for the statistics SDK, read from the channel helpers on
        // each call.
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("appkey", ChannelUtils.getUmengKey(getApplication()));
        umengMap.put("channelId", ChannelUtils.getUmengChannel());
        return umengMap;
    }

    private HashMap<String, Object> getLogsdkHashMap() {

        // The log SDK settings come from the hall API rather than being built here.
        return ApiManager.getHallApi().getLogsdkHashMap();

    }

    /**
     * Installed as the default handler only in the main, patch and game processes. It reports to
     * Umeng and then turns the stack trace and each nested cause into one string.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e(e);
        MobclickAgent.reportError(getApplication(), e);

        // 打印取得的堆栈信息
        StringWriter info = new StringWriter();
        PrintWriter pw = new PrintWriter(info);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String exception_info = info.toString();
        Map<String, String> map = new HashMap<>();
        map.put("crash_info", exception_info);
        // The same text goes to the "tcyapp_crash" event and to the crash file before the
        // throwable is handed to Tinker.
        EventUtil.onEvent("tcyapp_crash", map);
        CommonUtils.saveCrashInfo2File(exception_info);
        HallTinkerManager.uncaughtException(t, e);
        // 需要杀掉进程并退出
        exit();
    }

    /**
     * Static, so any code can end the process. Umeng's onKillProcess runs first so its data is
     * saved before this process's own pid is killed.
     */
    public static void exit() {
        MobclickAgent.onKillProcess(CtGlobalDataCenter.applicationContext);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 游戏弹窗通知
     *
     * @param content
     */
    private void showGameDialog(String content) {
        // The caller has just checked that PlatformActivity.getActivity() is not null, so the
        // dialog is built on the current game activity. It can be cancelled, and its confirm
        // button has no listener.
        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(
                PlatformActivity.getActivity())
                .setTitle(
                        CtGlobalDataCenter.applicationContext.getResources().getString(
                                R.string.dialog_title_tips)).setCancelable(true)
                .setDescription(content)
                .setPositiveButton(R.string.confirm, null);
        HallAlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Only called from the shut-game receiver, after it has seen a live PlatformActivity.
     */
    private void shutdownGame() {
        // The Handler belongs to the thread that calls it, which for a broadcast receiver is
        // normally the main thread. The activity is read again after 1000 ms, as the game may
        // have closed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlatformActivity activity = PlatformActivity.getActivity();
                if (activity != null) {
                    activity.terminateRuntime();
                }
            }
        }, 1000);
    }
}
