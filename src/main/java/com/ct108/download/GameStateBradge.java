package com.ct108.download;

/**
 * Which game is on screen, for the download code: a running game's files are not replaced.
 */
public class GameStateBradge {
    /**
     * Static fields, shared across the process, so only one running game is known at a time.
     */
    public static boolean isIngame;
    /** Package name (= download task id) of the running game. */
    public static String gameAbbr;
}
