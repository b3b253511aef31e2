package com.uc108.mobile.gamecenter.api;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.api.game.GameApi;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's own GameApi, handed out by ApiManager.
 */
public class GameApiImpl implements GameApi {
    /** Packages of the H5 games started in the hall, read back by GameCacheManager.initInstallH5Game. */
    private static final String H5_GAME_START_LIST = "h5_game_start_list";
    private static final int APP_TYPE_H5 = 3;

    @Override
    public void showEventWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, EventWebActivity.class);
        intent.putExtra(EventWebActivity.EXTRA_URL, url);
        intent.putExtra(EventWebActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void openNewGameInH5(String appId) {
        List<AppBean> games = GameDBManager.getAppBeans();
        if (games == null) {
            return;
        }
        for (AppBean game : games) {
            if (appId.equals(game.appId) && game.appType == APP_TYPE_H5) {
                GameLibraryConfigManager config = GameLibraryConfigManager.getInstance();
                Set<String> started = config.getSetStringValue(H5_GAME_START_LIST);
                if (started == null) {
                    started = new HashSet<String>();
                }
                started.add(game.gamePackageName);
                config.setStringSetValue(H5_GAME_START_LIST, started);
                return;
            }
        }
    }
}
