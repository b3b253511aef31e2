package com.uc108.mobile.gamelibrary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ct108.download.DownloadTask;
import com.ct108.download.GameStateBradge;
import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Game state and actions for the game screens: installed, needs update, download, open.
 */
public class GameUtils {
    /**
     * These are distinct bits, but getOperateState returns exactly one of them at a time.
     */
    public static final int STATE_NOT_DOWNLOADED = 4;
    public static final int STATE_NEED_UPDATE = 8;
    public static final int STATE_DOWNLOADING = 16;
    public static final int STATE_PAUSED = 32;
    public static final int STATE_READY = 64;

    /** Runtime activity that plays plugin games, and the H5 game screen. */
    static final String PLATFORM_ACTIVITY = "com.uc108.mobile.runtime.PlatformActivity";
    static final String H5_ACTIVITY = "com.ct108.h5game.H5GameActivity";

    /** The id of the hall's own catalogue entry and self-update task (as Downloader.isTcy). */
    public static String getPackageName() {
        String packageName = CtGlobalDataCenter.applicationContext.getPackageName();
        // On that channel a ".game" suffix is added, so the id differs from the app's own package
        // name.
        if (CT108SDKManager.getInstance().getConfigurator().isTcyChannel()) {
            return packageName + ".game";
        }
        return packageName;
    }

    /** The AppConfig.json of the plugin game in Update/folderName, or null when unreadable. */
    public static JSONObject readAppJson(Context context, String folderName) {
        // The update directory is joined with no separator added, so it must end with one.
        File file = new File(BusinessUtils.getUpdateDirectory(context) + folderName + "/AppConfig.json");
        String json = FileUtils.readString(file);
        try {
            // A missing file and malformed JSON both give null.
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Games of the "dwc" family are left out of the player's own list. */
    public static boolean isDWC(String abbr) {
        // A case-insensitive prefix match: "DWCabc" counts, "abcdwc" does not.
        return abbr != null && abbr.toLowerCase().startsWith("dwc");
    }

    public static boolean isGameInstalled(AppBean appBean) {
        if (appBean == null) {
            return false;
        }
        // H5 games have no installed version. They count as installed once played (see
        // addPlayedH5Game).
        if (appBean.appType == 3) {
            return GameCacheManager.getInstance().getInstallH5Game(appBean.gamePackageName) != null;
        }
        return installed(appBean) != null;
    }

    public static boolean isPluginGameInstalled(String packageName) {
        return GameCacheManager.getInstance().getInstallPluginGame(packageName) != null;
    }

    public static boolean isGameNeedUpdate(AppBean appBean) {
        return isGameNeedUpdate(appBean, false);
    }

    /**
     * @param orNotInstalled true also counts a game that is not installed
     * @return true when the catalogue has a later version than the installed one
     */
    public static boolean isGameNeedUpdate(AppBean appBean, boolean orNotInstalled) {
        InstallGame installGame = installed(appBean);
        if (installGame == null) {
            // Also reached for H5 and other types, since installed() covers only types 1 and 2.
            return orNotInstalled;
        }
        // The installed version comes first, the catalogue version second, as isTcyAppNeedUpdate
        // passes (hall, minimum).
        return VersionUtils.isNewVersion(installGame.versionName, appBean.gameVersion);
    }

    /** @return true when the game needs a newer hall than this one */
    public static boolean isTcyAppNeedUpdate(Context context, AppBean appBean) {
        // An empty minHallVersion means the game sets no minimum.
        return appBean != null && !TextUtils.isEmpty(appBean.minHallVersion)
                && VersionUtils.isNewVersion(PackageUtilsInCommon.getVersionName(), appBean.minHallVersion);
    }

    /** True while the game process (where the runtime plays plugin games) is up. */
    public static boolean isPlatformActExists() {
        Context context = CtGlobalDataCenter.applicationContext;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. The game process then counts as gone.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only an exact "<package>:game" process name matches.
                if ((context.getPackageName() + ":game").equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return 1 when the game was started, 0 when it can't be (not installed, no launcher) */
    public static int openGame(Context context, AppBean appBean) {
        if (context == null || appBean == null) {
            return 0;
        }
        Intent intent = null;
        if (appBean.appType == 1) {
            // A game installed under a channel package is launched through that package.
            String packageName = TextUtils.isEmpty(appBean.installedChannelPackage)
                    ? appBean.gamePackageName : appBean.installedChannelPackage;
            // This is null when the package is missing or has no launcher activity, and the method
            // then returns 0.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else if (appBean.appType == 2 && isPluginGameInstalled(appBean.gamePackageName)) {
            intent = new Intent().setClassName(context, PLATFORM_ACTIVITY);
            intent.putExtra("LaunchAbbr", appBean.gameAbbreviation);
            // Started from the hall (mode 1 is a standalone game), from the plugin's folder.
            intent.putExtra("LaunchMode", 2);
            intent.putExtra("LaunchSubMode", 0);
            intent.putExtra("LaunchPath", BusinessUtils.getUpdateDirectory(context) + appBean.gameAbbreviation);
            // The flag is set before the start. GameDownloadManager.start clears it again once the
            // game process is gone.
            GameStateBradge.isIngame = true;
            // This holds the package name, not the abbreviation.
            GameStateBradge.gameAbbr = appBean.gamePackageName;
        } else if (appBean.appType == 3) {
            intent = new Intent().setClassName(context, H5_ACTIVITY);
            intent.putExtra("url", appBean.linkUrl);
            // The game is recorded as played before its screen opens, so it counts as installed
            // from now on.
            addPlayedH5Game(appBean);
        }
        if (intent == null) {
            return 0;
        }
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 1;
    }

    /** Puts an H5 game among the played ones, kept for GameCacheManager.initInstallH5Game. */
    public static void addPlayedH5Game(AppBean appBean) {
        GameLibraryConfigManager.getInstance().addToStringSet("h5_game_start_list", appBean.gamePackageName);
        GameCacheManager.getInstance().addInstallH5Game(appBean);
    }

    /** 4 not downloaded, 8 update available, 16 downloading, 32 paused, 64 ready (open or install). */
    public static int getOperateState(DownloadTask task, AppBean appBean) {
        // Task state comes first: a waiting, running, installing, paused or failed task hides the
        // installed state.
        if (task != null) {
            int status = task.getStatus();
            if (status == DownloadTask.STATUS_WAITING || status == DownloadTask.STATUS_DOWNLOADING
                    || status == DownloadTask.STATUS_INSTALLING) {
                return STATE_DOWNLOADING;
            }
            // A failed download shows as paused, so the same resume path handles it.
            if (status == DownloadTask.STATUS_PAUSED || status == DownloadTask.STATUS_FAILED) {
                return STATE_PAUSED;
            }
            // A downloaded APK file on disk is ready to install even before the package is
            // installed.
            if (appBean.appType == 1 && task.getDownloadSavePath() != null
                    && new File(task.getDownloadSavePath()).isFile()) {
                return STATE_READY;
            }
        }
        // A task in any other status falls through to the installed check.
        if (isGameInstalled(appBean)) {
            return isGameNeedUpdate(appBean) ? STATE_NEED_UPDATE : STATE_READY;
        }
        return STATE_NOT_DOWNLOADED;
    }

    public static void downloadGame(Context context, AppBean appBean) {
        GameDownloadManager.getInstance().downloadGame(appBean, false);
    }

    /**
     * Same as downloadGame: a fresh, non-silent download. The context is not used.
     */
    public static void updateGame(Context context, AppBean appBean) {
        GameDownloadManager.getInstance().downloadGame(appBean, false);
    }

    public static void resumeGame(Context context, AppBean appBean) {
        GameDownloadManager.getInstance().resumeDownload(appBean);
    }

    private static InstallGame installed(AppBean appBean) {
        if (appBean == null) {
            return null;
        }
        // Type 1 is an APK and type 2 a plugin. Other types have no install record here.
        if (appBean.appType == 1) {
            return GameCacheManager.getInstance().getInstallApkGame(appBean.gamePackageName);
        }
        if (appBean.appType == 2) {
            return GameCacheManager.getInstance().getInstallPluginGame(appBean.gamePackageName);
        }
        return null;
    }
}
