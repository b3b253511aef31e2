/*
 * Implements HallApi for the game library, start-up and the home page. Some calls return fixed
 * answers, and the log SDK settings are built from the package name, version and channel.
 * Home-page state (last unread invite, new-message flag, unread chat time, search hint) is kept in
 * one SharedPreferences file. Hot search keywords come from an HTTP request, download progress is
 * turned into a percentage, and APKs are installed through a PackageInstaller session. Every call
 * that touches storage, HTTP or install reads CtGlobalDataCenter.applicationContext, so it must be
 * set first.
 */
package com.uc108.mobile.gamecenter.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import com.ct108.download.DownloadTask;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.gamelibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's own HallApi, handed out by ApiManager.
 */
public class HallApiImpl implements HallApi {
    // Game library.

    @Override
    public void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity) {
        // A missing or finishing activity can't host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog has only an OK button with no listener, so it informs and does nothing else.
        new HallAlertDialog.Builder(activity)
                .setTitle("提示")
                .setDescription("该游戏需要新版大厅，请先更新大厅")
                .setPositiveButton(R.string.sure, null)
                .create()
                .show();
    }

    /** The user-task screens are not in this app, so their time never runs. */
    @Override
    public boolean getIsInUserTaskTime() {
        return false;
    }

    /** Nothing in this app waits for the game library's build, init or download. */
    @Override
    public void setGameBuildOrInitOrDownload(boolean gameBuildOrInitOrDownload) {
    }

    // Start-up.

    @Override
    public HashMap<String, Object> getLogsdkHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        // appCode is the package name, and debug is the inverse of RequestUtils.IS_RELEASE, so it
        // is true in any non-release build.
        map.put("appCode", CtGlobalDataCenter.applicationContext.getPackageName());
        map.put("appVersion", PackageUtilsInCommon.getVersionName());
        map.put("channelId", ChannelUtils.getTcyChannel());
        map.put("debug", !RequestUtils.IS_RELEASE);
        return map;
    }

    // Home page: friend red dot, search hint.

    public static final String HOT_KEYWORDS_PATH = "/api/Search/GetHotKeywords";
    private static final String HOME_SP = "hall_home";
    private static final String KEY_LAST_UNREAD_INVITE_NAME = "last_unread_invite_name";
    private static final String KEY_HAS_NEW_MESSAGE_UNCLICK = "has_new_message_unclick";
    private static final String KEY_UNREAD_CHAT_MESSAGE_TIME = "unread_chat_message_time";
    private static final String KEY_SEARCH_KEY = "search_key";

    /**
     * Fetched on each call rather than cached. Android keeps one instance per file name in a
     * process, so every getter and setter here shares the same data.
     */
    private SharedPreferences homeSp() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(HOME_SP, Context.MODE_PRIVATE);
    }

    @Override
    public void setLastUnreadInviteName(String lastUnreadInviteName) {
        // apply writes to disk in the background, and the new value is visible to the getters at
        // once.
        homeSp().edit().putString(KEY_LAST_UNREAD_INVITE_NAME, lastUnreadInviteName).apply();
    }

    @Override
    public String getLastUnreadInviteName() {
        // Returns "" until a name has been stored.
        return homeSp().getString(KEY_LAST_UNREAD_INVITE_NAME, "");
    }

    @Override
    public void setKeyHasNewMessageUnClick(boolean keyHasNewMessageUnClick) {
        homeSp().edit().putBoolean(KEY_HAS_NEW_MESSAGE_UNCLICK, keyHasNewMessageUnClick).apply();
    }

    @Override
    public boolean getHasNewMessageUnClick() {
        return homeSp().getBoolean(KEY_HAS_NEW_MESSAGE_UNCLICK, false);
    }

    @Override
    public long getUnReadChatMessageTime() {
        // 0 means no unread chat time has been stored.
        return homeSp().getLong(KEY_UNREAD_CHAT_MESSAGE_TIME, 0);
    }

    @Override
    public void setKeyUnReadChatMessageTime(long keyUnReadChatMessageTime) {
        homeSp().edit().putLong(KEY_UNREAD_CHAT_MESSAGE_TIME, keyUnReadChatMessageTime).apply();
    }

    @Override
    public void setSearchKey(String searchKey) {
        homeSp().edit().putString(KEY_SEARCH_KEY, searchKey).apply();
    }

    @Override
    public String getSearchKey() {
        return homeSp().getString(KEY_SEARCH_KEY, "");
    }

    /** Reply {"Code":0,"Data":[{"Title":…},…]}, newest first; anything else is an error. */
    @Override
    public void getHotKeyWords(final HotKeyWordsListener listener, String requestTag) {
        JsonListener.send(RequestUtils.getNewBaseUrl() + HOT_KEYWORDS_PATH, BaseRequest.GET, null,
                new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JSONArray data = json.optJSONArray("Data");
                        // A missing Code defaults to -1, so a reply without Code counts as an
                        // error, the same as a non-zero Code. The server's Message is passed on
                        // when it has one.
                        if (json.optInt("Code", -1) != 0 || data == null) {
                            listener.onError(json.optString("Message", "hot keywords: bad reply"));
                            return;
                        }
                        List<HotKeyword> list = new ArrayList<>();
                        // Items that are not objects or have an empty Title are skipped. Three
                        // items with one blank title give two keywords, and an empty Data array
                        // gives an empty list, not an error.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            if (item != null && item.optString("Title").length() > 0) {
                                list.add(new HotKeyword(item.optString("Title")));
                            }
                        }
                        listener.onResult(list);
                    }

                    @Override
                    public void onError(int status, Exception exception, BaseResponse response) {
                        // Transport failures report only the status, with no server message.
                        listener.onError("hot keywords: request failed (" + status + ")");
                    }
                }, requestTag);
    }

    // Game rows.

    @Override
    public int getProgress(AppBean appBean, DownloadTask task) {
        // No task means nothing has been downloaded yet, which is 0%.
        if (task == null) {
            return 0;
        }
        // A finished task is 100% whatever its sizes say.
        if (task.getStatus() == DownloadTask.STATUS_FINISHED) {
            return 100;
        }
        // Integer percent of the finished bytes, capped at 99. For example, 1 MB of 3 MB gives 33
        // because the division truncates, and 50 MB of 50 MB gives 100, which is capped to 99. An
        // unknown or zero total gives 0, so there is no division by zero.
        long total = task.getDownloadTotalSize();
        // a full file is not done until the task finishes (checks, unzip)
        return total <= 0 ? 0 : (int) Math.min(99, task.getDownloadFinishedSize() * 100 / total);
    }

    /**
     * The session reports its status with this action; the intent is limited to this app's
     * package.
     */
    private static final String ACTION_INSTALL_STATUS = "com.uc108.mobile.gamecenter.INSTALL_STATUS";
    /**
     * Created on the first install and kept registered for every later one.
     */
    private BroadcastReceiver installStatusReceiver;

    /**
     * Writes the APK into a PackageInstaller session and commits it; the system's confirmation
     * screen is started when the session asks for the user.
     */
    @Override
    public void installApk(String savePath, String id) {
        Context context = CtGlobalDataCenter.applicationContext;
        registerInstallStatusReceiver(context);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // id is both the package the session is declared for and the name of the file written into
        // it.
        params.setAppPackageName(id);
        File apk = new File(savePath);
        try {
            // The APK must be fully written and synced before commit, because the installer reads
            // the session's contents when it is committed.
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite(id + ".apk", 0, apk.length())) {
                // Copies in 64 KB chunks until read returns -1 at the end of the file.
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            }
            Intent status = new Intent(ACTION_INSTALL_STATUS).setPackage(context.getPackageName());
            // The session id doubles as the PendingIntent request code, so each install gets its
            // own PendingIntent. FLAG_MUTABLE lets the installer add its status extras to the
            // intent.
            session.commit(PendingIntent.getBroadcast(context, sessionId, status,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            session.close();
        } catch (Exception e) {
            LogUtil.e("installApk " + savePath + ": " + e);
            ToastUtils.showToastNoRepeat("安装失败，请重新下载");
        }
    }

    /**
     * The synchronized method and the null check keep this to one registration, even when installs
     * start from several threads.
     */
    private synchronized void registerInstallStatusReceiver(Context context) {
        if (installStatusReceiver != null) {
            return;
        }
        installStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_INTENT carries the system's confirmation screen when the installer needs
                // the user.
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                // A missing status is read as failure. Only a pending user action that comes with
                // a confirmation intent starts anything; success and failure pass silently.
                if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                        == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                    // The receiver's context is not an activity, so starting a screen needs
                    // NEW_TASK.
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        // Not exported, so only the status broadcast sent through this app's own PendingIntent
        // reaches it.
        context.registerReceiver(installStatusReceiver, new IntentFilter(ACTION_INSTALL_STATUS),
                Context.RECEIVER_NOT_EXPORTED);
    }
}
