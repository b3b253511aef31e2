/*
 * Bridges the Cocos game's native side and the Android host for launch data, storage folders and
 * platform messaging. init runs from MCAgent.init once MCAgent.activity is set. It reads the
 * launch Intent extras into the shared sBundle, or adds link parameters when the launch URI
 * carries a data query. It then builds package-scoped broadcast actions and registers two
 * receivers that forward incoming extras to native code on the GL thread; onDestroy clears the
 * bundle and unregisters them. Most game-info getters call native methods only once
 * MCAgent.appProtocol is set and return fixed defaults before that, while directory getters create
 * folders on demand and return an empty string when creation fails.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.ct108.h5game.H5GameSdk;
import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctdataprocessing.ShareDataUtil;
import com.uc108.mobile.gamecenter.request.RequestHeaderUtils;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;
import com.uc108.mobileccsdk.CCSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;
import org.json.JSONObject;

public class BusinessUtils {

    private static final String TAG = "BusinessUtils";

    private static final String ENGINE_VERSION_STRING = "1.5.20210410";
    private static final String ENGINE_VERSION_CODE = String.valueOf(33);

    /**
     * Launch extras shared by init, the loading-dialog check, getLaunchParamInfo and
     * onPluginReady; null until init runs and again after onDestroy or cleanLaunchParam.
     */
    private static Bundle sBundle;
    private final static String CLOAKROOM_FOLDERNAME = "/.Cloakroom/";
    private final static String UPDATE_DIR = "/Update/";
    /**
     * Value of the LaunchAbbr extra captured once in init; neither onDestroy nor cleanLaunchParam
     * clears it, so getGameEntry keeps returning it.
     */
    private static String launchAbbr;
    public static final String LAUNCH_ABBR = "LaunchAbbr";

    /**
     * Ensures the path exists and returns it unchanged, or an empty string when it cannot be
     * created. mkdir only succeeds when the parent already exists, so mkdirs is the fallback that
     * also creates missing parents; an existing regular file at the path counts as existing.
     */
    private static String checkPath(String path) {
        File file = new File(path);
        if (!file.exists())
            if (!file.mkdir())
                if (!file.mkdirs()) {
                    return "";
                }
        return path;
    }

    /**
     * Returns an app-specific folder with a trailing slash, preferring external app storage and
     * falling back to internal files storage when getExternalFilesDir returns null because shared
     * storage is unavailable. Unlike checkPath it reads MCAgent.activity, so it must run after
     * that is set.
     */
    private static String checkDir(String dirName) {
        Activity activity = MCAgent.activity;
        File dir = activity.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), dirName);
        }
        if (!dir.exists())
            if (!dir.mkdir())
                if (!dir.mkdirs()) {
                    return "";
                }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Package of the app that started the game, set through setFromApp and wrapped as JSON by
     * getFromApp into every launch info object.
     */
    private static String fromPackage = "";

    /**
     * 存储平台传给游戏的值
     */
    private static String ACTION_PLATFORM2GAME;

    /**
     * 存储游戏传给平台的值
     */
    private static String ACTION_GAME2PLATFORM;

    /**
     * 存储mlink传给游戏的值
     */
    private static String ACTION_MLINK2GAME;

    /**
     * 存储游戏通知平台更新的值
     */
    private static String ACTION_2PLATFORM_GAMEUP;

    /**
     * Builds the four broadcast actions from the package name so each installed game gets distinct
     * actions. It must run before the receivers are registered and before any notify call, because
     * the receivers compare incoming actions against these strings and the notify methods use them
     * as the Intent action.
     */
    private static void initActionStr() {
        ACTION_PLATFORM2GAME = MCAgent.activity.getPackageName() + ".tcyNotification";
        ACTION_GAME2PLATFORM = MCAgent.activity.getPackageName() + ".gameNotification";
        ACTION_MLINK2GAME = MCAgent.activity.getPackageName() + ".mLinkNotification";
        ACTION_2PLATFORM_GAMEUP = MCAgent.activity.getPackageName() + ".gameUpdate";
        Log.d("initActionString", "action_tcy2game:" + ACTION_PLATFORM2GAME);
        Log.d("initActionString", "action_game2tcy:" + ACTION_GAME2PLATFORM);
        Log.d("initActionString", "action_mlink2game:" + ACTION_MLINK2GAME);
        Log.d("initActionString", "action_2tcy_gameupdate:" + ACTION_2PLATFORM_GAMEUP);
    }

    /**
     * Order matters: ShareDataUtil and the channel SDK need the debug flag, the extras must be
     * read before the link check adds to them, and the action strings must exist before register
     * builds its filters.
     */
    public static void init() {
        Activity activity = MCAgent.activity;

        ShareDataUtil.init(MCAgent.activity, isGameDebugMode());

        checkDir("temp");

        // getExtras returns null when the Intent carries no extras, so sBundle and launchAbbr can
        // both be null here.
        sBundle = activity.getIntent().getExtras();
        launchAbbr = sBundle != null ? sBundle.getString(LAUNCH_ABBR) : null;
        // A link launch overwrites the type, subtype, source and destination keys and stores the
        // full URI as content, keeping any other extras.
        if (isMLinkLaunched()) {
            setMLinkLaunchParam();
        }

        logBundle(sBundle);

        CtChannelInfoSDK.getInstance().init(activity, isGameDebugMode());

        initActionStr();
        //平台广播
        register(activity, mPlatformReceiver, ACTION_PLATFORM2GAME);
        //mlink广播
        register(activity, mMLinkReceiver, ACTION_MLINK2GAME);
    }

    // The hall may be another app: from Android 13 on, the receiver has to be exported by name.
    private static void register(Activity activity, BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(action));
        }
    }


    /**
     * 接收融合中心传给游戏的值
     */
    private static BroadcastReceiver mPlatformReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try{
                if (MCAgent.activity == null || intent == null) {
                    return;
                }

                // 验证接收到的action是否是我们需要的  
                String action = intent.getAction();

                // Only the exact platform action is forwarded; the bundle is captured and read on
                // the GL thread, and MCAgent.runOnGLThread drops the task with a log line when
                // appProtocol is not yet set. A missing code key reads as 0 and missing strings as
                // null.
                if (ACTION_PLATFORM2GAME.equals(action)) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle != null){
                        MCAgent.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnPlatformNotify(bundle.getInt("code"),
                                        bundle.getString("msg"),
                                        bundle.getString("extra"));
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * 接收mlink传给游戏的值
     */
    private static BroadcastReceiver mMLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try{
                if (MCAgent.activity == null || intent == null) {
                    return;
                }

                // 验证接收到的action是否是我们需要的
                String action = intent.getAction();

                // Same flow as the platform receiver, but delivers link notifications to
                // nativeOnMLinkNotify.
                if (ACTION_MLINK2GAME.equals(action)) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle != null){
                        MCAgent.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnMLinkNotify(bundle.getInt("code"),
                                        bundle.getString("msg"),
                                        bundle.getString("extra"));
                            }
                        });
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    };



    public static void setFromApp(String packageName){
        fromPackage = packageName;
    }

    /**
     * Wraps fromPackage as JSON, e.g. setFromApp("a.b") gives {"fromPackage":"a.b"}; the initial
     * empty value gives {"fromPackage":""}, and only a null package or a JSON error yields an
     * empty string.
     */
    private static String getFromApp(){
        String res = "";
        if(fromPackage != null){
            JSONObject fromAppInfo = new JSONObject();
            try {
                fromAppInfo.put("fromPackage",fromPackage);
                res = fromAppInfo.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return res;
    }


    private static boolean isMLinkLaunched(){
        Activity activity = MCAgent.activity;
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        return data != null && data.getScheme() != null && data.getQueryParameter("data") != null;
    }

    /**
     * Creates the bundle when the launch had no extras, so link parameters are still reported by
     * getLaunchParamInfo.
     */
    private static void setMLinkLaunchParam(){
        if (sBundle == null){
            sBundle = new Bundle();
        }
        sBundle.putInt("type", 1);
        sBundle.putInt("subtype", 3);
        sBundle.putInt("source", 2);
        sBundle.putInt("destination", 2);
        Activity activity = MCAgent.activity;
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        if(data != null){
            sBundle.putString("content", data.toString());
        }
    }

    /**
     * Called from MCAgent.readyCocos right after appProtocol is set, so MCAgent.showLoadingDialog
     * can reach the callback. Missing keys default to source 1 and subtype 0; a link launch sets
     * source 2, so it never shows the dialog.
     */
    public static void showLoadingDialog(){
        if(sBundle != null){
            int source = sBundle.getInt("source", 1);
            int subType = sBundle.getInt("subtype", 0);
            // 仅当 source 为 1 且 subtype 为 4、5、6 时显示加载框
            if ((source == 1) && (subType == 4
                    || subType == 5
                    || subType == 6)) {
                MCAgent.showLoadingDialog();
            }
        }
    }

    public static void destroyLoadingDialog(){
        MCAgent.destroyLoadingDialog();
    }

    /**
     * Called by MCAgent.onDestroy before it clears MCAgent.activity, so the null check passes
     * there. unregisterReceiver throws IllegalArgumentException for a receiver that was never
     * registered, so this relies on init having completed for this activity.
     */
    public static void onDestroy() {
        sBundle = null;
        if(MCAgent.activity != null) {
            MCAgent.activity.unregisterReceiver(mPlatformReceiver);
            MCAgent.activity.unregisterReceiver(mMLinkReceiver);
        }
    }

    /**
     * Before Android 10 the shared public tcy folder is used; from Android 10 on, or when that
     * folder cannot be created, the app-specific tcy folder from checkDir is returned instead.
     */
    public static String getCommonDirectory() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File commonDir = Environment.getExternalStoragePublicDirectory("tcy");
            if (commonDir != null && (commonDir.exists() || commonDir.mkdir() || commonDir.mkdirs())) {
                return commonDir.getAbsolutePath()+"/";
            }
        }
        return checkDir("tcy");
    }

    public static String getTempDirectory(){
        return checkDir("temp");
    }

    /**
     * Before Android 10 this is the public tcy/download/<app code> folder. Otherwise the
     * app-specific folder is download in standalone mode and download/<app code> in other
     * launches, so app code abc gives a path ending in download/abc/. Before appProtocol is set
     * the app code is empty.
     */
    public static String getDownloadDirectory() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File storageDir = Environment.getExternalStoragePublicDirectory("tcy/download/" + getAppCode());
            if (storageDir != null && (storageDir.exists() || storageDir.mkdir() || storageDir.mkdirs())) {
                return storageDir.getAbsolutePath() + "/";
            }
        }
        return checkDir(isModeAlone()?"download":("download/"+getAppCode()));
    }

    // 获取Ver目录
    public static String getUpdateDirectory() {
        // The writable path is joined with /Update/ as text, so the result ends with a slash and
        // keeps whatever slashes that path already has.
        return checkPath(Cocos2dxHelper.getCocos2dxWritablePath()+UPDATE_DIR);
    }

    // 获取Cloakroom目录
    public static String getCloakroomDirectory(){

        return checkPath(Cocos2dxHelper.getCocos2dxWritablePath()+CLOAKROOM_FOLDERNAME);
    }

    /**
     * Context variant that places Update under internal files storage instead of the Cocos
     * writable path, so it does not need the engine helper.
     */
    public static String getUpdateDirectory(Context context){
        File dir = context.getFilesDir();
        return checkPath(dir.getAbsolutePath()+UPDATE_DIR);
    }

    //获取存放相关类似配置文件位置
    public static String getRecommendInfoPath(){
        // Calls the native app code getter directly, without the appProtocol guard that getAppCode
        // uses, so the native library must already be loaded.
        String path = Cocos2dxHelper.getCocos2dxWritablePath();
        return checkPath(path + "/" + nativeGetAppCode()+"/");
    }

    /**
     * Sends an ordered broadcast with no required permission on the package-scoped game-update
     * action, so it depends on init having built ACTION_2PLATFORM_GAMEUP; without an activity it
     * does nothing.
     */
    public static void notifyPlatformToUpdateGame(String gamePackageName){
        if(MCAgent.activity != null) {
            Log.d(TAG, "notify Tcyapp UpdateGame");
            Intent intent = new Intent(ACTION_2PLATFORM_GAMEUP);
            intent.putExtra("gamePackageName",gamePackageName);
            MCAgent.activity.sendOrderedBroadcast(intent,null);
        }
    }

    /**
     * Mirror of the platform receiver in the other direction: code, msg and extra go out on the
     * game-to-platform action as an ordered broadcast.
     */
    public static void notifyPlatform(int code, String msg, String extra) {
        if(MCAgent.activity != null) {
            Log.d(TAG, "notify Tcyapp");
            Intent intent = new Intent();
            intent.setAction(ACTION_GAME2PLATFORM);
            intent.putExtra("code",code);
            intent.putExtra("msg",msg);
            intent.putExtra("extra",extra);
            MCAgent.activity.sendOrderedBroadcast(intent,null);
        }
    }

    /**
     * @return 获取游戏调试状态
     */
    public static boolean isGameDebugMode() {
        // A launch flag of -1 means the launch did not set the mode, so the SDK configurator
        // decides; 1 means debug and any other value means release.
        if (Cocos2dxHelper.sLaunchDebugMode != -1) {
            return Cocos2dxHelper.sLaunchDebugMode == 1;
        }
        return CT108SDKManager.getInstance().getConfigurator().isDev();
    }

    /**
     * 获取游戏启动参数信息
     *
     * @return LaunchParamInfo
     */
    public static Object getLaunchParamInfo() {
        // Without launch extras all four numbers are 0 and content is empty, while the from-app
        // JSON is still attached. With extras each missing number also defaults to 0, but a
        // missing content stays null.
        if (sBundle == null) {
            return new LaunchParamInfo(0, 0, 0, 0, "", getFromApp());
        }

        return new LaunchParamInfo(sBundle.getInt("type", 0),
                sBundle.getInt("subtype", 0),
                sBundle.getInt("source", 0),
                sBundle.getInt("destination", 0),
                sBundle.getString("content"),getFromApp());
    }

    /**
     * 获取请求头的参数，以Json字串形式返回
     *
     * @return JsonString
     */
    public static String getRequestHeaderInfoToJson() {
        String headerJsonStr = "";
        try {
            // Null header values are replaced with empty strings in the returned map itself before
            // conversion. Any exception leaves the result as an empty string.
            Map<String,String> headerMap = RequestHeaderUtils.getHeaderMap();
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    //防止jsonOBject封装时抛出空指针异常
                    if (entry != null && entry.getValue() == null) {
                        headerMap.put(entry.getKey(), "");
                    }
                }
            }
            JSONObject headerJSON = new JSONObject(headerMap);
            headerJsonStr = headerJSON.toString();
            Log.d("engineLog", "headerJsonStr:" + headerJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("engineLog", "Exception:" + e);
        }
        return headerJsonStr;
    }

    /**
     * 获取游戏已安装列表
     *
     * @return 游戏keycode的json串
     */
    public static String getInstallGameListToJson() {
        return GameCacheManager.getInstance().getInstallGameListToString();
    }

    /**
     * 清除启动参数
     */
    public static void cleanLaunchParam() {
        // After this, getLaunchParamInfo reports all zeros and showLoadingDialog does nothing, but
        // launchAbbr stays set.
        sBundle = null;
    }

    /**
     * 跳转Tcy 只在单机启动下有效 isModeAlone返回true
     *
     * @param packageName
     */
    public static void gotoTcyApp(final String packageName) {

        // Acts only in standalone mode, the same check isModeAlone makes. On the UI thread it
        // fetches the given package's launch Intent, passes this game's package name as the
        // package extra, starts it and then ends the whole process with System.exit; if that
        // package has no launch Intent nothing happens and the game keeps running.
        if (Cocos2dxHelper.sLaunchMode == 1) {
            final Activity activity = MCAgent.activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (null != intent) {
                        intent.putExtra("package", activity.getPackageName());
                        activity.startActivity(intent);
                        System.exit(0);
                    }
                }
            });
        }
    }

    /**
     * 对分享url进行处理
     *
     * @return 处理后合并url和code的字串
     */
    public static String encodeShareUrl(String src) {
        // UnsupportedEncodingException from the share helper turns into an empty string, as in the
        // other two share methods.
        try {
            return ShareDataUtil.getThirdPartyInvitationShareUrl(src);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对分享url进行处理
     *
     * @return 处理后合并url和code的字串
     */
    public static String encodeShareUrl(String src, String source_appcode) {
        try {
            return ShareDataUtil.getThirdPartyInvitationShareUrl(source_appcode, src);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从合并的字串中就出url
     *
     * @param data 合并的字串
     * @return 处理后的url
     */
    public static String decodeShareUrl(String data) {
        try {
            return ShareDataUtil.getDataFromThirdPartyInvitationData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTcyChannel() {
        return CtChannelInfoSDK.getInstance().getTcyChannel();
    }

    public static String getTcyPromoter() {
        return CtChannelInfoSDK.getInstance().getTcyPromoter();
    }

    public static String getTcyUmengChannel() {
        return CtChannelInfoSDK.getInstance().getTcyUmengChannel();
    }

    public static String getTcyPayChannel() {
        return CtChannelInfoSDK.getInstance().getTcyPayChannel();
    }

    public static String getAppClientID() {
        // The pay client id from the SDK configurator, converted to a string.
        return String.valueOf(CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
    }

    public static void onPluginReady(InterfaceAnalytics interfaceAnalytics) {
        // The callback is notified first. The CCSDK part that follows is skipped through the catch
        // when that class is absent, since Class.forName then throws ClassNotFoundException.
        MCAgent.appProtocol.onPluginReady(interfaceAnalytics);

        try {
            Class.forName("com.uc108.mobileccsdk.CCSDK");

            JSONObject gameInfo = new JSONObject();

            int gameid = nativeGetGameID();
            String appCode = getAppCode();

            gameInfo.put(CCSDK.GAMEINFO_GAMEID, gameid);
            gameInfo.put(CCSDK.GAMEINFO_GAMECODE, appCode);
            gameInfo.put(CCSDK.GAMEINFO_GAMEVERSION, getAppVersion());
            JSONObject extraObject;
            // sBundle may be null, or extra may be missing or not JSON; each case lands in the
            // catch and an empty object is used, so sourceid becomes 0 and sourcecode an empty
            // string.
            try {
                extraObject = new JSONObject(sBundle.getString("extra"));
            }catch (Exception e){
                extraObject = new JSONObject();
            }

            gameInfo.put(CCSDK.GAMEINFO_recommendGameId, extraObject.optInt("sourceid"));
            gameInfo.put(CCSDK.GAMEINFO_recommendGameCode, extraObject.optString("sourcecode"));
            // Integer.valueOf throws NumberFormatException for a non-numeric channel id, which
            // skips the start call through the outer catch.
            gameInfo.put("gameChannelId", Integer.valueOf(nativeGetClientChannelID()));

            CCSDK.getInstance().start(appCode, gameInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every key and value on one line, for example Bundle{ type => 1; }Bundle; a null bundle
     * is logged as Bundle(null).
     */
    public static void logBundle(Bundle bundle) {
        if (bundle == null) {
            Log.d(TAG, "Bundle(null)");
            return;
        }
        String log = "Bundle{";
        for (String key : bundle.keySet()) {
            log += " " + key + " => " + bundle.get(key) + ";";
        }
        Log.d(TAG, log + " }Bundle");
    }

    /**
     * These getters return fixed defaults until MCAgent.appProtocol is set, so native methods are
     * not called before the engine side is ready.
     */
    public static String getAppCode() {
        return (MCAgent.appProtocol == null) ? "" : nativeGetAppCode();
    }

    public static String getAppID() {
        // The app id is 1880000 plus the game id, so game id 42 gives 1880042; without appProtocol
        // it is 1880000.
        return (MCAgent.appProtocol == null) ? "1880000" : String.valueOf(1880000 + (nativeGetGameID()));
    }

    public static String getGameID() {
        return (MCAgent.appProtocol == null) ? "0" : String.valueOf(nativeGetGameID());
    }

    public static String getAppVersion() {
        return (MCAgent.appProtocol == null) ? "" : nativeGetAppVersion();
    }

    public static String getUmengAppKey() {
        return (MCAgent.appProtocol == null) ? "" : nativeGetUmengAppKey();
    }

    public static String getUmengChannelID() {
        return (MCAgent.appProtocol == null) ? "" : nativeGetUmengChannelID();
    }

    public static boolean isUmengGame() {
        return (MCAgent.appProtocol == null) ? false : nativeIsUmengGame();
    }

    public static boolean isSupportTcyLogSDK() {
        return (MCAgent.appProtocol == null) ? false : nativeIsSupportTcyLogSDK();
    }

    public static boolean isTcyLogSDKSupportGPS() {
        return (MCAgent.appProtocol == null) ? false : nativeIsTcyLogSDKSupportGPS();
    }

    /**
     * sLaunchMode 1 is the standalone launch that gotoTcyApp, initCCSdk and getDownloadDirectory
     * check for.
     */
    public static boolean isModeAlone() {
        return Cocos2dxHelper.sLaunchMode == 1;
    }

    public static void startH5Game(int vGameId, String vAppCode, String vAppVersion, String vGameUrl) {
        // The recome_ keys carry the current game's id, code and version alongside the target
        // game's; before appProtocol is set they are "0" and empty strings.
        Map<String, Object> h5GameInfo = new HashMap<>();
        h5GameInfo.put("appid", vGameId);
        h5GameInfo.put("appcode", vAppCode);
        h5GameInfo.put("appvers", vAppVersion);
        h5GameInfo.put("recome_appid", getGameID());
        h5GameInfo.put("recome_appcode", getAppCode());
        h5GameInfo.put("recome_appvers", getAppVersion());
        h5GameInfo.put("url", vGameUrl);
        H5GameSdk.getInstance().startH5Game(h5GameInfo);
    }

    /**
     * Instance method, unlike the rest. metaData is null when the manifest declares no meta-data,
     * and the empty Bundle is returned only when the package lookup fails.
     */
    public Bundle applicationMetaData(){
        PackageManager packageManager = MCAgent.activity.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(MCAgent.activity.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public static String getGameEntry(){
        return launchAbbr;
    }

    /**
     * 初始化ccsdk
     */
    public static void initCCSdk() {
        // Initializes CCSDK only in standalone mode and only if the class is present; any failure,
        // including a missing class, is printed and ignored.
        if(BusinessUtils.isModeAlone() ){
            try {
                Class.forName("com.uc108.mobileccsdk.CCSDK");
                int gameid = BusinessUtils.nativeGetGameID();
                String gameCode = BusinessUtils.getAppCode();
                String gameVer = DeviceUtils.getAppVersion(DeviceUtils.getPackageName());
                String channelId = BusinessUtils.getTcyChannel();

                JSONObject ccsdkConfig = new JSONObject();
                ccsdkConfig.put(CCSDK.PACKAGE_TYPE, CCSDK.PACKAGE_TYPE_GAME_APK);
                ccsdkConfig.put(CCSDK.PACKAGE_CODE, gameCode);
                ccsdkConfig.put(CCSDK.PACKAGE_CHANNELID, channelId);
                ccsdkConfig.put(CCSDK.PACKAGE_ID, gameid);
                ccsdkConfig.put(CCSDK.PACKAGE_VERSION, gameVer);

                CCSDK.getInstance().init(MCAgent.activity, ccsdkConfig);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取ccsdk生成的user id
     * @return 空字符串或者真实的user id
     */
    public static String getTcyCUID() {
        // Returns an empty string when CCSDK is absent or getCuid throws.
        String tcyCUID = "";
        try {
            Class.forName("com.uc108.mobileccsdk.CCSDK");
            tcyCUID = CCSDK.getInstance().getCuid();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tcyCUID;
    }

    /**
     * Native entry points. The two notify methods are called only through runOnGLThread, and the
     * getters are reached through the appProtocol-guarded wrappers above, except in
     * getRecommendInfoPath, onPluginReady and initCCSdk, which call them directly.
     */
    private static native void nativeOnPlatformNotify(int code, String msg, String extra);

    private static native void nativeOnMLinkNotify(int code, String msg, String extra);

    private static native String nativeGetAppCode();

    private static native String nativeGetAppVersion();

    private static native String nativeGetUmengAppKey();

    private static native String nativeGetUmengChannelID();

    private static native boolean nativeIsUmengGame();

    private static native boolean nativeIsSupportTcyLogSDK();

    private static native boolean nativeIsTcyLogSDKSupportGPS();

    private static native String nativeGetClientChannelID();

    private static native int nativeGetGameID();

    public static String getEngineVersion() {
        return ENGINE_VERSION_STRING;
    }

}
