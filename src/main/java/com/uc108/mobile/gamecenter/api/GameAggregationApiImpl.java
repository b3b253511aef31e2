package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.gameaggregation.GameAggregationApi;

/**
 * The app's own GameAggregationApi, handed out by ApiManager.
 */
public class GameAggregationApiImpl implements GameAggregationApi {
}
