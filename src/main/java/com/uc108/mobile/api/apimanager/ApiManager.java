/*
 * Lazily creates and caches one implementation per module API, so every caller gets the same
 * instance for the life of the process. Each getter is synchronized on the class, so two threads
 * asking at once cannot build two instances, and all getters share that one lock.
 */
package com.uc108.mobile.api.apimanager;

import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.api.game.GameApi;
import com.uc108.mobile.api.gameaggregation.GameAggregationApi;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.gamecenter.api.FriendApiImpl;
import com.uc108.mobile.gamecenter.api.GameAggregationApiImpl;
import com.uc108.mobile.gamecenter.api.GameApiImpl;
import com.uc108.mobile.gamecenter.api.HallApiImpl;
import com.uc108.mobile.gamecenter.api.ProfileApiImpl;

/**
 * Hands out the app's implementation of each module API; each is created on first use.
 */
public class ApiManager {
    /** When the process started, for the start-up timing log. */
    public static long startTime = System.currentTimeMillis();

    /**
     * Each field stays null until its getter first runs; only the getters below write them.
     */
    private static HallApi hallApi;
    private static FriendApi friendApi;
    private static ProfileApi profileApi;
    private static GameApi gameApi;
    private static GameAggregationApi gameAggregationApi;

    /**
     * The first call constructs HallApiImpl; later calls return that same object.
     */
    public static synchronized HallApi getHallApi() {
        if (hallApi == null) {
            hallApi = new HallApiImpl();
        }
        return hallApi;
    }

    /**
     * Same lazy pattern as getHallApi; a constructor that throws leaves the field null, so the
     * next call tries again.
     */
    public static synchronized FriendApi getFriendApi() {
        if (friendApi == null) {
            friendApi = new FriendApiImpl();
        }
        return friendApi;
    }

    public static synchronized ProfileApi getProfileApi() {
        if (profileApi == null) {
            profileApi = new ProfileApiImpl();
        }
        return profileApi;
    }

    public static synchronized GameApi getGameApi() {
        if (gameApi == null) {
            gameApi = new GameApiImpl();
        }
        return gameApi;
    }

    public static synchronized GameAggregationApi getGameAggregationApi() {
        if (gameAggregationApi == null) {
            gameAggregationApi = new GameAggregationApiImpl();
        }
        return gameAggregationApi;
    }
}
