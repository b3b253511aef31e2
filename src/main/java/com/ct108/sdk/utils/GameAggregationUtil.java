package com.ct108.sdk.utils;

import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;

public class GameAggregationUtil {

    /** True in the game-aggregation hall, i.e. once the SDK's AppInfo carries an aggregation code. */
    public static boolean isOpenGameAggregation() {
        // A null or empty aggregation code both count as off.
        return !TextUtils.isEmpty(CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode());
    }
}
