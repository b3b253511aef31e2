package com.uc108.mobile.gamelibrary.download;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.ct108.download.GameStateBradge;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.task.GameDownloadExtraTask;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The game library's entry for downloads: one {@link DownloadTask} per game (its id is the
 * package name), run by {@link CtDownloadManager} with a {@link GameDownloadExtraTask}.
 */
public class GameDownloadManager {
    /**
     * Shared-preference set of packages downloaded as APKs (appType 1). This class only ever adds
     * to it.
     */
    private static final String DOWNLOAD_APK_GAME_LIST = "download_apk_game_List";
    private static final GameDownloadManager instance = new GameDownloadManager();

    public static GameDownloadManager getInstance() {
        return instance;
    }

    /** @return the game's task, or null when it has none */
    public DownloadTask getDownloadTask(String packageName) {
        return CtDownloadManager.getInstance().getDownloadTask(packageName);
    }

    /** The catalogue games of all tasks, finished (installed) ones too. */
    public List<AppBean> getAllDownloadGame() {
        List<AppBean> games = new ArrayList<>();
        for (DownloadTask task : CtDownloadManager.getInstance().getAllTasks()) {
            // A task whose id names no cached game is left out of the list.
            AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
            if (appBean != null) {
                games.add(appBean);
            }
        }
        return games;
    }

    public List<DownloadTask> getRunningTasks() {
        return CtDownloadManager.getInstance().getRunningTasks();
    }

    public void pauseDownload(String packageName) {
        CtDownloadManager.getInstance().pauseDownload(packageName);
    }

    /**
     * Downloads (or updates) the game from scratch; its extra task picks the full or
     * incremental URL first.
     *
     * @param silent a background update: no dialog and no auto-open
     */
    public DownloadTask downloadGame(AppBean appBean, boolean silent) {
        DownloadTask old = getDownloadTask(appBean.gamePackageName);
        // The old task is cancelled first, so at most one task per package id exists and the new
        // one starts over.
        if (old != null) {
            CtDownloadManager.getInstance().cancelDownload(old);
        }
        DownloadTask task = new DownloadTask(appBean.gamePackageName, appBean.tcyAppDownloadLink, appBean.md5,
                appBean.gameVersion, new GameDownloadExtraTask(appBean));
        task.setIsSilent(silent);
        // Only APK games (type 1) are recorded in the download list. Plugin and other games are
        // not.
        if (appBean.appType == 1) {
            GameLibraryConfigManager.getInstance().addToStringSet(DOWNLOAD_APK_GAME_LIST, appBean.gamePackageName);
        }
        start(task);
        return task;
    }

    /** Goes on with the game's paused task where its file stopped, or starts one. */
    public void resumeDownload(AppBean appBean) {
        DownloadTask task = getDownloadTask(appBean.gamePackageName);
        if (task == null) {
            downloadGame(appBean, false);
            return;
        }
        // A task without an extra task is given a fresh one for this game before it runs.
        if (task.getExtraTask() == null) {
            task.setExtraTask(new GameDownloadExtraTask(appBean));
        }
        start(task);
    }

    /**
     * The game runs in its own process, which can't clear the hall's in-game flag: a game counts
     * as running while that process is.
     */
    private static void start(DownloadTask task) {
        // A stale in-game flag is cleared when the game process is gone, before the download is
        // started.
        if (GameStateBradge.isIngame && !GameUtils.isPlatformActExists()) {
            GameStateBradge.isIngame = false;
        }
        CtDownloadManager.getInstance().startDownload(task);
    }
}
