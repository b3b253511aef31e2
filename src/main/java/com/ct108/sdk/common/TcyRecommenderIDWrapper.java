/*
 * Looks up a recommender id for a game id in a private shared-preferences file and falls back to a
 * fixed default id. The file is opened through ProfileManager's application context, which is null
 * until ProfileManager.init has run.
 */
package com.ct108.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.sdk.profile.ProfileManager;

/**
 * Recommender (promoter) ids stored per game id.
 */
public class TcyRecommenderIDWrapper {
    public static String Default_RecommenderID = "100003";

    private static final String PREFS_NAME = "tcy_recommender_id";

    private static TcyRecommenderIDWrapper instance;

    private TcyRecommenderIDWrapper() {
    }

    public static synchronized TcyRecommenderIDWrapper getInstance() {
        if (instance == null) {
            instance = new TcyRecommenderIDWrapper();
        }
        return instance;
    }

    /** The id stored for the game, or Default_RecommenderID when none is stored. */
    public String getRecommenderIDByGameid(int gameId) {
        SharedPreferences sp = ProfileManager.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the game id as decimal text, so game 123 reads the entry "123".
        return sp.getString(String.valueOf(gameId), Default_RecommenderID);
    }
}
