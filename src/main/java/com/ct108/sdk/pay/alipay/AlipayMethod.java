/*
 * Checks that the three signed parts of an order are present, joins them into one order string and
 * pays it with Alipay's PayTask on a new thread. report then maps the returned resultStatus to one
 * of the three PayResultListener codes. The listener hears once per startPay: on the caller's
 * thread when a part is missing, otherwise on the "alipay" thread.
 */
package com.ct108.sdk.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ct108.sdk.pay.PayMethod;
import com.ct108.sdk.pay.PayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a server-signed order with Alipay and tells the listener how it ended.
 */
public class AlipayMethod extends PayMethod {
    private static final String STATUS_SUCCEEDED = "9000";
    private static final String STATUS_CANCELLED = "6001";

    public AlipayMethod(Activity activity, PayResultListener listener) {
        super(activity, listener);
    }

    /**
     * Needs res_client_content, res_client_sign_type and res_client_sign; Alipay runs off the main
     * thread and the listener is told from there.
     */
    @Override
    public void startPay(HashMap params) {
        Object content = params.get("res_client_content");
        Object signType = params.get("res_client_sign_type");
        Object sign = params.get("res_client_sign");
        // A missing part fails the payment before Alipay is started.
        if (content == null || signType == null || sign == null) {
            listener.onPayed(PayResultListener.PAY_FAILED, "支付参数不正确", null);
            return;
        }
        // The signature and sign type follow the content as quoted fields: content a=1, sign S and
        // type RSA2 give a=1&sign="S"&sign_type="RSA2".
        final String order = content + "&sign=\"" + sign + "\"&sign_type=\"" + signType + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(new PayTask(activity).payV2(order, true));
            }
        }, "alipay").start();
    }

    private void report(Map<String, String> result) {
        String status = result.get("resultStatus");
        if (STATUS_SUCCEEDED.equals(status)) {
            listener.onPayed(PayResultListener.PAY_SUCCEEDED, "支付成功", null);
        } else if (STATUS_CANCELLED.equals(status)) {
            listener.onPayed(PayResultListener.PAY_CANCELLED, "支付已取消", null);
        } else {
            // Any status other than the two named ones is a failure, reported with Alipay's memo
            // when it has one and a generic message otherwise.
            String memo = result.get("memo");
            listener.onPayed(PayResultListener.PAY_FAILED, TextUtils.isEmpty(memo) ? "支付失败" : memo, null);
        }
    }
}
