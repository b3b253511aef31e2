/*
 * Checks that all eight order fields are present, copies them into a WeChat PayReq and sends it
 * through a WeChat API registered under the order's app id. WeChat's answer does not come back to
 * this object, so the listener waits in a static slot that onPayResp takes and clears. Only one
 * payment waits at a time: a second startPay before an answer replaces the first listener, and the
 * later one is told.
 */
package com.ct108.sdk.pay.wechat;

import android.app.Activity;

import com.ct108.sdk.pay.PayMethod;
import com.ct108.sdk.pay.PayResultListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Pays a server-prepared order with WeChat. WeChat answers in the app's .wxapi.WXPayEntryActivity,
 * which hands the result to onPayResp; the listener of the payment under way is told then.
 */
public class WeChatPayMethod extends PayMethod {
    private static final String[] KEYS = {"order_no", "res_client_app_id", "res_client_partner_id",
            "res_client_prepay_id", "res_client_package", "res_client_nonce_str", "res_client_timestamp",
            "res_client_sign"};
    /**
     * Shared by startPay and onPayResp under the class lock; null while no payment is waiting.
     */
    private static PayResultListener pendingListener;

    public WeChatPayMethod(Activity activity, PayResultListener listener) {
        super(activity, listener);
    }

    @Override
    public void startPay(HashMap params) {
        // A missing field fails the payment at once, before the listener is parked or WeChat is
        // asked.
        for (String key : KEYS) {
            if (params.get(key) == null) {
                listener.onPayed(PayResultListener.PAY_FAILED, "支付参数不正确", null);
                return;
            }
        }
        PayReq req = new PayReq();
        // String.valueOf turns each non-null value into its text, so a numeric timestamp is sent
        // as a string.
        req.appId = String.valueOf(params.get("res_client_app_id"));
        req.partnerId = String.valueOf(params.get("res_client_partner_id"));
        req.prepayId = String.valueOf(params.get("res_client_prepay_id"));
        req.packageValue = String.valueOf(params.get("res_client_package"));
        req.nonceStr = String.valueOf(params.get("res_client_nonce_str"));
        req.timeStamp = String.valueOf(params.get("res_client_timestamp"));
        req.sign = String.valueOf(params.get("res_client_sign"));
        req.transaction = String.valueOf(params.get("order_no"));
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // The listener has to be parked before sendReq, because the answer can reach onPayResp any
        // time after the request is out.
        synchronized (WeChatPayMethod.class) {
            pendingListener = listener;
        }
        // A false return means WeChat was not asked, so the parked listener is released here as a
        // failure.
        if (!api.sendReq(req)) {
            onPayResp(null);
        }
    }

    /** WeChat's answer (null when it could not be asked) for the payment under way. */
    public static void onPayResp(BaseResp resp) {
        PayResultListener target;
        synchronized (WeChatPayMethod.class) {
            // Taking and clearing in one locked step tells each parked listener at most once; an
            // answer that finds nothing parked is ignored below.
            target = pendingListener;
            pendingListener = null;
        }
        if (target == null) {
            return;
        }
        if (resp == null) {
            target.onPayed(PayResultListener.PAY_FAILED, "微信支付启动失败", null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            target.onPayed(PayResultListener.PAY_SUCCEEDED, "支付成功", null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            target.onPayed(PayResultListener.PAY_CANCELLED, "支付已取消", null);
        } else {
            target.onPayed(PayResultListener.PAY_FAILED, "支付失败", null);
        }
    }
}
