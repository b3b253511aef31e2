package com.uc108.mobile.gamelibrary.broadcast;

import android.content.Intent;

import com.uc108.mobile.broadcast.BroadcastManager;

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
        // Only the action tells installed from removed. Nothing here checks which action is
        // passed.
        Intent intent = new Intent(action);
        // Receivers read the game from this key, so it must match theirs.
        intent.putExtra("packageName", packageName);
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }
}
