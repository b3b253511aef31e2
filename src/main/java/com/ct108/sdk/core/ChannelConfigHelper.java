package com.ct108.sdk.core;

import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * The channel's settings, from the application's meta-data.
 */
public class ChannelConfigHelper {
    private static final String META_PAY_PROXY_NAME = "PAY_PROXY_NAME";
    private static final ChannelConfigHelper INSTANCE = new ChannelConfigHelper();

    public static ChannelConfigHelper getInstance() {
        return INSTANCE;
    }

    /** Name of the channel that takes payments for this build; "" when it is the hall's own. */
    public String getPayProxyName() {
        // Read on every call; nothing is cached.
        String name = Utils.getMetaInfoDataString(META_PAY_PROXY_NAME);
        // A missing value comes back as "", so callers never see null.
        return name == null ? "" : name;
    }
}
