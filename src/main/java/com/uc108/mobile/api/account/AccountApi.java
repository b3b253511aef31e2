package com.uc108.mobile.api.account;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface AccountApi {
}
