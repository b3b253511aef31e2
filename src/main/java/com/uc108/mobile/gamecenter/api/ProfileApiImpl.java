package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.profile.ProfileApi;

/**
 * The app's own ProfileApi, handed out by ApiManager.
 */
public class ProfileApiImpl implements ProfileApi {
}
