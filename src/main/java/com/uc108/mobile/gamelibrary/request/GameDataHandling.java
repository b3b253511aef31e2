/*
 * Rewrites flags and links on every cached AppBean in place from four server lists. handData
 * parses each JSON string, falling back to an empty list or object when it can't, then resets each
 * game's black flags and switch links before setting them again. Because of that reset, a game
 * dropped from a list loses its flag on the next call.
 */
package com.uc108.mobile.gamelibrary.request;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Applies the server's side lists to the cached games: start counts, switched (redirected)
 * games, the hall's black list and the my-games black list.
 */
public class GameDataHandling {
    private static final GameDataHandling instance = new GameDataHandling();

    public static GameDataHandling getInstance() {
        return instance;
    }

    /**
     * @param spcialGame      {"package": startCount, ...}
     * @param switchGameList  [{"source": package, "target": package}, ...]
     * @param blackAppBeans   [package, ...] hidden from the hall
     * @param myGameBlackList [package, ...] hidden from the player's own list
     */
    public void handData(String spcialGame, String switchGameList, String blackAppBeans, String myGameBlackList) {
        JSONObject startNums = parseObject(spcialGame);
        Set<String> black = parseSet(blackAppBeans);
        Set<String> myBlack = parseSet(myGameBlackList);
        for (AppBean appBean : GameCacheManager.getInstance().getAllAppBeans()) {
            // The game's own count is the fallback, so a game absent from the map keeps it; with
            // {"a": 5} game a gets 5 and the rest are unchanged.
            appBean.startNum = startNums.optInt(appBean.gamePackageName, appBean.startNum);
            appBean.isBlackGame = black.contains(appBean.gamePackageName);
            appBean.isMyBlackGame = myBlack.contains(appBean.gamePackageName);
            // Links are cleared first so a switch the server removed doesn't linger after the loop
            // below.
            appBean.targetPackageName = null;
            appBean.sourcePackageName = null;
        }
        JSONArray switches = parseArray(switchGameList);
        for (int i = 0; i < switches.length(); i++) {
            JSONObject item = switches.optJSONObject(i);
            AppBean source = item == null ? null : GameCacheManager.getInstance().getAppCache(item.optString("source"));
            AppBean target = item == null ? null : GameCacheManager.getInstance().getAppCache(item.optString("target"));
            // A pair applies only when both games are cached; {"source": "a", "target": "b"} sets
            // a.targetPackageName to b and b.sourcePackageName to a.
            if (source != null && target != null) {
                source.targetPackageName = target.gamePackageName;
                target.sourcePackageName = source.gamePackageName;
            }
        }
    }

    private static Set<String> parseSet(String json) {
        Set<String> set = new HashSet<>();
        JSONArray array = parseArray(json);
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    private static JSONArray parseArray(String json) {
        try {
            // Null or malformed text gives an empty array, so a missing list clears that flag on
            // every game.
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject parseObject(String json) {
        try {
            // An empty object here leaves every start count as it was.
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
