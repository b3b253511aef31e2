package com.uc108.mobile.api.game;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface GameApi {
}
