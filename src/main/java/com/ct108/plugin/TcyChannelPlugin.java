/*
 * Pays an order for the hall channel. The order JSON, nested as a string under PayInfo.OrderInfo,
 * is parsed into a table, and its payway picks Alipay or WeChat, started from the activity
 * TcyPlugin holds. Local errors answer the callback at once with code -1; otherwise the pay
 * method's result is passed on together with the parsed order.
 */
package com.ct108.plugin;

import android.app.Activity;

import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.sdk.pay.PayResultListener;
import com.ct108.sdk.pay.alipay.AlipayMethod;
import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * The hall's own channel: an order is paid with the hall's pay methods, by the order's "payway"
 * (1 Alipay, 2 WeChat), from the screen TcyPlugin holds.
 */
class TcyChannelPlugin implements ChannelPlugin {
    private static final String PAYWAY_VERSION = "1";
    private static final String MSG_PARAMS_ERR = "支付参数不正确";
    private static final String MSG_PAYWAY_NOT_EXIT = "支付方式不存在";

    private final TcyPlugin tcyPlugin;

    TcyChannelPlugin(TcyPlugin tcyPlugin) {
        this.tcyPlugin = tcyPlugin;
    }

    @Override
    public Object getPaywayVersion() {
        return PAYWAY_VERSION;
    }

    @Override
    public Object getPayParms(int price) throws JSONException {
        JSONObject params = new JSONObject();
        // The order parameters are the channel's pay channel from CtChannelInfoSDK plus the price
        // as given.
        params.put("PayChannel", CtChannelInfoSDK.getInstance().getTcyPayChannel());
        params.put("Price", price);
        return params;
    }

    @Override
    public void startChannelPay(JSONObject orderInfo, final GamePayCallback callback) {
        final Hashtable<String, String> order;
        try {
            // A missing PayInfo or OrderInfo, or malformed order JSON, ends here with -1 and no
            // order table.
            order = JsonUtil.converToHashTable(
                    new JSONObject(orderInfo.getJSONObject("PayInfo").getString("OrderInfo")));
        } catch (JSONException e) {
            callback.OnActionResult(-1, MSG_PARAMS_ERR, null);
            return;
        }
        Activity activity = tcyPlugin.getActivity();
        // With no screen registered the call fails the same way, but it returns the parsed order.
        if (activity == null) {
            callback.OnActionResult(-1, MSG_PARAMS_ERR, order);
            return;
        }
        PayResultListener listener = new PayResultListener() {
            @Override
            public void onPayed(int code, String msg, Hashtable<String, String> extra) {
                callback.OnActionResult(code, msg, order);
            }
        };
        // Only the strings "1" and "2" are known; a missing payway is null and falls to the error
        // branch.
        String payway = order.get("payway");
        if ("1".equals(payway)) {
            // The pay methods take a HashMap, so the table is copied.
            new AlipayMethod(activity, listener).startPay(new HashMap<String, String>(order));
        } else if ("2".equals(payway)) {
            new WeChatPayMethod(activity, listener).startPay(new HashMap<String, String>(order));
        } else {
            callback.OnActionResult(-1, MSG_PAYWAY_NOT_EXIT, order);
        }
    }
}
