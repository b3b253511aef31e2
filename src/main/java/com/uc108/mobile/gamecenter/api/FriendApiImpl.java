package com.uc108.mobile.gamecenter.api;

import android.app.Activity;
import android.text.TextUtils;

import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own FriendApi, handed out by ApiManager. The friend service (chat and invites, not
 * part of this build) reports what is unread through onUnreadChanged; the home's red dot reads it.
 */
public class FriendApiImpl implements FriendApi {
    /**
     * Copy-on-write lets the main-thread loop run while listeners are added or removed from any
     * thread.
     */
    private final CopyOnWriteArrayList<FriendShowRedDotListener> listeners = new CopyOnWriteArrayList<>();
    private volatile long newestUnreadMsgTime;
    private volatile String lastUnreadInviteName;

    @Override
    public void showFriendActivity(Activity activity) {
        // the friend screens belong to the friend service, which this build lacks
        ToastUtils.showToastNoRepeat("好友功能暂未开放");
    }

    @Override
    public String getLastUnreadInviteName() {
        return lastUnreadInviteName;
    }

    @Override
    public void addFriendShowRedDotListener(FriendShowRedDotListener listener) {
        // A listener added twice is only told once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeFriendShowRedDotListener(FriendShowRedDotListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isFriendLogined() {
        // Being signed in to friends means a non-empty access token in UserDataCenter.
        return !TextUtils.isEmpty(UserDataCenter.getInstance().getAccessToken());
    }

    @Override
    public long getNewestUnreadMsgTime() {
        return newestUnreadMsgTime;
    }

    /**
     * The friend service's report of its newest unread chat message (ms, 0 for none) and newest
     * unread invite (null for none); the red-dot listeners are told on the main thread.
     */
    public void onUnreadChanged(long newestUnreadMsgTime, String lastUnreadInviteName) {
        // Both values are written before the post, so listeners that read the getters see this
        // report or a later one.
        this.newestUnreadMsgTime = newestUnreadMsgTime;
        this.lastUnreadInviteName = lastUnreadInviteName;
        // The post happens on every report, even one that changes nothing.
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                for (FriendShowRedDotListener listener : listeners) {
                    listener.onShowFriendRedDot();
                }
            }
        });
    }
}
