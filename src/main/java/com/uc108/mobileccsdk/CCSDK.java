package com.uc108.mobileccsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.mobile.ctstatistics.CtStatistics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The package statistics SDK: init names the package (type, code, channel, id, version) and
 * gives this install its user id (CUID, kept across starts); each start of a game is reported
 * with the package and the game, as the custom event "ccsdk_start".
 */
public class CCSDK {
    public static final String PACKAGE_TYPE = "pkgType";
    public static final String PACKAGE_CODE = "pkgCode";
    public static final String PACKAGE_CHANNELID = "pkgChannelId";
    public static final String PACKAGE_ID = "pkgId";
    public static final String PACKAGE_VERSION = "pkgVersion";
    /** Package types. */
    public static final int PACKAGE_TYPE_TCYAPP_ZIP = 1;
    public static final int PACKAGE_TYPE_GAME_APK = 2;

    public static final String GAMEINFO_GAMEID = "gameId";
    public static final String GAMEINFO_GAMECODE = "gameCode";
    public static final String GAMEINFO_GAMEVERSION = "gameVersion";
    public static final String GAMEINFO_recommendGameId = "recommendGameId";
    public static final String GAMEINFO_recommendGameCode = "recommendGameCode";

    static final String EVENT_START = "ccsdk_start";
    private static final String PREFS = "ccsdk";
    private static final String KEY_CUID = "cuid";

    /**
     * Created lazily under the class lock.
     */
    private static CCSDK instance;

    /**
     * Empty until init, so a start before init reports only the game fields, appCode and an empty
     * cuid.
     */
    private JSONObject packageInfo = new JSONObject();
    private String cuid = "";

    public static synchronized CCSDK getInstance() {
        if (instance == null) {
            instance = new CCSDK();
        }
        return instance;
    }

    /** config may be null: the package is then left unnamed. */
    public synchronized void init(Context context, JSONObject config) {
        packageInfo = config == null ? new JSONObject() : config;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // null, not "", marks the first start. The new id is stored so later starts reuse it.
        cuid = prefs.getString(KEY_CUID, null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CUID, cuid).apply();
        }
    }

    public synchronized void start(String appCode, JSONObject gameInfo) {
        Map<String, String> params = new HashMap<>();
        // The order sets precedence: game fields overwrite package fields with the same key, and
        // appCode and cuid overwrite both.
        put(params, packageInfo);
        put(params, gameInfo);
        params.put("appCode", appCode);
        params.put(KEY_CUID, cuid);
        CtStatistics.customEvent(EVENT_START, 0, params);
    }

    private static void put(Map<String, String> params, JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns every value into text; for example, pkgType 2 becomes "2".
            params.put(key, json.optString(key));
        }
    }

    /** The user id of this install, "" before init. */
    public synchronized String getCuid() {
        return cuid;
    }
}
