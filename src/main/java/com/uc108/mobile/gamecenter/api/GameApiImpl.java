package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.game.GameApi;

/**
 * The app's own GameApi, handed out by ApiManager.
 */
public class GameApiImpl implements GameApi {
}
