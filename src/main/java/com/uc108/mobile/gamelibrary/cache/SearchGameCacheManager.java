package com.uc108.mobile.gamelibrary.cache;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds games by name or abbreviation, from an index of the game cache.
 */
public class SearchGameCacheManager {
    private static final SearchGameCacheManager instance = new SearchGameCacheManager();

    /** Lower-case search key (name, abbreviation) to package name. */
    private volatile Map<String, String> searchKeyMap = new ConcurrentHashMap<>();

    public static SearchGameCacheManager getInstance() {
        return instance;
    }

    /** Rebuilds the index from the cached games (not black-listed or off ones). */
    public void initSearchkeyMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (AppBean appBean : GameCacheManager.getInstance().getAllAppBeans()) {
            if (appBean.isBlackGame || appBean.isOff) {
                continue;
            }
            for (String key : new String[]{appBean.gameName, appBean.gameAbbreviation}) {
                if (key != null && !key.isEmpty()) {
                    map.put(key.toLowerCase(Locale.ROOT), appBean.gamePackageName);
                }
            }
        }
        searchKeyMap = map;
    }

    /** The cached games whose name or abbreviation contains the keyword. */
    public List<AppBean> search(String keyword) {
        List<AppBean> result = new ArrayList<>();
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, String> entry : searchKeyMap.entrySet()) {
            AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getValue());
            if (entry.getKey().contains(needle) && appBean != null && !result.contains(appBean)) {
                result.add(appBean);
            }
        }
        return result;
    }
}
