/*
 * Reads and writes the profile module's location values in the private "profile_config"
 * preferences file. The singleton holds no state of its own, and every call fetches the file
 * again. Each getter returns "" for a key that was never written.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * The profile module's stored settings: the last located place, the city the user chose and the
 * city of the server's IP lookup.
 */
public class ProfileConfigUtils {
    private static final String SP_NAME = "profile_config";
    private static final String KEY_LOCATE_PROVINCE = "last_locate_province";
    private static final String KEY_LOCATE_CITY = "last_locate_city";
    private static final String KEY_LOCATE_DISTRICT = "last_locate_district";
    private static final String KEY_DT_LOCATION = "last_dt_locate_location";
    private static final String KEY_CHOICE_CITY = "last_choice_city";
    private static final String KEY_NET_CITY = "last_net_city";
    private static ProfileConfigUtils instance;

    /**
     * The instance is created lazily, and the class lock keeps two threads from each creating one.
     */
    public static synchronized ProfileConfigUtils getInstance() {
        if (instance == null) {
            instance = new ProfileConfigUtils();
        }
        return instance;
    }

    /**
     * CtGlobalDataCenter.applicationContext must be set before any method here runs, or this call
     * fails.
     */
    private SharedPreferences sp() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setLastLocateLocation(String province, String city, String district) {
        // All three fields go in one editor, so they are replaced together. apply() returns before
        // the write reaches disk.
        sp().edit().putString(KEY_LOCATE_PROVINCE, province).putString(KEY_LOCATE_CITY, city)
                .putString(KEY_LOCATE_DISTRICT, district).apply();
    }

    public String getLastLocateCity() {
        // Only the city of the last fix can be read back here, and it is "" until
        // setLastLocateLocation has run.
        return sp().getString(KEY_LOCATE_CITY, "");
    }

    /** "province,city,district" of the last fix, or "" before any. */
    public void setLastDtLocateLocation(String pcd) {
        sp().edit().putString(KEY_DT_LOCATION, pcd).apply();
    }

    public String getLastDtLocateLocation() {
        return sp().getString(KEY_DT_LOCATION, "");
    }

    /** The city the user picked by hand, "" when none. */
    public String getLastChoiceCity() {
        return sp().getString(KEY_CHOICE_CITY, "");
    }

    /**
     * ProfileRequestManager.getNetLocation calls this only with a non-empty city, after a reply
     * with Code 0.
     */
    public void setLastNetCity(String city) {
        sp().edit().putString(KEY_NET_CITY, city).apply();
    }

    public String getLastNetCity() {
        // ProfileApiImpl.getLastNetCity exposes this value to other modules.
        return sp().getString(KEY_NET_CITY, "");
    }
}
