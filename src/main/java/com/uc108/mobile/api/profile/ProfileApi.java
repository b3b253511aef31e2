package com.uc108.mobile.api.profile;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface ProfileApi {
}
