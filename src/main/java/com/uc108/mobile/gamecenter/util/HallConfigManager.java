package com.uc108.mobile.gamecenter.util;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * The hall's settings. A setting never written reads as its default: "is_first_start_app" is
 * true until the first launch clears it, every other one false.
 */
public class HallConfigManager {
    public static final String IS_FIRST_START_APP = "is_first_start_app";

    private static final HallConfigManager instance = new HallConfigManager();

    private final CtSharedPreferencesHelper preferences = new CtSharedPreferencesHelper("hall_config");

    public static HallConfigManager getInstance() {
        return instance;
    }

    public boolean getBooleanValue(String key) {
        // The default comes from the key: true only for IS_FIRST_START_APP, so a first launch
        // reads true with nothing written.
        return preferences.getBooleanValue(key, IS_FIRST_START_APP.equals(key));
    }

    public void setBooleanValue(String key, boolean flag) {
        preferences.setBooleanValue(key, flag);
    }
}
