// Stand-in for Huawei's HMS Ads core (not served): see HiAd.
package com.huawei.openalliance.ad.inter;

/**
 * The ads core's global settings.
 */
public interface IHiAd {

    void enableUserInfo(boolean enable);

    /** Turns the ads' log on at the given android.util.Log level and above. */
    void initLog(boolean enable, int level);
}
