package com.cymevo.m.hallhomemodule.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.HashSet;
import java.util.Set;

/**
 * The home module's stored settings (what the user downloaded from the home, the new-game tip).
 */
public class GameAggregationConfigManager {
    private static final String SP_NAME = "game_aggregation_config";
    private static GameAggregationConfigManager instance;

    public static synchronized GameAggregationConfigManager getInstance() {
        if (instance == null) {
            instance = new GameAggregationConfigManager();
        }
        return instance;
    }

    /**
     * The preferences are fetched through CtGlobalDataCenter.applicationContext on every call, so
     * that context must be set before any getter or setter runs.
     */
    private SharedPreferences sp() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setStringSetValue(String key, Set<String> set) {
        // apply() writes to disk in the background, but a read right after it in the same process
        // already sees the new set.
        sp().edit().putStringSet(key, set).apply();
    }

    /** A copy of the stored set, or null when none is stored. */
    public Set<String> getSetStringValue(String key) {
        Set<String> set = sp().getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public void setBooleanValue(String key, boolean flag) {
        sp().edit().putBoolean(key, flag).apply();
    }

    public boolean getBooleanValue(String key) {
        // Gives false for a key that was never stored.
        return sp().getBoolean(key, false);
    }
}
