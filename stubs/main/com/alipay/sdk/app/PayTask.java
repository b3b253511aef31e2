package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service; not served): no Alipay takes the money
 * here, so every payment ends unpaid with Alipay's "user backed out" status 6001. Only a test may
 * set another status for the next payment, with setNextResultStatus.
 */
public class PayTask {
    private static final String STATUS_UNPAID = "6001";
    private static String nextStatus;

    /**
     * The activity is ignored and no pay screen shows, unlike the SDK's.
     */
    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the SDK, so it must not run on the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? STATUS_UNPAID : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_UNPAID.equals(status) ? "用户中途取消" : "");
        return result;
    }

    /** For tests: the status the next payV2 reports. */
    public static synchronized void setNextResultStatus(String status) {
        nextStatus = status;
    }
}
