package com.uc108.mobile.api.gameaggregation;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface GameAggregationApi {
}
