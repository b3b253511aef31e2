package com.uc108.mobile.gamelibrary.cache;

/**
 * The game search's index of the game cache. Nothing in this app searches games (the home's
 * search box only shows the hot word), so there is no index to rebuild.
 */
public class SearchGameCacheManager {
    /**
     * Calling initSearchkeyMap is always harmless, because it does nothing.
     */
    private static final SearchGameCacheManager instance = new SearchGameCacheManager();

    public static SearchGameCacheManager getInstance() {
        return instance;
    }

    /** Called when the game cache changes. */
    public void initSearchkeyMap() {
    }
}
