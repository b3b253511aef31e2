package com.uc108.mobile.gamelibrary.broadcast;

import android.content.Intent;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Tells the game lists of this app that a game was installed or removed, as the system does for
 * APKs; the extra "packageName" names the game.
 */
public class GameBroadCastManager {
    private static final GameBroadCastManager instance = new GameBroadCastManager();

    public static GameBroadCastManager getInstance() {
        return instance;
    }

    public void sendBroadcast(String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(CtGlobalDataCenter.applicationContext.getPackageName());
        intent.putExtra("packageName", packageName);
        CtGlobalDataCenter.applicationContext.sendBroadcast(intent);
    }
}
