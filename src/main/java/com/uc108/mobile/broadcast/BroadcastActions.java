package com.uc108.mobile.broadcast;

/**
 * Actions of the broadcasts between the hall and its game process.
 */
public class BroadcastActions {
    /**
     * Receivers match these exact strings, so a change has to reach both the hall side and the
     * game side.
     */
    public static final String TAG_SHUT_GAME = "com.uc108.mobile.broadcast.TAG_SHUT_GAME";
    public static final String TAG_GAME_ENTER_PLAYTOGETHERROOM = "com.uc108.mobile.broadcast.TAG_GAME_ENTER_PLAYTOGETHERROOM";
    /** Asks the hall to tell the player something while a game is up; extra "content". */
    public static final String TAG_GET_SHARE_WHEN_IN_GAME = "com.uc108.mobile.broadcast.TAG_GET_SHARE_WHEN_IN_GAME";
}
