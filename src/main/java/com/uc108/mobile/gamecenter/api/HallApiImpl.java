package com.uc108.mobile.gamecenter.api;

import com.uc108.mobile.api.hall.HallApi;

/**
 * The app's own HallApi, handed out by ApiManager.
 */
public class HallApiImpl implements HallApi {
}
