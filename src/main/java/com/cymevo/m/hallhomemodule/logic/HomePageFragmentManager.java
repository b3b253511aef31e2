/*
 * Drives a home page view through IHomePageFragment: it decides whether the friend button shows a
 * red dot, fetches the search box hint, and can open the nickname dialog. The dot is recomputed on
 * resume and whenever the friend API fires the listener held between onResume and onPause. It
 * lights for a chat message newer than the time stored in the hall API, an invite name that
 * differs from the stored one, or an unclicked-message flag. Clicking the friend button copies the
 * friend-side values into the hall API, so the same message or invite does not light the dot
 * again.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.os.Handler;

import com.cymevo.m.hallhomemodule.view.IHomePageFragment;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.basecontent.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragmentManager {
    private static final String HOT_WORDS_CACHE_KEY = "mHotKeywordList";
    /**
     * Newest unread chat time seen by updateRedDotStatus. It stays zero until a message newer than
     * the stored time is seen, and it is written back to the hall API only on a friend-button
     * click.
     */
    private long currentTime = 0;
    private List<HotKeyword> mHotKeywordList = new ArrayList<>();
    private CacheHelper<List<HotKeyword>> mHotKeywordCacheHelper = new CacheHelper<>();
    private IHomePageFragment iHomePageFragment;
    private FriendApi.FriendShowRedDotListener redDotListener;

    public HomePageFragmentManager(IHomePageFragment iHomePageFragment) {
        this.iHomePageFragment = iHomePageFragment;
        // The listener is kept in a field so that onPause can remove the same instance that
        // onResume added.
        redDotListener = new FriendApi.FriendShowRedDotListener() {
            @Override
            public void onShowFriendRedDot() {
                updateRedDotStatus();
            }
        };
    }

    public void onFriendButtonClicked(Activity activity) {
        iHomePageFragment.hideFriendRedDot();
        ApiManager.getFriendApi().showFriendActivity(activity);
        // Storing the friend API's current invite name makes the invite check in
        // updateRedDotStatus compare equal, so the dot stays off until a different invite arrives.
        ApiManager.getHallApi().setLastUnreadInviteName(ApiManager.getFriendApi().getLastUnreadInviteName());
        ApiManager.getHallApi().setKeyHasNewMessageUnClick(false);
        // This only ever raises the stored time. Example: stored 100 and newest message 150 make
        // currentTime 150 and light the dot; this click stores 150, so the next check (150 > 150)
        // keeps the chat dot off until a later message arrives.
        if (currentTime > ApiManager.getHallApi().getUnReadChatMessageTime()) {
            ApiManager.getHallApi().setKeyUnReadChatMessageTime(currentTime);
        }
    }

    public void onResume() {
        // The dot is refreshed before the listener is added, so a change made while the page was
        // paused shows at once.
        updateRedDotStatus();
        ApiManager.getFriendApi().addFriendShowRedDotListener(redDotListener);
    }

    public void onPause() {
        ApiManager.getFriendApi().removeFriendShowRedDotListener(redDotListener);
    }

    private void updateRedDotStatus() {
        // The dot starts hidden, and each of the three checks below can turn it on. A logged-out
        // friend account leaves it hidden.
        iHomePageFragment.hideFriendRedDot();
        if (!ApiManager.getFriendApi().isFriendLogined())
            return;
        //聊天消息
        long newestUnreadMsgTime = ApiManager.getFriendApi().getNewestUnreadMsgTime();
        if (newestUnreadMsgTime > ApiManager.getHallApi().getUnReadChatMessageTime()) {
            currentTime = newestUnreadMsgTime;
            iHomePageFragment.showFriendRedDot();
        }

        //系统消息
        String lastUnreadInviteName = ApiManager.getFriendApi().getLastUnreadInviteName();
        String storedInviteName = ApiManager.getHallApi().
                getLastUnreadInviteName();
        // "".endsWith(x) is true only for an empty x, so this needs a non-null, non-empty name
        // that differs from the one stored at the last click.
        if (lastUnreadInviteName != null && "".endsWith(lastUnreadInviteName) == false && !lastUnreadInviteName.equals(storedInviteName)) {
            iHomePageFragment.showFriendRedDot();
        }

        if (ApiManager.getHallApi().getHasNewMessageUnClick()) {
            iHomePageFragment.showFriendRedDot();
        }
    }


    /**
     * 获取顶部搜索热词
     */
    public void initSearchKey(final BaseActivity mContext) {
        // Posting on the decor view runs the keyword request 500 ms later on the UI thread.
        mContext.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSearchKey(mContext);
            }
        }, 500);
    }

    private void getSearchKey(BaseActivity activity) {
        ApiManager.getHallApi().getHotKeyWords(new HallApi.HotKeyWordsListener() {
            @Override
            public void onResult(List<HotKeyword> list) {
                // The fresh list replaces the old one and is cached under HOT_WORDS_CACHE_KEY
                // before it is shown. The first entry becomes both the hint and the hall API's
                // stored key. An empty list, or an error, falls back to the key stored earlier.
                mHotKeywordList = list;
                mHotKeywordCacheHelper.saveObject(HOT_WORDS_CACHE_KEY, mHotKeywordList);
                if (mHotKeywordList.isEmpty() == false) {
                    //最新 的一个关键词
                    iHomePageFragment.setSearchTvText(mHotKeywordList.get(0).getTitle());
                    ApiManager.getHallApi().setSearchKey(mHotKeywordList.get(0).getTitle());
                } else {
                    iHomePageFragment.setSearchTvText(ApiManager.getHallApi().getSearchKey());
                }
            }

            @Override
            public void onError(String msg) {
                LogUtil.e(msg);
                iHomePageFragment.setSearchTvText(ApiManager.getHallApi().getSearchKey());
            }
        }, activity.getRequestTag());
    }

    public void showModifyNicknameDialog() {
        isOldUserLogin();
    }

    private void isOldUserLogin() {
    }

    /**
     * 监听当前帐号是否可以更改昵称，返回 0 时弹出昵称对话框
     */
    AccountApi.CanUpdateNickNameListener mOnNicknameCanUpdateListener = new AccountApi.CanUpdateNickNameListener() {
        @Override
        public void onModifyNickinameCompleted(int isNotMod, String errorMsg, HashMap<String, Object> feedback) {
            // Zero is the only value that opens the dialog. It is posted 200 ms later on a Handler
            // bound to the calling thread's looper.
            if (isNotMod == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iHomePageFragment.showNickNameDialog();
                    }
                }, 200);
            }
        }
    };


}
