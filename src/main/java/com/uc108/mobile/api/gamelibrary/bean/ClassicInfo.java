package com.uc108.mobile.api.gamelibrary.bean;

/**
 * A game's classic-mode details from the server list.
 */
public class ClassicInfo {
    /** Comma-separated tag ids. */
    public String tcyTagList;
}
