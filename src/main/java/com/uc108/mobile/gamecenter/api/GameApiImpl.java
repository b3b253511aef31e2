/*
 * Implements two GameApi calls: one opens a URL with a title in EventWebActivity, and the other
 * records an H5 game as played when its cached entry exists.
 */
package com.uc108.mobile.gamecenter.api;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.api.game.GameApi;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * The app's own GameApi, handed out by ApiManager.
 */
public class GameApiImpl implements GameApi {
    /**
     * The appType value that marks an H5 game in AppBean; openNewGameInH5 ignores games of any
     * other type.
     */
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
        // Only games already in GameCacheManager can be recorded, so an unknown id or a non-H5
        // game does nothing.
        AppBean game = GameCacheManager.getInstance().getAppCacheById(appId);
        if (game != null && game.appType == APP_TYPE_H5) {
            GameUtils.addPlayedH5Game(game);
        }
    }
}
