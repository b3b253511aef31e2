package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

/**
 * The app's own ProfileApi, handed out by ApiManager.
 */
public class ProfileApiImpl implements ProfileApi {

    @Override
    public String getLastNetCity() {
        return ProfileConfigUtils.getInstance().getLastNetCity();
    }
}
