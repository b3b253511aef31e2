/*
 * Runs before and after a game or host-app download, sitting between the download engine
 * (DownloadTask) and the game library. downloadBefore picks the URL, MD5 and update way, and
 * clears partial progress when the URL changes. downloadAfter checks the file's MD5 and reports
 * the result, then, for appType 2 packages, unzips the archive into a sibling temp folder. It
 * swaps that folder into the game folder with two renames, announces the install and may auto-open
 * the game. Both methods use the AppBean given to the constructor; the dialog code uses
 * loadingActivityClass, which the constructor resolves by reflection.
 */
package com.uc108.mobile.gamelibrary.download.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ct108.download.DownloadBroadcastManager;
import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadTask;
import com.ct108.download.GameStateBradge;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameDownloadExtraTask implements DownloadExtraTask {

    /**
     * Suffixes added to the game abbreviation to name sibling folders of the install folder, e.g.
     * update dir + "abc_temp/" for staging and update dir + "abc_toDelete/" for the old copy
     * during the swap.
     */
    private static final String TEMP_DIR = "_temp";
    private static final String TO_DELETE_DIR = "_toDelete";
    /**
     * Game whose download this instance handles; every hook and helper reads its package name,
     * abbreviation, version, type and links.
     */
    AppBean appBean;

    /**
     * Field initializers run before this body, so loadingActivity is already set here and
     * loadingActivityClass is still null. The lookup runs once per instance, and the field stays
     * null if the class cannot be found.
     */
    public GameDownloadExtraTask(AppBean appBean) {
        this.appBean = appBean;
        if (loadingActivityClass == null) {
            try {
                loadingActivityClass = Class.forName(loadingActivity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true on every failure path and on the game-running path, and false only after a
     * successful check that did not stop. For appType 1 that means right after the MD5 check; for
     * appType 2 it means after the full unzip and install steps.
     */
    @Override
    public boolean downloadAfter(DownloadTask task) {
        // The user task is completed only when the game no longer counts as needing an update. The
        // listener ignores both the result and any error.
        if (!GameUtils.isGameNeedUpdate(appBean,false)) {
            if (ApiManager.getHallApi().getIsInUserTaskTime()) {
                ApiManager.getProfileApi().completeTask(new ProfileApi.CompleteTaskInImplListener() {
                    @Override
                    public void onResult(int code, boolean b, String msg) {

                    }

                    @Override
                    public void onError() {

                    }
                }, 1, ApiManager.getProfileApi().getUserTaskStatusCodexiazaiyouxi());
            }
        }


        // Marks the task as installing and broadcasts it before the slow MD5 and unzip work, so
        // listeners see the state change first.
        task.setStatus(DownloadTask.STATUS_INSTALLING);
        DownloadBroadcastManager.getInstance().sendOnUpdateBroadcast(task);
        String md5 = task.getMd5();
        // checkFileMd5 also passes when no expected MD5 is known or the file is missing, so this
        // branch only runs on a real mismatch.
        if (!checkFileMd5(md5, task.getDownloadSavePath())) {
            showDownloadFieldDialog(task, appBean);
            String downloadFileMd5 = getFileMd5(task.getDownloadSavePath());
            CommonData commonData = new CommonData();
            commonData.resultCode = 2000;
            commonData.resultMsg = "MD5校验失败 : task md5 is " + md5 + " &&& file md5 is " + downloadFileMd5;
            commonData.packageName = task.getId();
            if (isTcy(task)) {
                BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
            } else {
                BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
            }
            task.setIsSilent(false);
            onGameDownloadEvent("download.checkmd5.failed",appBean,commonData.resultMsg);
            //文件已完整但校验失败，重试时从头下载
            task.setDownloadTotalSize(0);
            // Deleting the file together with the zeroed total size makes a retry download from
            // byte 0 instead of resuming a corrupt file.
            FileUtils.deleteFile(task.getDownloadSavePath());
            return true;
        }
        CommonData commonData = new CommonData();
        commonData.resultCode = 200;
        commonData.resultMsg = "download successed";
        commonData.packageName = task.getId();
        if (isTcy(task)) {
            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
        } else {
            BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
        }
        // While this game is running its files are left alone: the downloaded archive stays in
        // place and nothing is unzipped. Clearing the silent flag lets the later UI treat the
        // download as visible.
        if (GameStateBradge.isIngame && TextUtils.equals(GameStateBradge.gameAbbr, task.getId())) {
            task.setIsSilent(false);
            //说明 游戏正在运行。不在解压
            return true;
        }

        // Only appType 2 packages are unpacked here; other types skip straight to return false.
        if (appBean.appType == 2) {
            CommonData unzipCommonData = new CommonData();
            unzipCommonData.packageName = task.getId();
            unzipCommonData.requestUrl = task.getUrl();
            BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
            //解压
            boolean isUpdate = GameUtils.isPluginGameInstalled(appBean.gamePackageName);
            File gameFolder = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation + File.separator);
            File gameTempFolder = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation + TEMP_DIR + File.separator);
            File gameToDeleteFolder = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation + TO_DELETE_DIR + File.separator);
            // Recorded before any folder work, because the renames below change whether the game
            // folder exists.
            boolean gameFolderExits = FileUtils.isFileExists(gameFolder);
            //先将临时文件删除
            FileUtils.deleteDir(gameTempFolder);
            FileUtils.deleteDir(gameToDeleteFolder);


            // Update way 5 with an existing install: the current game folder is copied into temp
            // and the archive is unzipped on top of it, so the archive only has to carry changed
            // files.
            if (gameFolderExits && task.getUpdateWay() == 5) {//copy gameinfolder 到temp folder
                BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME_DETAIL_COPY);
                boolean copySuccess = FileUtils.copyFolder(gameFolder.getAbsolutePath(), gameTempFolder.getAbsolutePath());
                if (!copySuccess) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = "unzip fail copyFolder";
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail",appBean,unzipCommonData.resultMsg);
                    return true;
                }


                // A size mismatch between the copy and the original is only reported; the install
                // goes on with the copied folder.
                long gameFolderSize = getFolderSize(gameFolder);
                long gameTmpFolderSize = getFolderSize(gameTempFolder);
                if (gameFolderSize != gameTmpFolderSize) {
                    //文件miss
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME_COPY_MISSING_FILE);
                    onGameDownloadEvent("unzip_fail",appBean,"miss file");
                }

                BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME_DETAIL_COPY);
                //解压缩到 temp文件夹
                try {
                    // KITKAT is API 19; on newer devices unZipFilesV2 is used, otherwise the older
                    // unZipFiles routine.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ZipUtil.unZipFilesV2(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    } else {
                        ZipUtil.unZipFiles(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //安装失败
                    FileUtils.deleteDir(gameTempFolder);
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = e.toString();
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail",appBean,"exception:"+e.toString());
                    return true;
                }

                //解压之后将原来的文件夹改名
                boolean rename = gameFolder.renameTo(gameToDeleteFolder);
                // If moving the old folder aside fails, the game folder is untouched, so only the
                // temp folder is removed.
                if (!rename) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = "unzip fail gameDir.renameTo(gameToDeleteDir)";
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail",appBean,unzipCommonData.resultMsg);
                    return true;
                }

                // At this point the old install sits in toDelete; if this rename fails, the next
                // steps put it back so the game is not left without a folder.
                boolean rename2 = gameTempFolder.renameTo(gameFolder);
                if (!rename2) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    gameToDeleteFolder.renameTo(gameFolder);
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = "unzip fail tempDir.renameTo(gameDir)";
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail",appBean,unzipCommonData.resultMsg);
                    return true;
                }

                //改名之后将delete目录删除
                FileUtils.deleteDir(gameToDeleteFolder);
                FileUtils.deleteDir(gameTempFolder);
                unzipCommonData.resultCode = 200;
                unzipCommonData.resultMsg = "unzip successed";
                BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
            } else if (gameFolderExits) { //全量更新
                //解压缩到 temp文件夹
                try {
                    // Full update: the archive is unzipped into an empty temp folder and then
                    // swapped with the existing folder using the same rename steps as the
                    // incremental branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ZipUtil.unZipFilesV2(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    } else {
                        ZipUtil.unZipFiles(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //安装失败
                    FileUtils.deleteDir(gameTempFolder);
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = e.toString();
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail_full",appBean,"exception:"+e.toString());
                    return true;
                }

                //解压之后将原来的文件夹改名
                boolean rename = gameFolder.renameTo(gameToDeleteFolder);
                if (!rename) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = "unzip fail gameDir.renameTo(gameToDeleteDir)";
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail_full",appBean,unzipCommonData.resultMsg);
                    return true;
                }

                boolean rename2 = gameTempFolder.renameTo(gameFolder);
                if (!rename2) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    gameToDeleteFolder.renameTo(gameFolder);
                    unzipCommonData.resultMsg = "unzip fail tempDir.renameTo(gameDir)";
                    unzipCommonData.resultCode = 2000;
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail_full",appBean,unzipCommonData.resultMsg);
                    return true;
                }

                //改名之后将delete目录删除
                FileUtils.deleteDir(gameToDeleteFolder);
                FileUtils.deleteDir(gameTempFolder);
                unzipCommonData.resultCode = 200;
                unzipCommonData.resultMsg = "unzip successed";
                BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
            } else {
                //解压缩到 temp文件夹
                try {
                    // First install: there is no old folder, so after unzipping, the temp folder
                    // is simply renamed into place with no toDelete step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ZipUtil.unZipFilesV2(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    } else {
                        ZipUtil.unZipFiles(task.getDownloadSavePath(), gameTempFolder.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //安装失败
                    FileUtils.deleteDir(gameTempFolder);
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = e.toString();
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail_download",appBean,"exception:"+e.toString());
                    return true;
                }

                boolean rename2 = gameTempFolder.renameTo(gameFolder);
                if (!rename2) {
                    FileUtils.deleteDir(gameTempFolder);
                    //安装失败
                    unzipCommonData.resultCode = 2000;
                    unzipCommonData.resultMsg = "unzip fail tempDir.renameTo(gameDir)";
                    BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
                    onGameDownloadEvent("unzip_fail_download",appBean,unzipCommonData.resultMsg);
                    return true;
                }

                unzipCommonData.resultCode = 200;
                unzipCommonData.resultMsg = "unzip successed";
                BasicEventUtil.onPoint(EventType.UPZIP_DOWNLOAD_GAME, unzipCommonData);
            }
            // The upgrade or install event is picked from the isUpdate value taken before
            // unzipping.
            if (isUpdate) {
                EventUtil.onGameEvent("upgradesuccess", appBean.gamePackageName, 2);
            } else {
                EventUtil.onGameEvent("installsuccess", appBean.gamePackageName, 2);
            }
            // The archive is removed only after a successful install; every failure return above
            // leaves it on disk.
            File downloadFile = new File(task.getDownloadSavePath());
            downloadFile.delete();
            // Refreshes the installed plugin list, then sends a PACKAGE_ADDED-style broadcast
            // carrying the package name so listeners react as if an APK were installed.
            GameCacheManager.getInstance().initInstallPluginGame();
            GameBroadCastManager.getInstance().sendBroadcast("android.intent.action.PACKAGE_ADDED", appBean.gamePackageName);
            // Stores 1 under the game's package name in the library config.
            GameLibraryConfigManager.getInstance().setIntValue(appBean.gamePackageName, 1);

            //打开游戏
            autoOpenGame(task, appBean);
        }
        return false;
    }

    /**
     * Adds up the byte lengths of all files under the folder by recursing into subfolders; an
     * empty folder gives 0.
     */
    private long getFolderSize(File folder) {
        long size = 0;
        File[] listFiles = folder.listFiles();

        for (File iFile : listFiles) {
            size += iFile.isFile() ? iFile.length() : getFolderSize(iFile);
        }
        return size;
    }

    /**
     * 返回true 表示结束下载，false表示继续下载
     *
     * @param task
     * @return
     */
    @Override
    public boolean downloadBefore(DownloadTask task) {
        // The host app's own package is routed to the TCY app URL check; every other package goes
        // through the game update check.
        if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
            return checkTcyappDownloadUrl(task);
        } else {
            return checkGameDownloadUrl(task);
        }
    }


    /**
     * Opens the game only when aggregation is on, the home page is not paused, the task is not
     * silent, and no other download is running. With two or more running tasks it stops; with one,
     * that task's id must equal this game's package name.
     */
    private void autoOpenGame(DownloadTask task, AppBean appBean) {
        if (!ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        //父页面暂停
        if (GameLibraryConfigManager.getInstance().getBooleanValue("is_home_pause")) {
            return;
        }
        if (task == null) {
            return;
        }
        //静默更新
        if (task.getIsSilent()) {
            return;
        }

        List<DownloadTask> runningTasks = GameDownloadManager.getInstance().getRunningTasks();

        if (CollectionUtils.isNotEmpty(runningTasks) && runningTasks.size() > 1) {
            return;
        }

        if (CollectionUtils.isNotEmpty(runningTasks) && runningTasks.size() == 1) {
            if (!(TextUtils.equals(runningTasks.get(0).getId(), appBean.gamePackageName))) {
                return;
            }
        }

        // Posted to the main thread because the showing activity is used to open the game or to
        // show the TCY app update dialog.
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (GameUtils.isTcyAppNeedUpdate(ActivityUtils.getShowingActivity(), appBean)) {
                    ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog(ActivityUtils.getShowingActivity());
                } else {
                    //打开游戏
                    GameUtils.openGame(ActivityUtils.getShowingActivity(), appBean);
                }
            }
        });

    }


    /**
     * Always returns false, so the host-app download always goes on. The URL comparison runs
     * before setUrl so progress is reset when the configured link differs, and an empty link keeps
     * the old URL.
     */
    private boolean checkTcyappDownloadUrl(DownloadTask task) {
        String oldDownloadUrl = task.getUrl();
        String tcyappLink = GameLibraryConfigManager.getInstance().getStringValue("TCYAPP_UPDATE_URL");
        checkNewUrl(task, oldDownloadUrl, tcyappLink);
        if (!TextUtils.isEmpty(tcyappLink)) {
            task.setUrl(tcyappLink);
        }
        return false;
    }

    /**
     * Returns true to stop the download when the update request gives null, or when it lacks a
     * link, an update way or a version. Otherwise it sets URL, MD5 and update way on the task and
     * returns false.
     */
    private boolean checkGameDownloadUrl(DownloadTask task) {
        String oldDownloadUrl = task.getUrl();
        String downloadLink = null;
        int updateWay;
        String latestVer;
        String md5;
        if (GameUtils.isGameNeedUpdate(appBean,false)) {
            if (2 == appBean.appType) {
                // A type 2 game that is not installed has nothing to patch, so the full package
                // link and its MD5 are used without asking the server.
                if (!GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
                    downloadLink = appBean.tcyAppDownloadLink;
                    task.setUrl(appBean.tcyAppDownloadLink);
                    task.setMd5(appBean.md5);
                    checkNewUrl(task, oldDownloadUrl, downloadLink);
                    return false;
                }
            }
            JSONObject gameUpdateJson = GameRequestManager.getGameUpdateUrl(appBean);
            if (gameUpdateJson == null) {
                return true;
            }
            downloadLink = gameUpdateJson.optString("Download");
            updateWay = gameUpdateJson.optInt("UpdateWay");
            latestVer = gameUpdateJson.optString("VersionNo");
            // The server MD5 replaces the task's only when the response has the key; otherwise the
            // earlier value is kept.
            if (gameUpdateJson.has("Md5")) {
                md5 = gameUpdateJson.optString("Md5");
                task.setMd5(md5);
            }
            if (TextUtils.isEmpty(downloadLink) || updateWay == 0 || TextUtils.isEmpty(latestVer)) {
                return true;
            }
            // When the server version differs from the installed one and VersionUtils.isNewVersion
            // rejects the pair, the server link is dropped. The task falls back to the full
            // package, with update way 3 for type 2 and 2 for type 1.
            if (!latestVer.equals(appBean.gameVersion) && !VersionUtils.isNewVersion(appBean.gameVersion, latestVer)) {
                if (2 == appBean.appType) {
                    updateWay = 3;
                    task.setUpdateWay(updateWay);
                } else if (1 == appBean.appType) {
                    updateWay = 2;
                    task.setUpdateWay(updateWay);
                }
                downloadLink = appBean.tcyAppDownloadLink;
                task.setUrl(downloadLink);
                task.setMd5(appBean.md5);
            } else {
                // Normal case: the server's link and update way are used; for type 2 the way
                // chooses the unzip branch later (5 = patch onto a copy).
                task.setUrl(downloadLink);
                task.setUpdateWay(updateWay);
            }
        } else {
            // No update needed, which also covers a fresh download: the full package link and its
            // MD5 from the bean are used.
            downloadLink = appBean.tcyAppDownloadLink;
            task.setUrl(appBean.tcyAppDownloadLink);
            task.setMd5(appBean.md5);
        }
        checkNewUrl(task, oldDownloadUrl, downloadLink);
        return false;
    }

    /**
     * When both URLs are non-empty and differ, progress, speed and total size are zeroed and the
     * partial file is deleted, so bytes from the old URL are not resumed into the new file.
     */
    private void checkNewUrl(DownloadTask task, String oldDownloadUrl, String downloadLink) {
        if (!TextUtils.isEmpty(oldDownloadUrl) && !TextUtils.isEmpty(downloadLink) && !oldDownloadUrl.equals(downloadLink)) {
            task.setDownloadFinishedSize(0);
            task.setDownloadSpeed(0);
            task.setDownloadTotalSize(0);
            if (task.getDownloadSavePath() != null) {
                FileUtils.deleteFile(task.getDownloadSavePath());
            }
        }
    }

    /**
     * Returns true, meaning accepted, when the expected MD5 or the path is empty or the file does
     * not exist. Otherwise it compares the padded file digest with md5, and the match is
     * case-sensitive.
     */
    private boolean checkFileMd5(String md5, String filePath) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath)) {
            return true;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            }
            String fileMd5 = FileUtils.getFileMD5(file);
            fileMd5 = inflateMD5(fileMd5);
            if (TextUtils.equals(md5, fileMd5)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Gives a readable reason string in place of a digest when the path is empty or the file is
     * missing, for use in the failure report.
     */
    private String getFileMd5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "filepath is null";
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return "file not exits";
            }
            String fileMd5 = FileUtils.getFileMD5(file);
            fileMd5 = inflateMD5(fileMd5);
            return fileMd5;
        }
    }

    /**
     * 如果md5的长度小于32位，在前面补0
     *
     * @param md5
     * @return
     */
    private String inflateMD5(String md5) {
        // Example: a 30-character digest becomes 31, and since 31 is between 16 and 32 it recurses
        // to 32 and returns. A 16-character value is left unchanged, and a 14-character one
        // becomes 15 and returns because 15 is not above 16.
        if (!TextUtils.isEmpty(md5) && md5.length() != 32 && md5.length() != 16) {
            md5 = "0" + md5;
            if (md5.length() < 32 && md5.length() > 16) {
                return inflateMD5(md5);
            }
        }
        return md5;
    }

    /**
     * md5校验失败的 提示框
     *
     * @param task
     */
    private void showDownloadFieldDialog(DownloadTask task, AppBean appBean) {
        // Silent updates only log the failure, with no dialog or broadcast.
        if (task.getIsSilent()) {
            LogUtil.e(appBean.gameAbbreviation + " 静默更新下载校验失败");
            return;
        }
        final Activity activity = ActivityUtils.getShowingActivity();
        // When GameUtils.isPlatformActExists() is true, the message goes out as a global broadcast
        // with the text under "content" and no dialog is built here.
        if (GameUtils.isPlatformActExists()) {
            String contentText = String.format("游戏%s下载出错，请重试\n（若重试仍然出错，请切换网络后再试）", appBean.gameName);
            Intent intentShare = new Intent();
            intentShare.putExtra("content", contentText);
            intentShare.setAction(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME);
            BroadcastManager.getInstance().sendGlobalBroadcast(intentShare);
        } else if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built lazily through createDialog, so it uses whichever
                    // activity is showing when DialogUtil finally shows it, and it may return
                    // null.
                    DialogBean dialogBean = new DialogBean(DialogBean.DialogType.GAME_DOWNLOAD_FIELD, 6, activity) {
                        @Override
                        public Dialog createDialog() {
                            return createDownloadFieldDialog(appBean);
                        }
                    };
                    dialogBean.setGlobal(true);
                    // On a loading activity the dialog is shown at once; elsewhere DialogUtil
                    // decides whether to show it now or queue it.
                    if (isSubClass(activity.getClass(), loadingActivityClass)) {
                        dialogBean.showDialog();
                    } else {
                        if (DialogUtil.needShowDialog(dialogBean)) {
                            dialogBean.showDialog();
                        } else {
                            DialogUtil.addDialogList(dialogBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when no activity is showing. The dialog cannot be cancelled by touch, and it
     * captures the activity that is showing when it is created.
     */
    private Dialog createDownloadFieldDialog(AppBean appBean) {
        final Activity activity = ActivityUtils.getShowingActivity();
        if (activity == null) {
            return null;
        }
        HallAlertDialog dialog = new HallAlertDialog.Builder(activity)
                .setTitle("提示")
                .setDescription(String.format("游戏%s下载出错，请重试\n（若重试仍然出错，请切换网络后再试）", appBean.gameName))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DialogUtil.dialogDismiss(DialogBean.DialogType.GAME_DOWNLOAD_FIELD);

                        // Dismissing the dialog over a loading activity also finishes that
                        // activity.
                        if (isSubClass(activity.getClass(), loadingActivityClass)) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        // Back dismisses the dialog except over a loading activity; returning false leaves the key
        // event unconsumed.
        dialog.setOnBackPressed(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isSubClass(activity.getClass(), loadingActivityClass)) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Walks type's superclass chain and returns true once clazz is assignable from the current
     * class; reaching Object returns false.
     */
    private boolean isSubClass(Class type, Class clazz) {
        if (type.equals(Object.class)) {
            return false;
        } else if (clazz.isAssignableFrom(type)) {
            return true;
        }
        return isSubClass(type.getSuperclass(), clazz);
    }

    /**
     * True when the task id equals the host app's package name, i.e. the host app itself is
     * downloading; this picks the TCY event type.
     */
    private boolean isTcy(DownloadTask task) {
        return TextUtils.equals(GameUtils.getPackageName(), task.getId());
    }

    /**
     * Sends eventId with message, abbreviation, package, version and name; it does nothing when
     * appBean is null.
     */
    private void onGameDownloadEvent(String eventId, AppBean appBean, String info) {
        if (appBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("message", info);
        map.put("abbr", appBean.gameAbbreviation);
        map.put("package", appBean.gamePackageName);
        map.put("version", appBean.gameVersion);
        map.put("gameName", appBean.gameName);
        EventUtil.onEvent(eventId, map);
    }

    private String filterJJDW = "jjdw";

    /**
     * Fully qualified name resolved in the constructor; dialogs treat this class and its
     * subclasses differently.
     */
    private String loadingActivity = "com.uc108.mobile.gamecenter.ui.BaseGameLoadingActivity";
    private final String homeActivityStr = "GameAggregationHomeActivity";
    private Class loadingActivityClass;
}
