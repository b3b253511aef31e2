// Stand-in for Huawei's HMS Ads Kit (not served): what a rewarded ad grants.
package com.huawei.hms.ads.reward;

/**
 * The reward of an ad played to the end.
 */
public class Reward {
    private final String name;
    private final int amount;

    public Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }
}
