package com.uc108.mobile.gamelibrary.request;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * Asks the hall server for the game list (which refreshes the game cache) and for a game's
 * update URL.
 */
public class GameRequestManager {
    public static final String GAME_LIST_PATH = "/api/games/list";
    public static final String GAME_UPDATE_PATH = "/api/games/update";

    private static final GameRequestManager instance = new GameRequestManager();
    /**
     * Set while a list request is out, so a second call without force is dropped. It is volatile
     * because different threads set and clear it.
     */
    private volatile boolean listRequesting;

    public static GameRequestManager getInstance() {
        return instance;
    }

    /**
     * Blocking: asks for the newest version of the game, from the installed one.
     *
     * @return the reply's Data ({"Download", "UpdateWay", "VersionNo", "Md5"}), or null on failure
     */
    public static JSONObject getGameUpdateUrl(AppBean appBean) {
        try {
            String url = RequestUtils.getUpdateUrl() + GAME_UPDATE_PATH
                    + "?package=" + URLEncoder.encode(appBean.gamePackageName, "UTF-8")
                    + "&version=" + URLEncoder.encode(installedVersion(appBean.gamePackageName), "UTF-8");
            SyncResponse<JSONObject> response = RequestManager.getInstance().sendSyncRequest(
                    new BaseRequest<Object, JSONObject>(url, BaseRequest.GET, null, new DataParser(null)));
            // Any non-zero status counts as failure and gives null, as an exception does.
            return response.getStatusCode() == 0 ? response.getResponseData() : null;
        } catch (Exception e) {
            LogUtil.e("getGameUpdateUrl " + e);
            return null;
        }
    }

    /** The installed plugin or APK version of the game, "" when none. */
    private static String installedVersion(String packageName) {
        // When a package is installed both ways, the plugin version is the one sent.
        InstallGame installGame = GameCacheManager.getInstance().getInstallPluginGame(packageName);
        if (installGame == null) {
            installGame = GameCacheManager.getInstance().getInstallApkGame(packageName);
        }
        return installGame == null || installGame.versionName == null ? "" : installGame.versionName;
    }

    /**
     * Fetches all games and their side lists, stores the lists and refreshes the game cache.
     *
     * @param force   also when a list request is still running
     * @param blocking wait for the reply on this thread instead of in the background
     */
    public void getListAllGame(boolean force, boolean blocking) {
        // With force, a second request may run alongside the first. Each reply that succeeds
        // refreshes the cache.
        if (listRequesting && !force) {
            return;
        }
        listRequesting = true;
        BaseRequest<Object, JSONObject> request = new BaseRequest<Object, JSONObject>(
                RequestUtils.getNewConfigUrl() + GAME_LIST_PATH, BaseRequest.GET, null,
                new DataParser(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, BaseResponse response) {
                    }

                    @Override
                    public void onError(int status, Exception exception, BaseResponse response) {
                        // Only failures clear the flag here. On success, onGameList clears it.
                        listRequesting = false;
                        LogUtil.e("getListAllGame failed " + status);
                    }
                }));
        if (blocking) {
            RequestManager.getInstance().sendSyncRequest(request);
            // After a blocking send the flag is cleared whatever the outcome.
            listRequesting = false;
        } else {
            // The flag stays set until onGameList or onError runs.
            RequestManager.getInstance().sendAsyncRequest(request);
        }
    }

    /** Stores the list's parts and hands the games to the cache. */
    void onGameList(JSONObject data) {
        listRequesting = false;
        GameLibraryConfigManager config = GameLibraryConfigManager.getInstance();
        // A missing part defaults to an empty list or object, so a reply without it stores and
        // applies an empty one.
        String black = data.optString("BlackAppList", "[]");
        String playNum = data.optString("GamePlayNumList", "{}");
        String myBlack = data.optString("MyBlackGameList", "[]");
        String switches = data.optString("SwitchGameList", "[]");
        // The lists are stored as raw JSON text, and readers parse them again.
        config.setLongStringToFile("black_app_list", black);
        config.setLongStringToFile("game_play_num_list", playNum);
        config.setLongStringToFile("my_black_game_list", myBlack);
        config.setLongStringToFile("switch_game_list", switches);
        Gson gson = new Gson();
        String tags = data.optString("GameCenterTags", "[]");
        List<TcyTag> tagList = gson.fromJson(tags, new TypeToken<List<TcyTag>>() {
        }.getType());
        GameCacheManager.getInstance().setGameCenterTagList(tagList, tags);
        String games = data.optString("Games", "[]");
        List<AppBean> appBeans = gson.fromJson(games, new TypeToken<List<AppBean>>() {
        }.getType());
        GameCacheManager.getInstance().replaceAppCache(appBeans, playNum, switches, black, myBlack);
    }

    /** Parses {"Code": 0, "Data": {...}}; any other code fails the request. */
    private static class DataParser extends BaseListener<JSONObject> {
        private final boolean isList;

        DataParser(BaseListener.Listener<JSONObject> listener) {
            super(listener);
            // Only the list request passes a listener, so having one marks the reply as the game
            // list.
            isList = listener != null;
        }

        @Override
        public JSONObject parseContent(String content) throws Exception {
            JSONObject reply = new JSONObject(content);
            // A missing Code counts as -1 and fails the request.
            if (reply.optInt("Code", -1) != 0) {
                throw new Exception("server code " + reply.optInt("Code", -1));
            }
            // getJSONObject throws when Data is absent or not an object, which also fails the
            // request.
            JSONObject data = reply.getJSONObject("Data");
            if (isList) {
                // The cache is refreshed while parsing. An exception thrown here fails the
                // request.
                instance.onGameList(data);
            }
            return data;
        }
    }
}
