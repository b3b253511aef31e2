package com.uc108.mobile.api.hallhome.bean;

/**
 * How this build gathers games: one hall of many games, or one game's channel package.
 */
public enum AggregationType {
    /**
     * One hall of many games. The value is read from the manifest meta-data "AggregationType".
     */
    GAME_AGGREGATION,
    /**
     * One game's channel package.
     */
    CHANNEL_AGGREGATION
}
