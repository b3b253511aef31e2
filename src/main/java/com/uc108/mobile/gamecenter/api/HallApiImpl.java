package com.uc108.mobile.gamecenter.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.HotKeyword;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own HallApi, handed out by ApiManager.
 */
public class HallApiImpl implements HallApi {

    // Home page (part 7): friend red dot, search hint.

    public static final String HOT_KEYWORDS_PATH = "/api/Search/GetHotKeywords";
    private static final String HOME_SP = "hall_home";
    private static final String KEY_LAST_UNREAD_INVITE_NAME = "last_unread_invite_name";
    private static final String KEY_HAS_NEW_MESSAGE_UNCLICK = "has_new_message_unclick";
    private static final String KEY_UNREAD_CHAT_MESSAGE_TIME = "unread_chat_message_time";
    private static final String KEY_SEARCH_KEY = "search_key";

    private SharedPreferences homeSp() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(HOME_SP, Context.MODE_PRIVATE);
    }

    @Override
    public void setLastUnreadInviteName(String lastUnreadInviteName) {
        homeSp().edit().putString(KEY_LAST_UNREAD_INVITE_NAME, lastUnreadInviteName).apply();
    }

    @Override
    public String getLastUnreadInviteName() {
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
                        if (json.optInt("Code", -1) != 0 || data == null) {
                            listener.onError(json.optString("Message", "hot keywords: bad reply"));
                            return;
                        }
                        List<HotKeyword> list = new ArrayList<>();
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
                        listener.onError("hot keywords: request failed (" + status + ")");
                    }
                }, requestTag);
    }
}
