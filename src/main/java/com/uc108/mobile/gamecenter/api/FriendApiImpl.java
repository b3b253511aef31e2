package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.friend.FriendApi;

/**
 * The app's own FriendApi, handed out by ApiManager.
 */
public class FriendApiImpl implements FriendApi {
}
