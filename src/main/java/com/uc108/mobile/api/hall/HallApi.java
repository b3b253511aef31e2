package com.uc108.mobile.api.hall;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface HallApi {
}
