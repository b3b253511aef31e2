package com.uc108.mobile.gamelibrary.util;

import android.text.TextUtils;

import com.uc108.mobile.gamelibrary.bean.BuildinAppBean;

import org.json.JSONObject;

/**
 * Reads the games shipped in the app's assets.
 */
public class HallBuildinGameManager {

    /** @return the game an AppConfig.json describes, or null when it names no package */
    public static BuildinAppBean parseBuildinApp(String json) {
        try {
            JSONObject config = new JSONObject(json);
            BuildinAppBean bean = new BuildinAppBean();
            bean.gamePackageName = config.optString("packageName");
            bean.gameAbbreviation = config.optString("abbr");
            // The name falls back to abbr when the config has no "name" key.
            bean.gameName = config.optString("name", bean.gameAbbreviation);
            bean.gameVersion = config.optString("version");
            // An entry without packageName is dropped, since the package is the game's key in the
            // catalogue.
            return TextUtils.isEmpty(bean.gamePackageName) ? null : bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
