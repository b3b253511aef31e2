package com.uc108.mobile.api.friend;

import android.app.Activity;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface FriendApi {

    /** Opens the friend screen. */
    void showFriendActivity(Activity activity);

    /** Name of the newest friend invite not yet read, or null. */
    String getLastUnreadInviteName();

    /**
     * A listener stays registered until it is passed to removeFriendShowRedDotListener.
     */
    void addFriendShowRedDotListener(FriendShowRedDotListener listener);

    void removeFriendShowRedDotListener(FriendShowRedDotListener listener);

    /** Whether the friend service has a signed-in user. */
    boolean isFriendLogined();

    /** Time (ms) of the newest unread chat message, 0 when none. */
    long getNewestUnreadMsgTime();

    /** Told on the main thread when the red dot should be checked again. */
    interface FriendShowRedDotListener {
        /**
         * Carries no data. The listener reads the current state, such as getLastUnreadInviteName
         * and getNewestUnreadMsgTime.
         */
        void onShowFriendRedDot();
    }
}
