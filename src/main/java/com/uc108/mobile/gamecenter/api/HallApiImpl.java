package com.uc108.mobile.gamecenter.api;

import android.app.Activity;

import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.gamelibrary.R;

/**
 * The app's own HallApi, handed out by ApiManager.
 */
public class HallApiImpl implements HallApi {
    // Game library (part 4).
    private volatile boolean inUserTaskTime;
    private volatile boolean gameBuildOrInitOrDownload;

    @Override
    public void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new HallAlertDialog.Builder(activity)
                .setTitle("提示")
                .setDescription("该游戏需要新版大厅，请先更新大厅")
                .setPositiveButton(R.string.sure, null)
                .create()
                .show();
    }

    @Override
    public boolean getIsInUserTaskTime() {
        return inUserTaskTime;
    }

    /** The task module sets this while the user's tasks are open. */
    public void setIsInUserTaskTime(boolean inUserTaskTime) {
        this.inUserTaskTime = inUserTaskTime;
    }

    @Override
    public void setGameBuildOrInitOrDownload(boolean gameBuildOrInitOrDownload) {
        this.gameBuildOrInitOrDownload = gameBuildOrInitOrDownload;
    }

    public boolean isGameBuildOrInitOrDownload() {
        return gameBuildOrInitOrDownload;
    }
}
