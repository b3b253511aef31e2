package com.uc108.mobile.gamecenter.api;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gameaggregation.GameAggregationApi;
import com.uc108.mobile.api.hallhome.bean.AggregationType;

/**
 * The app's own GameAggregationApi, handed out by ApiManager.
 */
public class GameAggregationApiImpl implements GameAggregationApi {
    // Game library.

    /** Meta-data "AggregationType" = "channel" marks a game's channel build; else a game hall. */
    @Override
    public AggregationType getAggregationType() {
        // Any other value, or no meta-data at all, means GAME_AGGREGATION. The comparison is
        // case-sensitive.
        return "channel".equals(Utils.getMetaInfoDataString("AggregationType"))
                ? AggregationType.CHANNEL_AGGREGATION : AggregationType.GAME_AGGREGATION;
    }

    @Override
    public boolean isOpenGameAggregation() {
        // This means a channel build reports the game aggregation as closed.
        return getAggregationType() == AggregationType.GAME_AGGREGATION;
    }

    @Override
    public String getGameAggregationCode() {
        return CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode();
    }
}
