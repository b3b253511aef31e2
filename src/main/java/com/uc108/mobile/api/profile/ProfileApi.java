package com.uc108.mobile.api.profile;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface ProfileApi {

    // Location (part 7).

    /** City of the server's IP lookup, "" before any. */
    String getLastNetCity();
}
