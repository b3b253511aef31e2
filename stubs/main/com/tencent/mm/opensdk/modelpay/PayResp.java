package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's pay response (a billing service's SDK; not served).
 */
public class PayResp extends BaseResp {
}
