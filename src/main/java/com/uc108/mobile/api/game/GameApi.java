package com.uc108.mobile.api.game;

import android.content.Context;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface GameApi {
    /** Opens an event's web page titled title. */
    void showEventWebActivity(Context context, String url, String title);

    /** Adds the H5 game appId (decimal) to the games started in the hall. */
    void openNewGameInH5(String appId);
}
