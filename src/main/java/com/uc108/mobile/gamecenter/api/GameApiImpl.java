package com.uc108.mobile.gamecenter.api;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.api.game.GameApi;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;

/**
 * The app's own GameApi, handed out by ApiManager.
 */
public class GameApiImpl implements GameApi {
    @Override
    public void showEventWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, EventWebActivity.class);
        intent.putExtra(EventWebActivity.EXTRA_URL, url);
        intent.putExtra(EventWebActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void openNewGameInH5(String appId) {
    }
}
