package com.uc108.mobile.basecontent.module;

import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;

/**
 * Starts the app's feature modules (the game process at its creation, the hall's process when its
 * home opens): the game library loads its cached catalogue and asks the server for the current
 * game list.
 */
public class ModuleManager {
    /**
     * Created eagerly with the class. It holds no state.
     */
    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void onApplicationCreate() {
        // The cached catalogue is loaded before the server request is made.
        GameCacheManager.getInstance().initAppBeanCache();
        GameRequestManager.getInstance().getListAllGame(false, false);
    }
}
