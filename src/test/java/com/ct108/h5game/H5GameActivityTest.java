/*
 * Drives H5GameActivity from the page side. setUp starts a game through H5GameSdk, builds the
 * activity from the intent that was started and finds its bridge web view. call feeds the
 * JavaScript interface a bridge message as a page would, idles the main looper so the handler
 * runs, and parses the last script evaluated on the web view as the page's answer. Payment answers
 * come from another thread, so awaitPayResult polls for them. The SDK manager's AppInfo outlives
 * each test, so tearDown resets the group id that one test changes.
 */
package com.ct108.h5game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.AppInfo;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.qzss.huawei.wxapi.WXPayEntryActivity;
import com.velvira.libdeviceinfo.DiSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.webviewjavascriptbridge.WVJBWebView;

/** H5 games as a page sees them: each call goes through the bridge to H5ForAppImpl's handler. */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    private static final String GAME_URL = "https://h5.example/game/index.html";

    private Application app;
    private H5GameActivity activity;
    private WVJBWebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The log SDK's Global and its preference helper read this context, so it is set before
        // anything else runs.
        CtGlobalDataCenter.applicationContext = app;
        CT108SDKManager.getInstance().initPlugin(app);
        // Manifest metadata the handlers answer with: tcy_getTcyChannel gives ch7 and
        // tcy_getTcyPayChannel gives pay9, and the login and pay-proxy checks expect the same
        // values.
        Bundle meta = new Bundle();
        meta.putString("TCY_CHANNEL", "ch7");
        meta.putString("TCY_PAY_CHANNEL", "pay9");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("url", GAME_URL);
        // appid goes in as an int; the started activity's intent carries it as the string "42".
        info.put("appid", 42);
        info.put("appcode", "g42");
        H5GameSdk.getInstance().startH5Game(info);
        // startH5Game only records a started activity; replaying that intent through Robolectric
        // gives the test the real instance.
        Intent started = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(H5GameActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The web view is the first child of the content root's first child; its parent's second
        // child is the loading spinner checked later.
        webView = (WVJBWebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
    }

    @After
    public void tearDown() {
        // gameNotificationsReachTheHostApp switches the shared AppInfo to TYPE_SINGLE_APK; setting
        // zero puts it back for the next test.
        CT108SDKManager.getInstance().getAppInfo().setGroupId(0);
    }

    /** The page calls handler with data (JSON); returns the message the page got back, or null. */
    private JSONObject call(String handler, String data) throws Exception {
        // Captured before the message is sent so pageMessageAfter can tell a new evaluation from
        // an old one.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface)
                shadowOf(webView).getJavascriptInterface(WVJBWebView.INTERFACE_NAME);
        // Same shape a page sends: handler name, raw JSON data and a callback id, so the handler's
        // answer is evaluated back as a script.
        bridge.notice("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb_1\"}");
        // Runs the handler and any reply it posted to the main looper.
        shadowOf(getMainLooper()).idle();
        return pageMessageAfter(before);
    }

    private JSONObject pageMessageAfter(String before) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Compared by reference: a new evaluation stores a new string, so the same object means
        // the page was told nothing.
        if (js == before) {
            return null;
        }
        // The message is the argument of the evaluated call, taken between the first '(' and the
        // last ')'; for example f({"a":1}) yields {"a":1}.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** Waits for the pay result the page is told (payments answer from another thread). */
    private JSONObject awaitPayResult(String before) throws Exception {
        // Waits up to 10 s, checking every 5 ms and idling the main looper so results posted from
        // a payment thread are delivered.
        long end = System.currentTimeMillis() + 10000;
        JSONObject message;
        while ((message = pageMessageAfter(before)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        // Only a pay-result message counts; its data object carries the code the page sees.
        assertEquals(H5GameActivity.JS_ON_PAYED, message.getString("handlerName"));
        return message.getJSONObject("data");
    }

    @Test
    public void startH5GameOpensTheGamePage() {
        // The URL passed in the start map is the one the web view loaded.
        assertEquals(GAME_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("42", activity.getIntent().getStringExtra("appid"));
        assertEquals("g42", activity.getIntent().getStringExtra("appcode"));
    }

    @Test
    public void pageControlAndHostServices() throws Exception {
        assertEquals("ch7", call("tcy_getTcyChannel", "{}").getString("responseData"));
        assertEquals("pay9", call("tcy_getTcyPayChannel", "{}").getString("responseData"));

        call("tcy_copyToClipboard", "{\"copyText\":\"code-123\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getText().toString());

        call("tcy_openBrowser", "{\"url\":\"intent://evil#Intent;end\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        call("tcy_openBrowser", "{\"url\":\"https://www.example/news\"}");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example/news", browser.getDataString());

        // tcy_openUrl opens the hall's EventWebActivity with the URL as an extra, not a browser.
        call("tcy_openUrl", "{\"url\":\"https://event.example/a\",\"title\":\"Event\"}");
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(EventWebActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("https://event.example/a", event.getStringExtra(EventWebActivity.EXTRA_URL));

        // The spinner stays visible until the page reports its load; refresh then reloads the web
        // view once, and exit finishes the activity.
        View spinner = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        call("tcy_onLoadSuccess", "{}");
        assertEquals(View.GONE, spinner.getVisibility());
        call("tcy_refresh", "{}");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        call("tcy_exit", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameNotificationsReachTheHostApp() throws Exception {
        // Each handler sends one broadcast, limited to the app's own package; only the first call
        // passes an extra.
        call("tcy_startDownloadGame", "{\"msg\":\"m3\",\"extra\":\"e3\"}");
        call("tcy_stopDownloadGame", "{\"msg\":\"m4\"}");
        call("tcy_startGame", "{\"msg\":\"m5\"}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            Intent intent = sent.get(i);
            assertEquals(app.getPackageName() + ".gameNotification", intent.getAction());
            assertEquals(app.getPackageName(), intent.getPackage());
            // Codes follow call order: i = 0 gives 3 for start download, 1 gives 4 for stop, 2
            // gives 5 for start game.
            assertEquals(i + 3, intent.getIntExtra("code", 0));
            assertEquals("m" + (i + 3), intent.getStringExtra("msg"));
        }
        assertEquals("e3", sent.get(0).getStringExtra("extra"));

        // Outside the hall the host is not told.
        CT108SDKManager.getInstance().getAppInfo().setGroupId(AppInfo.TYPE_SINGLE_APK);
        // Same call as before, but no fourth broadcast appears.
        call("tcy_startGame", "{\"msg\":\"m5\"}");
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void loginH5GameLogsTheGameIn() throws Exception {
        // A fresh device app info, so the login starts from empty values.
        DiSDK.updateCurAppInfo(new com.velvira.libdeviceinfo.entity.AppInfo());
        AppBean game = new AppBean();
        game.appId = "77";
        game.appType = 3;
        game.gamePackageName = "com.example.h5game77";
        game.isOff = true; // off the shelf: later tests' game lists leave it out
        // The cached game's package name is what the login is expected to add to
        // h5_game_start_list.
        GameCacheManager.getInstance().replaceAppCache(game);
        call("tcy_loginH5Game", "{\"appid\":77,\"appcode\":\"h5game77\"}");
        AppInfo info = CT108SDKManager.getInstance().getAppInfo();
        assertEquals(77, info.getGameId());
        assertEquals("h5game77", info.getExtInfo().get("GameCode"));
        // ChannelID comes from the TCY_CHANNEL metadata set in setUp.
        assertEquals("ch7", info.getExtInfo().get("ChannelID"));
        assertEquals(Collections.singleton(game.gamePackageName),
                GameLibraryConfigManager.getInstance().getSetStringValue("h5_game_start_list"));

        // Without an appid nothing logs in.
        call("tcy_loginH5Game", "{\"appcode\":\"other\"}");
        // The values from the first login remain.
        assertEquals(77, info.getGameId());
        assertEquals("h5game77", info.getExtInfo().get("GameCode"));
    }

    @Test
    public void paymentsEndUnpaidAndThePageIsTold() throws Exception {
        // Taken before the call so the pay result, evaluated later from the payment thread, counts
        // as new.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        call("tcy_payForProductForH5Game", "{\"payway\":1,\"res_client_content\":\"c\","
                + "\"res_client_sign_type\":\"RSA\",\"res_client_sign\":\"s\"}");
        JSONObject result = awaitPayResult(before);
        // The order ends unpaid here, and the page is told code -2.
        assertEquals(-2, result.getInt("code"));

        // Payway 2 with no WeChat package installed, and the unknown payway 9, are answered at
        // once in the reply's data, each with its own message.
        assertEquals("未安装微信或版本过低", call("tcy_payForProductForH5Game", "{\"payway\":2}")
                .getJSONObject("data").getString("msg"));
        assertEquals("支付方式不存在", call("tcy_payForProductForH5Game", "{\"payway\":9}")
                .getJSONObject("data").getString("msg"));

        // The proxy echoes the price and takes the pay channel from TCY_PAY_CHANNEL.
        JSONObject proxy = call("tcy_getChannelPayProxy", "{\"price\":600}").getJSONObject("responseData");
        assertEquals("tcy", proxy.getString("Payway"));
        assertEquals(600, proxy.getJSONObject("Params").getInt("Price"));
        assertEquals("pay9", proxy.getJSONObject("Params").getString("PayChannel"));

        // A channel order needs its order number as well as its client id.
        JSONObject noOrder = call("tcy_startChannelPay", channelOrder("\"sys_app_client_id\":\"5\""));
        // Rejected at once, with code -1 in the call's own reply.
        assertEquals(-1, noOrder.getJSONObject("data").getInt("code"));

        before = shadowOf(webView).getLastEvaluatedJavascript();
        // With an order number too, the order goes on to payment and answers through the pay
        // result.
        call("tcy_startChannelPay", channelOrder("\"sys_app_client_id\":\"5\",\"sys_order_no\":\"o1\","
                + "\"payway\":\"1\",\"res_client_content\":\"c\",\"res_client_sign_type\":\"RSA\","
                + "\"res_client_sign\":\"s\""));
        assertEquals(-2, awaitPayResult(before).getInt("code"));
        // A failed channel payment leaves the game page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatPayAnswersThroughTheEntryActivity() throws Exception {
        // Every field such an order needs is present, so only the installed package's level
        // decides the outcome.
        String order = "{\"payway\":2,\"order_no\":\"o2\",\"res_client_app_id\":\"wx1\","
                + "\"res_client_partner_id\":\"p\",\"res_client_prepay_id\":\"pp\",\"res_client_package\":\"pk\","
                + "\"res_client_nonce_str\":\"n\",\"res_client_timestamp\":\"1\",\"res_client_sign\":\"s\"}";
        // An installed package reporting the lower level gets the same message as a package that
        // is missing.
        installWeChat(0x21000000);
        assertEquals("未安装微信或版本过低", call("tcy_payForProductForH5Game", order)
                .getJSONObject("data").getString("msg"));

        installWeChat(0x22000001);
        // With the higher level the page gets no immediate reply; the answer is started as the
        // app's WXPayEntryActivity instead.
        assertNull(call("tcy_payForProductForH5Game", order));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        // Creating the entry activity from that intent delivers the outcome, which reaches the
        // page as pay code -2.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        assertEquals(-2, awaitPayResult(before).getInt("code"));
    }

    private void installWeChat(int sdkLevel) {
        // Registers the package with the given level in its application metadata under
        // _build_info_sdk_int_; the tests above show the pay outcome changes with that value.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("_build_info_sdk_int_", sdkLevel);
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private static String channelOrder(String orderFields) {
        // OrderInfo is a JSON string, not an object: channelOrder("\"a\":\"5\"") gives
        // {"PayInfo":{"OrderInfo":"{\"a\":\"5\"}"}}.
        return "{\"PayInfo\":{\"OrderInfo\":" + JSONObject.quote("{" + orderFields + "}") + "}}";
    }
}
