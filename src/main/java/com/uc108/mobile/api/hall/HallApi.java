package com.uc108.mobile.api.hall;

import android.app.Activity;

import com.ct108.download.DownloadTask;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.bean.HotKeyword;

import java.util.HashMap;
import java.util.List;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface HallApi {
    // Game library.

    /** Tells the player the hall must be updated before this game can start. */
    void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity);

    /** True while the user's tasks (e.g. "download a game") are open. */
    boolean getIsInUserTaskTime();

    /** Marks that a game was installed, set up or downloaded on this device. */
    void setGameBuildOrInitOrDownload(boolean gameBuildOrInitOrDownload);

    // Start-up.

    /** The log SDK's settings for CtStatistics: the hall's package, version and channel. */
    HashMap<String, Object> getLogsdkHashMap();

    // Home page: friend red dot, search hint.

    void setLastUnreadInviteName(String lastUnreadInviteName);

    String getLastUnreadInviteName();

    void setKeyHasNewMessageUnClick(boolean keyHasNewMessageUnClick);

    boolean getHasNewMessageUnClick();

    long getUnReadChatMessageTime();

    void setKeyUnReadChatMessageTime(long keyUnReadChatMessageTime);

    void setSearchKey(String searchKey);

    /**
     * The hint word of the search box. setSearchKey replaces it.
     */
    String getSearchKey();

    /** Fetches the hot search words; the answer comes on the main thread. */
    void getHotKeyWords(HotKeyWordsListener listener, String requestTag);

    /**
     * Both calls come on the main thread (see getHotKeyWords), so the listener may touch views.
     */
    interface HotKeyWordsListener {
        /**
         * The newest word comes first, as in HotKeyword.
         */
        void onResult(List<HotKeyword> list);

        void onError(String msg);
    }

    // Game rows.

    /** Download progress 0..100 of the game's task (100 once it finished, 0 without one). */
    int getProgress(AppBean appBean, DownloadTask task);

    /** Hands the downloaded APK to the system installer, which asks the user to confirm. */
    void installApk(String savePath, String id);
}
