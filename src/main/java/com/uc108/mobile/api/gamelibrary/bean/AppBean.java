package com.uc108.mobile.api.gamelibrary.bean;

import java.util.List;

/**
 * One game of the catalogue, as the server lists it (field names are its JSON keys), with the
 * local install state. appType: 1 APK, 2 plugin (zip), 3 H5, 100000 "more games" tile, 100001
 * blank filler, 100002 folder, 100003 function entry, 100004 link entry.
 */
public class AppBean {
    public String gamePackageName;
    public String iconUrl;
    public String gameAbbreviation;
    public String gameName;
    public String linkUrl;
    public String functionCode;
    public String iconBg;
    public String appId;
    public String installedChannelPackage;
    public String targetPackageName;
    public String sourcePackageName;
    public String tcyAppDownloadLink;
    public String md5;
    public String gameVersion;
    /** The oldest hall version this game runs with; empty for any. */
    public String minHallVersion;
    /**
     * See the class comment for the values. 100000 and above are hall tiles and entries, not
     * games.
     */
    public int appType;
    public int launchCount;
    public int startNum;
    /** Server order; lower first. */
    public int sort;
    /** The modes the game plays in, as {@link GameMode#flag} bits. */
    public int supportModes = GameMode.MODE_CLASSIC.flag;
    public List<AppBean> folder;
    public boolean isLocal;
    public boolean isBlackGame;
    public boolean isOff;
    public boolean isMyBlackGame;
    public InstallGame installGame;
    public ClassicInfo classicInfo;

    /**
     * Created on first use, so it never returns null. A fresh one has a null tag list.
     */
    public ClassicInfo getClassicInfo() {
        if (classicInfo == null) {
            classicInfo = new ClassicInfo();
        }
        return classicInfo;
    }

    /**
     * A null mode is never supported.
     */
    public boolean supportGameMode(GameMode mode) {
        return mode != null && (supportModes & mode.flag) != 0;
    }
}
