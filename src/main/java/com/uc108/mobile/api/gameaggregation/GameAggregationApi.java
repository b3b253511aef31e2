package com.uc108.mobile.api.gameaggregation;

import com.uc108.mobile.api.hallhome.bean.AggregationType;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface GameAggregationApi {
    // Game library.

    /** How this build gathers games (manifest meta-data "AggregationType"). */
    AggregationType getAggregationType();

    /** True when this build is the game-aggregation hall. */
    boolean isOpenGameAggregation();

    // Feedback.

    /** This build's app code (the SDK's AppInfo). */
    String getGameAggregationCode();
}
