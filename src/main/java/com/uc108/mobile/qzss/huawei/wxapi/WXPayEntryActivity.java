package com.uc108.mobile.qzss.huawei.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat returns a payment's result (it looks for this name in the app's package); hands it
 * to WeChatPayMethod and closes.
 */
public class WXPayEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent delivers the payment result to onResp. The screen then finishes at once,
        // having shown nothing.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every payment result goes to WeChatPayMethod, whatever its outcome.
        WeChatPayMethod.onPayResp(resp);
    }
}
