package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.gamecenter.ui.FeedbackByWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me page's menus from the hall server, kept by type ("type_ops" the operations menu,
 * "type_settings" the settings grid), and what a click on one opens.
 */
public class ProfileMenuManager {
    /**
     * These type strings are also the SharedPreferences keys the menus are stored under.
     */
    public static final String TYPE_OPS = "type_ops";
    public static final String TYPE_SETTINGS = "type_settings";
    public static final String MENUS_PATH = "/api/Menu/GetMenus";
    static final String CODE_FEEDBACK = "feedback";
    private static final String SP_NAME = "profile_menus";
    private static ProfileMenuManager instance;

    public static synchronized ProfileMenuManager getInstance() {
        if (instance == null) {
            instance = new ProfileMenuManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The stored menus of this type, empty before the first answer. */
    public List<FoundModule> getMenus(String type) {
        String json = sp().getString(type, null);
        // Each call parses a new list, so a caller may change it without touching storage.
        return json == null ? new ArrayList<FoundModule>() : JSON.parseArray(json, FoundModule.class);
    }

    private void saveMenus(List<FoundModule> menus, String type) {
        // The whole list is one JSON string under the type's key; apply writes it in the
        // background.
        sp().edit().putString(type, JSON.toJSONString(menus)).apply();
    }

    /** Replaces and stores the entry of this type with the module's menuCode. */
    public void replaceMenu(FoundModule module, String type) {
        // Every entry with a matching menuCode is replaced, not only the first; two null codes
        // match too; a module matching none is not added.
        List<FoundModule> menus = getMenus(type);
        for (int i = 0; i < menus.size(); i++) {
            if (TextUtils.equals(menus.get(i).menuCode, module.menuCode)) {
                menus.set(i, module);
            }
        }
        saveMenus(menus, type);
    }

    /** Hears a type's menus: the stored ones, then the server's. */
    public interface MenusListener {
        void onMenus(List<FoundModule> menus);
    }

    /**
     * Hands the stored menus of this type to the listener at once, then asks the server for the
     * menus ({"Code":0,"Data":{"Ops":[…],"Settings":[…]}}), stores them, each keeping the last click
     * on its red dot, and hands this type's to the listener again, on the main thread.
     */
    public void loadMenus(final String type, final MenusListener listener, String tag) {
        // Called synchronously, before the request, so the listener has the stored menus even
        // offline.
        listener.onMenus(getMenus(type));
        JsonListener.send(RequestUtils.getBaseUrl() + MENUS_PATH, BaseRequest.GET, null,
                new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                JSONObject data = json.optJSONObject("Data");
                // A non-zero or missing Code, or no Data, leaves storage as it was and sends no
                // second onMenus.
                if (json.optInt("Code", -1) != 0 || data == null) {
                    return;
                }
                // Both types are stored from one reply, whichever type asked.
                List<FoundModule> ops = store(data.optJSONArray("Ops"), TYPE_OPS);
                List<FoundModule> settings = store(data.optJSONArray("Settings"), TYPE_SETTINGS);
                // Any type other than TYPE_OPS gets the settings list.
                listener.onMenus(TYPE_OPS.equals(type) ? ops : settings);
            }

            @Override
            public void onError(int status, Exception exception, BaseResponse response) {
            }
        }, tag);
    }

    private List<FoundModule> store(JSONArray array, String type) {
        // A missing array stores an empty list, clearing that type's menus.
        List<FoundModule> menus = JSON.parseArray(array == null ? "[]" : array.toString(), FoundModule.class);
        // The old list is read before saveMenus overwrites it; an entry new to the server keeps
        // the stamp the reply parsed to.
        for (FoundModule old : getMenus(type)) {
            for (FoundModule menu : menus) {
                if (TextUtils.equals(old.menuCode, menu.menuCode)) {
                    menu.redDotLastClickStamp = old.redDotLastClickStamp;
                }
            }
        }
        saveMenus(menus, type);
        return menus;
    }

    /** Opens the menu's target: the feedback page, else its H5 url in the app's web page. */
    public void onMenuClick(FoundModule module, Activity activity) {
        // Feedback is matched by menuCode first, so it opens the feedback page even when it has an
        // h5Url.
        if (CODE_FEEDBACK.equals(module.menuCode)) {
            activity.startActivity(new Intent(activity, FeedbackByWebActivity.class));
        } else if (!TextUtils.isEmpty(module.h5Url)) {
            ApiManager.getGameApi().showEventWebActivity(activity, module.h5Url, module.menuName);
        }
    }
}
