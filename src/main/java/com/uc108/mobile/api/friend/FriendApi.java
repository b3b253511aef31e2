package com.uc108.mobile.api.friend;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface FriendApi {
}
