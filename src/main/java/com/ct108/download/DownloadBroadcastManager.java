/*
 * Sends one in-app broadcast per update: an intent with action ACTION_UPDATE that carries only the
 * task's id under EXTRA_ID, so a receiver must look the task up by that id to read its state.
 */
package com.ct108.download;

import android.content.Intent;

import com.uc108.mobile.broadcast.BroadcastManager;

/**
 * Tells the app's download screens, inside this app only, that a task moved on.
 */
public class DownloadBroadcastManager {
    public static final String ACTION_UPDATE = "com.ct108.download.ACTION_UPDATE";
    public static final String EXTRA_ID = "id";

    private static final DownloadBroadcastManager instance = new DownloadBroadcastManager();

    public static DownloadBroadcastManager getInstance() {
        return instance;
    }

    public void sendOnUpdateBroadcast(DownloadTask task) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.putExtra(EXTRA_ID, task.getId());
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }
}
