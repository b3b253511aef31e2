package com.uc108.mobile.api.gamelibrary.bean;

/**
 * One installed game: an APK (gameType 1), a plugin (2) or a started H5 game (3).
 */
public class InstallGame {
    public String packageName;
    public String versionName;
    /** For a channel APK, the catalogue package it stands for. */
    public String packageNameInTcy;
    public int versionCode;
    /**
     * Holds 1, 2 or 3. AppBean.appType uses the same numbers for the same kinds.
     */
    public int gameType;
}
