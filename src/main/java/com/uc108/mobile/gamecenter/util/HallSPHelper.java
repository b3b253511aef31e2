package com.uc108.mobile.gamecenter.util;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * Switches the hall gets from its servers and keeps (such as "basic_event_switch").
 */
public class HallSPHelper {
    private static final HallSPHelper instance = new HallSPHelper();

    /**
     * The one shared instance, so every caller reads the same "hall_sp" store.
     */
    private final CtSharedPreferencesHelper preferences = new CtSharedPreferencesHelper("hall_sp");

    public static HallSPHelper getInstance() {
        return instance;
    }

    public boolean getBooleanValue(String key, boolean def) {
        return preferences.getBooleanValue(key, def);
    }
}
