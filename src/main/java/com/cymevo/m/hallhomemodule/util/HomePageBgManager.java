package com.cymevo.m.hallhomemodule.util;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * The home page's background art from the server's home cards; the game icon background is
 * kept for the next start.
 */
public class HomePageBgManager {
    private static final String SP_NAME = "home_page_bg";
    private static final String KEY_GAME_ICON_BG = "game_icon_bg_url";
    private static HomePageBgManager instance;

    public static synchronized HomePageBgManager getInstance() {
        if (instance == null) {
            instance = new HomePageBgManager();
        }
        return instance;
    }

    /** Default background of home items whose card names none; "" when the server sent none. */
    public String getGameIconBgUrl() {
        // Gives "" when nothing has been stored yet.
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_GAME_ICON_BG, "");
    }

    public void setGameIconBgUrl(String url) {
        // apply() writes in the background, but getGameIconBgUrl right after it already sees the
        // new value.
        CtGlobalDataCenter.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_GAME_ICON_BG, url).apply();
    }
}
