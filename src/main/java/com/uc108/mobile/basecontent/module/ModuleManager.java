package com.uc108.mobile.basecontent.module;

import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;

/**
 * Starts the app's feature modules when the application is created: the game library loads its
 * cached catalogue and asks the server for the current game list.
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void onApplicationCreate() {
        GameCacheManager.getInstance().initAppBeanCache();
        GameRequestManager.getInstance().getListAllGame(false, false);
    }
}
