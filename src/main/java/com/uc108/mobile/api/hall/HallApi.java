package com.uc108.mobile.api.hall;

import android.app.Activity;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface HallApi {
    // Game library (part 4).

    /** Tells the player the hall must be updated before this game can start. */
    void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity);

    /** True while the user's tasks (e.g. "download a game") are open. */
    boolean getIsInUserTaskTime();

    /** Marks that a game was installed, set up or downloaded on this device. */
    void setGameBuildOrInitOrDownload(boolean gameBuildOrInitOrDownload);
}
