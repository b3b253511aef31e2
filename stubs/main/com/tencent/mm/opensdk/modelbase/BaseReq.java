package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's request base (a billing service's SDK; not served).
 */
public abstract class BaseReq {
    public String transaction;
}
