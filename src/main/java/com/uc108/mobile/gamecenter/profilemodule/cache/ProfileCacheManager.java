package com.uc108.mobile.gamecenter.profilemodule.cache;

import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.api.profile.bean.City;

/**
 * The profile module's cached objects: the ground-promotion (ditui) city a promoter's sign-in
 * set, kept on disk.
 */
public class ProfileCacheManager {
    private static final String KEY_DITUI_CITY = "profile_ditui_city";
    private static ProfileCacheManager instance;
    private final CacheHelper<City> cityCache = new CacheHelper<>();
    private City dituiCity;

    public static synchronized ProfileCacheManager getInstance() {
        if (instance == null) {
            instance = new ProfileCacheManager();
        }
        return instance;
    }

    /** The ditui city, or null when none was set. */
    public synchronized City getDituiCity() {
        // A null field goes back to disk, so while no city is stored every get reads the cache
        // again.
        if (dituiCity == null) {
            dituiCity = cityCache.openObjectSync(KEY_DITUI_CITY);
        }
        return dituiCity;
    }

    public synchronized void setDituiCity(City city) {
        // Setting null clears the memory copy, so the next get reads whatever saveObject left on
        // disk.
        dituiCity = city;
        cityCache.saveObject(KEY_DITUI_CITY, city);
    }
}
