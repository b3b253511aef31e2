package com.ct108.h5game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.Map;

/**
 * Starts H5 games: each opens in an H5GameActivity.
 */
public class H5GameSdk {
    private static final String TAG = "H5GameSdk";
    private static final H5GameSdk INSTANCE = new H5GameSdk();

    public static H5GameSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the game at info's "url"; the other entries (appid, appcode, appvers and the starting
     * game's recome_appid, recome_appcode, recome_appvers) go along as text extras.
     */
    public void startH5Game(Map<String, Object> info) {
        // The same "url" key that H5GameActivity loads from its intent.
        Object url = info.get(H5GameActivity.EXTRA_URL);
        if (url == null || TextUtils.isEmpty(url.toString())) {
            Log.e(TAG, "startH5Game without url " + info);
            return;
        }
        Context context = CtGlobalDataCenter.applicationContext;
        Intent intent = new Intent(context, H5GameActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, Object> entry : info.entrySet()) {
            if (entry.getValue() != null) {
                // Every value goes as text, so the activity reads them with getStringExtra. Null
                // values are left out, and "url" itself is copied too.
                intent.putExtra(entry.getKey(), entry.getValue().toString());
            }
        }
        context.startActivity(intent);
    }
}
