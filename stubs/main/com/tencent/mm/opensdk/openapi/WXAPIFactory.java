package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat OpenSDK's factory (a billing service; not served). No WeChat takes the
 * money here: a pay request is answered the way WeChat answers, by starting the app's
 * "<package>.wxapi.WXPayEntryActivity" with the result, and that result is always unpaid
 * (ERR_USER_CANCEL). Only a test may set another code for the next payment, with setNextPayResult.
 */
public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static Integer nextErrCode;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, takeNextErrCode());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static synchronized int takeNextErrCode() {
        int code = nextErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextErrCode;
        nextErrCode = null;
        return code;
    }

    /** For tests: the result code of the next pay request. */
    public static synchronized void setNextPayResult(int errCode) {
        nextErrCode = errCode;
    }
}
