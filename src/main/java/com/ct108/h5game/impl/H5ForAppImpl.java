/*
 * Answers JavaScript bridge calls from the H5 game page hosted by H5GameActivity. Each handler
 * parses the payload's toString() as JSON. The handlers with bodies either reply through
 * jsCallback or act through the activity: closing, refreshing, opening pages, starting payments
 * and sending broadcasts. Payment results always return through h5Game.onPayed, with -1 and a
 * message on any local validation failure. Some handlers run only when Utils reports the tcy app.
 */
package com.ct108.h5game.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.h5game.H5GameActivity;
import com.ct108.h5game.utils.Utils;
import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.pay.alipay.AlipayMethod;
import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.cymevo.m.ctwebview.manager.H5ApiForAppListener;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class H5ForAppImpl implements H5ApiForAppListener {
    /**
     * Both this key and the order-number key must be present in the channel order table before
     * channel pay starts; their values are stored on TcyPlugin first.
     */
    private static final String KEY_PAY_CLIENT_ID = "sys_app_client_id";
    private static final String KEY_PAY_ORDER_NO = "sys_order_no";
    // 提示语-支付参数不正确
    private static final String MSG_PARAMS_ERR = "支付参数不正确";
    // 提示语-支付方式不存在
    private static final String MSG_PAYWAY_NOT_EXIT = "支付方式不存在";
    // 提示语-未安装微信或版本过低
    private static final String MSG_WECHAT_NOT_INSTALLED = "未安装微信或版本过低";

    /**
     * Host activity used for every effect that does not go through jsCallback: finishing,
     * refreshing, starting activities, reading system services, broadcasting and reporting pay
     * results.
     */
    private H5GameActivity h5Game;
    //start download other game
    private static final int STATUS_CODE_DOWNLOAD_OTHERGAME = 3;
    //stop download other game
    private static final int STATUS_CODE_PAUSE_DOWNLOAD_GAME = 4;
    //start  other game
    public static final int STATUS_CODE_START_OTHERGAME = 5;

    public H5ForAppImpl(H5GameActivity h5Game) {
        this.h5Game = h5Game;
    }

    @Override
    public void tcy_exit(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // Ignores the payload and sends no reply; the page goes away with the activity.
        h5Game.finish();
    }

    @Override
    public void tcy_downloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getAndroidType(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getCityNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getFlower(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getGamePackageName(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getH5ApiVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_refresh(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        h5Game.refresh();
    }

    @Override
    public void tcy_getHeaderInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getHidePhone(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getNetworkType(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getNickName(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getPortraitData(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getPositionData(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getProvinceNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getSex(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getUserArea(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getUserId(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getUserName(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_hideTitleBar(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isBindMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isGameNeedUpdate(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isInstalledGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isLogined(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_location(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openActivity(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openCamera(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openChooseAreaPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openDWC(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openDWCGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openFullWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openBrowser(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // The url stays empty when the payload isn't JSON or lacks "url"; getString throws into
        // the catch, and the empty check below then returns.
        String url = "";
        try {
            JSONObject object = new JSONObject(data.toString());
            url = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https pass. A "javascript:" or "file:" link is dropped, and so is a URL
        // with no scheme, because getScheme returns null and equalsIgnoreCase(null) is false.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // BROWSABLE limits the match to activities that accept links opened from a browser
        // context.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        h5Game.startActivity(intent);
    }

    @Override
    public void tcy_copyToClipboard(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // copyText defaults to empty. A parse failure is only logged, and execution still goes on
        // to the clipboard call.
        String copyText = "";
        try {
            JSONObject object = new JSONObject(data.toString());
            copyText = object.getString("copyText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClipboardManager clipboard = (ClipboardManager) h5Game.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(copyText);
    }

    @Override
    public void tcy_copyText(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_payForProduct(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isPaySuccessed(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openMobileLogin(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isRealNameApprove(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_queryThirdBindInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_bindQQAccount(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_bindWechatAccount(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_updateQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_updateWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openUrl(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
        // Outside the tcy app this call does nothing.
        if (Utils.isNotTcyApp()) {
            return;
        }
        String url = "";
        String title = "";
        try {
            JSONObject object = new JSONObject(data.toString());
            url = object.getString("url");
            // The title is optional, and optString yields "" when it is missing. A missing url
            // instead throws from getString into the catch.
            title = object.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiManager.getGameApi().showEventWebActivity(h5Game, url, title);
    }

    @Override
    public void tcy_isMobileLoginEnbale(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getTcyCode(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getTcyVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_updateWealth(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isEmailBound(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openPhoto(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_showvideoAd(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getdistrictNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getTcyPayChannel(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // Replies at once with the channel value held by CtChannelInfoSDK; the payload is unused.
        jsCallback.onResult(CtChannelInfoSDK.getInstance().getTcyPayChannel());
    }

    @Override
    public void tcy_onActive(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getTcyChannel(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        jsCallback.onResult(CtChannelInfoSDK.getInstance().getTcyChannel());
    }

    @Override
    public void tcy_closeWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_setSignState(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_startDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // The payload is passed on unchanged; sendBroadcast extracts msg and extra from it.
        sendBroadcast(STATUS_CODE_DOWNLOAD_OTHERGAME, data);
    }

    @Override
    public void tcy_stopDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        sendBroadcast(STATUS_CODE_PAUSE_DOWNLOAD_GAME, data);
    }

    @Override
    public void tcy_pauseGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_resumeGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_startGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // Same path as the download requests, only with code 5.
        sendBroadcast(STATUS_CODE_START_OTHERGAME, data);
    }

    @Override
    public void onActivityOnresume(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_onActivityPaused(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_startH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_loginH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        try {
            JSONObject object = new JSONObject(data.toString());
            // 游戏ID
            int appId = object.getInt("appid");
            // 游戏代码
            String appCode = object.optString("appcode");
            AppProtocol.getInstance().login(appId, getExtraInfo(appCode));
            // The game is recorded as played only in the tcy app; login itself runs either way.
            if (Utils.isTcyApp()) {
                addGameToPlayList(appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tcy_onLoadSuccess(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // Lets the activity react once the page reports that it has finished loading.
        h5Game.onLoadSuccess();
    }

    @Override
    public void tcy_openSpecialPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_setPageTitle(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_sendSmsCode(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_showShareView(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_showWebErrorPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_openGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * 游戏内支付
     */
    @Override
    public void tcy_payForProductForH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // Defaults to -1, so an unparsable payload or a missing payway falls through to the "pay
        // way does not exist" branch.
        int payway = -1;
        JSONObject orderInfo = null;
        try {
            orderInfo = new JSONObject(data.toString());
            payway = orderInfo.getInt("payway");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // payway 1 goes to doAliPay and 2 to doWechatPay. Any other value, such as 0, 3 or the
        // default -1, reports failure. orderInfo is always non-null in the first two branches,
        // because payway can only change after the JSON has parsed.
        if (payway == 1) {
            doAliPay(orderInfo);
        } else if (payway == 2) {
            doWechatPay(orderInfo);
        } else {
            h5Game.onPayed(-1, MSG_PAYWAY_NOT_EXIT, null);
        }
    }

    @Override
    public void tcy_getChannelPayProxy(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        // price stays 0 if the payload is unparsable or lacks "price", and the reply is still
        // built with that value.
        int price = 0;
        try {
            JSONObject object = new JSONObject(data.toString());
            price = object.getInt("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A single catch covers all four puts. If one throws, the keys already put stay and the
        // later ones are absent, and the partial object is still returned to JS.
        JSONObject result = new JSONObject();
        try {
            result.put("Payway", getPayProxyName());
            result.put("PaywayVersion", TcyPlugin.getInstance().getPlugin().getPaywayVersion());
            result.put("Params", TcyPlugin.getInstance().getPlugin().getPayParms(price));
            result.put("AppVersion", PackageUtilsInCommon.getGameVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("thmtest_h5", result.toString());
        // The reply is the JSONObject itself, not its string form.
        jsCallback.onResult(result);
    }

    @Override
    public void tcy_startChannelPay(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject orderInfo = null;
        try {
            orderInfo = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null here means the payload was not valid JSON.
        if (orderInfo == null) {
            h5Game.onPayed(-1, MSG_PARAMS_ERR, null);
            return;
        }
        Hashtable<String, String> channelInfos;
        try {
            // optJSONObject returns null when PayInfo is missing; the next line then throws
            // NullPointerException, which this broad catch turns into a parameter error. OrderInfo
            // is a JSON string nested inside PayInfo and is parsed a second time. Example:
            // {"PayInfo":{"OrderInfo":"{\"sys_app_client_id\":\"a\",\"sys_order_no\":\"b\"}"}}.
            JSONObject infoObj = orderInfo.optJSONObject("PayInfo");
            String info = infoObj.optString("OrderInfo");
            channelInfos = JsonUtil.converToHashTable(new JSONObject(info));
        } catch (Exception e) {
            h5Game.onPayed(-1, MSG_PARAMS_ERR, null);
            return;
        }

        // Both the client id and the order number must be present; without either, no plugin call
        // is made.
        if (channelInfos == null || channelInfos.get(KEY_PAY_CLIENT_ID) == null
                || channelInfos.get(KEY_PAY_ORDER_NO) == null) {
            h5Game.onPayed(-1, MSG_PARAMS_ERR, null);
            return;
        }
        // The client id and order number are stored before the pay starts, so they are already set
        // when the plugin's callback arrives.
        TcyPlugin.getInstance().setLastClientID(channelInfos.get(KEY_PAY_CLIENT_ID));
        TcyPlugin.getInstance().setLastPayOrder(channelInfos.get(KEY_PAY_ORDER_NO));

        // The plugin receives the whole original orderInfo, not only the parsed table.
        TcyPlugin.getInstance().getPlugin().startChannelPay(orderInfo, new GamePayCallback() {
            @Override
            public void OnActionResult(int resultCode, String msg, Hashtable<String, String> channelInfo) {
                // TcyPlugin is told first, then the activity, which uses the two-argument onPayed
                // overload with the plugin's code and message.
                TcyPlugin.getInstance().onChannelPayed(resultCode, msg, channelInfo);
                h5Game.onPayed(resultCode, msg);
            }
        });
    }

    /**
     * Copies the three signed fields into a map for AlipayMethod.
     */
    private void doAliPay(JSONObject orderInfo) {
        HashMap hashMap = new HashMap(8);
        try {
            // get throws JSONException for a missing key, so if any field is absent, startPay is
            // never reached and a parameter error is reported instead.
            hashMap.put("res_client_content", orderInfo.get("res_client_content"));
            hashMap.put("res_client_sign_type", orderInfo.get("res_client_sign_type"));
            hashMap.put("res_client_sign", orderInfo.get("res_client_sign"));
            // The activity is passed for both constructor arguments.
            AlipayMethod alipayMethod = new AlipayMethod(h5Game, h5Game);
            alipayMethod.startPay(hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
            h5Game.onPayed(-1, MSG_PARAMS_ERR, null);
        }
    }

    private void doWechatPay(JSONObject orderInfo) {
        // The install check comes before any field is read, so a device without a suitable WeChat
        // reports that and not a parameter error.
        if (!Utils.isWXAppInstalledAndSupported(h5Game)) {
            h5Game.onPayed(-1, MSG_WECHAT_NOT_INSTALLED, null);
            return;
        }
        HashMap hashMap = new HashMap(8);
        try {
            // All eight fields are required; the first missing one throws and skips startPay.
            hashMap.put("order_no", orderInfo.get("order_no"));
            hashMap.put("res_client_app_id", orderInfo.get("res_client_app_id"));
            hashMap.put("res_client_partner_id", orderInfo.get("res_client_partner_id"));
            hashMap.put("res_client_prepay_id", orderInfo.get("res_client_prepay_id"));
            hashMap.put("res_client_package", orderInfo.get("res_client_package"));
            hashMap.put("res_client_nonce_str", orderInfo.get("res_client_nonce_str"));
            hashMap.put("res_client_timestamp", orderInfo.get("res_client_timestamp"));
            hashMap.put("res_client_sign", orderInfo.get("res_client_sign"));
            WeChatPayMethod weChatPayMethod = new WeChatPayMethod(h5Game, h5Game);
            weChatPayMethod.startPay(hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
            h5Game.onPayed(-1, MSG_PARAMS_ERR, null);
        }
    }

    /**
     * Falls back to "tcy" when the config returns null or an empty name, so the Payway reply field
     * is always non-empty.
     */
    private String getPayProxyName() {
        String result = ChannelConfigHelper.getInstance().getPayProxyName();
        if (TextUtils.isEmpty(result)) {
            result = "tcy";
        }
        return result;
    }

    /**
     * 登录附加信息
     */
    private HashMap<String, Object> getExtraInfo(String appCode) {
        // Builds the extra data sent with the H5 game login: promoter id, game code and channel,
        // each read at call time.
        HashMap<String, Object> bundle = new HashMap<String, Object>(3);
        bundle.put("RecommenderID", CtChannelInfoSDK.getInstance().getTcyPromoter());
        bundle.put("GameCode", appCode);
        bundle.put("ChannelID", CtChannelInfoSDK.getInstance().getTcyChannel());
        return bundle;
    }
    /**
     * 发送广播
     */
    private void sendBroadcast(int code, Object data) {
        // Outside the tcy app, no broadcast is sent.
        if (Utils.isNotTcyApp()) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // object is null only when the payload failed to parse; nothing is sent then.
        if (object == null) {
            return;
        }
        // msg and extra are optional and become "" when missing.
        String msg = object.optString("msg");
        String extra = object.optString("extra");
        // The action is derived from the package name: for a package "a.b" it is
        // "a.b.gameNotification".
        String action = h5Game.getPackageName() + ".gameNotification";
        Intent intent = new Intent();
        intent.setAction(action);
        // Setting the package confines delivery to receivers inside this same app.
        intent.setPackage(h5Game.getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("extra", extra);
        // As an ordered broadcast, receivers run one at a time by priority and any of them may
        // abort it; no receiver permission is required.
        h5Game.sendOrderedBroadcast(intent, null);
    }
    /**
     * 添加游戏到玩过列表
     */
    private void addGameToPlayList(int appId) {
        // appId is passed as its decimal string, so 1234 becomes "1234".
        ApiManager.getGameApi().openNewGameInH5(Integer.toString(appId));
    }
}
