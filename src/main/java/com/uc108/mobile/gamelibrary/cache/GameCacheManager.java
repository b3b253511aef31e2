/*
 * Keeps an in-memory catalogue of game records (AppBean) keyed by package name, loaded from the
 * database by initAppBeanCache or replaced after a server refresh by the list form of
 * replaceAppCache, with secondary indexes from app id and abbreviation to package name. Alongside
 * it sit three maps of installed games: device packages (gameType 1), plugin games read from asset
 * folders and the update directory (gameType 2), and started H5 games (gameType 3).
 * initInstallGame rebuilds those maps in that order, and getInstallGames merges them into
 * de-duplicated AppBean lists, writing each matched InstallGame back onto its bean. The
 * getAppCache and getAppBeans families filter the catalogue by off-shelf, blacklist, target and
 * game-mode flags; the sorted full list is cached in mGameList until replaceAppCache marks it
 * stale. Tag lists are held in memory, persisted as JSON through GameLibraryConfigManager and used
 * to group games into one bucket per tag.
 */
package com.uc108.mobile.gamelibrary.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamelibrary.bean.BuildinAppBean;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.request.GameDataHandling;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallBuildinGameManager;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One shared instance holds all state; every install map and the catalogue are ConcurrentHashMaps,
 * while mGameList and the tag lists are plain ArrayLists replaced or refilled in place.
 */
public class GameCacheManager {

    /**
     * 游戏缓存数量达到该值才视为初始化完成
     */
    private static final int NOTEMPTY_SIZE = 5;
    /**
     * Set true by initAppBeanCache only once at least NOTEMPTY_SIZE games are cached, and by the
     * list form of replaceAppCache unconditionally; nothing in this class sets it back to false.
     */
    public static boolean initialized;
    //已安装的插件化游戏列表，包括内置游戏
    private Map<String, InstallGame> mInstallPluginGameMap = new ConcurrentHashMap<>();
    //内置插件化游戏列表
    private Map<String, String> mBuildInPluginGameMap = new ConcurrentHashMap<>();
    //插件化游戏的配置，按简称索引
    private Map<String, String> mInstallPluginGameJsonMap = new ConcurrentHashMap<>();

    /**
     * Keyed by the package name as found on the device; the value's packageNameInTcy, when not
     * empty, names the catalogue entry that package was matched to.
     */
    private Map<String, InstallGame> mInstallApkGameMap = new ConcurrentHashMap<>();
    /**
     * 已安装的H5游戏列表，已经启动过的
     */
    private Map<String, InstallGame> mInstallH5GameMap = new ConcurrentHashMap<>();

    /**
     * 所有游戏的缓存列表
     */
    private Map<String, AppBean> mGameCacheMap = new ConcurrentHashMap<>();
    // 是否需要重新生成排序后的游戏列表
    private boolean needRegetGameList = true;
    // 排序后的游戏列表缓存
    private List<AppBean> mGameList = new ArrayList<>();
    // 简称映射
    private Map<String, String> mGameAbbrMap = new ConcurrentHashMap<>();
    /**
     * Filled only by indexKeys; entries are added or overwritten here, never removed.
     */
    private Map<String, String> mGameIdMap = new ConcurrentHashMap<>();
    //一起玩的标签列表
    private List<TcyTag> mPlayTogetherTagList = new ArrayList<>();
    //游戏大厅的标签列表
    private List<TcyTag> mGameCenterTagList = new ArrayList<>();
    //tagId-tagName
    private Map<String, String> tagMap = new ConcurrentHashMap<>();

    /**
     * 主界面推荐的游戏列表
     */
    private List<HomePageCardItem.App> mRecomGameList = new ArrayList<>();

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily.
     */
    private static class GameCacheManagerHolder {
        public static GameCacheManager instance = new GameCacheManager();
    }


    public static GameCacheManager getInstance() {
        return GameCacheManagerHolder.instance;
    }

    /**
     * Load order matters: the catalogue must be filled before initInstallGame, because package
     * matching and H5 detection look games up with getAppCache.
     */
    public void initAppBeanCache() {
        long start = System.currentTimeMillis();
        List<AppBean> appBeans = GameDBManager.getAppBeans();
        // Reports the time the database read took.
        LogUtil.i("zht111", "waste time initAppBeanCache:" + (System.currentTimeMillis() - start));
        if (appBeans != null) {
            for (AppBean appBean : appBeans) {
                if (appBean != null && appBean.gamePackageName != null) {
                    // installedChannelPackage and installGame are runtime links; clearing them
                    // drops values stored from an earlier run, and initInsallApkGame and
                    // dealSwitchGame set them again below.
                    appBean.installedChannelPackage = "";
                    appBean.installGame = null;
                    mGameCacheMap.put(appBean.gamePackageName, appBean);
                    indexKeys(appBean);
                }
            }
        }
        /**
         * 处理大厅黑名单列表、特殊游戏等数据
         */
        String blackAppBeans = GameLibraryConfigManager.getInstance().getLongStringFromFile("black_app_list");
        String spcialGame = GameLibraryConfigManager.getInstance().getLongStringFromFile("game_play_num_list");
        String myGameBlackList = GameLibraryConfigManager.getInstance().getLongStringFromFile("my_black_game_list");
        String switchGameList = GameLibraryConfigManager.getInstance().getLongStringFromFile("switch_game_list");
        // The four stored lists are handed to GameDataHandling before the install maps are
        // rebuilt.
        GameDataHandling.getInstance().handData(spcialGame, switchGameList, blackAppBeans, myGameBlackList);
        initInstallGame();
        // The returned list is discarded; the call is made for its side effect, which writes an
        // InstallGame onto each installed bean through dealSwitchGame.
        getInstallGames();
        SearchGameCacheManager.getInstance().initSearchkeyMap();
        // For example, with only 4 cached games initialized stays false and no update event is
        // posted; a later list refresh through replaceAppCache still sets it.
        if (CollectionUtils.isNotEmpty(mGameCacheMap) && mGameCacheMap.size() >= NOTEMPTY_SIZE) {
            initialized = true;
            //通知更新游戏大厅和TCY
            EventBusManager.post("GAME_CENTER_UPDATE", true);
        }
    }

    public AppBean getAppCache(String packageName) {
        return getAppCache(packageName, true);
    }

    /**
     * @param packageName 包名
     * @param needOff     是否需要包括下架的
     * @return
     */
    public AppBean getAppCache(String packageName, boolean needOff) {
        return getAppCache(packageName, needOff, true, true);
    }

    /**
     * Each need flag set to false excludes beans with that property; for example needOff false
     * hides a bean whose isOff is true. With all three true any cached bean is returned, and an
     * unknown or null name gives null.
     */
    public AppBean getAppCache(String packageName, boolean needOff, boolean needBlack, boolean needTarget) {
        if (packageName == null) {
            return null;
        }
        AppBean bean = mGameCacheMap.get(packageName);
        if (bean == null) {
            return null;
        }
        if (!needBlack && bean.isBlackGame) {
            return null;
        }
        if (!needOff && bean.isOff) {
            return null;
        }
        if (!needTarget && !TextUtils.isEmpty(bean.targetPackageName)) {
            return null;
        }
        return bean;
    }

    /**
     * Uses the all-inclusive lookup, so off-shelf, blacklisted and target games are returned as
     * long as they support the mode.
     */
    public AppBean getAppCache(String packageName, GameMode gamemode) {
        AppBean cache = getAppCache(packageName);
        if (cache != null && cache.supportGameMode(gamemode)) {
            return cache;
        }
        return null;
    }


    /**
     * 根据appid获取游戏信息
     *
     * @param appId
     * @return
     */
    public AppBean getAppCacheById(String appId) {
        return getAppCacheById(appId, true, true, true);
    }

    /**
     * Resolves the id through mGameIdMap, fetches the bean with every filter open, then applies
     * the requested filters itself.
     */
    public AppBean getAppCacheById(String appId, boolean needOff, boolean needBlack, boolean needTarget) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        String packageName = mGameIdMap.get(appId);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppBean cache = getAppCache(packageName);
        if (!needOff && cache.isOff) {
            return null;
        }
        if (!needBlack && cache.isBlackGame) {
            return null;
        }
        if (!needTarget && !TextUtils.isEmpty(cache.targetPackageName)) {
            return null;
        }
        return cache;
    }

    /**
     * 根据简称获取游戏信息
     *
     * @param gameAbbr
     * @return
     */
    public AppBean getAppCacheByAbbr(String gameAbbr) {
        return getAppCacheByAbbr(gameAbbr, true, true, true);
    }

    /**
     * Same two-step lookup as the id form, through mGameAbbrMap, with a null check on the fetched
     * bean before the filters.
     */
    public AppBean getAppCacheByAbbr(String gameAbbr, boolean needOff, boolean needBlack, boolean needTarget) {
        if (TextUtils.isEmpty(gameAbbr)) {
            return null;
        }
        String packageName = mGameAbbrMap.get(gameAbbr);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppBean cache = getAppCache(packageName);
        if (cache == null) {
            return null;
        }
        if (!needOff && cache.isOff) {
            return null;
        }
        if (!needBlack && cache.isBlackGame) {
            return null;
        }
        if (!needTarget && !TextUtils.isEmpty(cache.targetPackageName)) {
            return null;
        }
        return cache;
    }

    //TODO tcy是否可以用经典插件化游戏
    public List<AppBean> getAppBeans(GameMode gamemode) {
        // Passing checkMode false keeps the mode test, so the result holds on-shelf,
        // non-blacklisted, non-target games of this mode, without the host's own entry.
        return getAppBeans(false, gamemode, false, false, false, false);
    }

    /**
     * Scans the whole catalogue and ignores off-shelf, blacklist and target flags; the first
     * supporting bean ends the scan.
     */
    public boolean isGameListNotEmpty(GameMode gamemode) {
        for (Map.Entry<String, AppBean> entry : mGameCacheMap.entrySet()) {
            if (entry != null && entry.getValue() != null && entry.getValue().supportGameMode(gamemode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param checkMode       是否需要进行模式的检查，不检查的话无论什么模式，获得的都是经典模式的游戏
     * @param gamemode        模式
     * @param needOff         是否需要下架游戏
     * @param need_blacklist  是否需要黑名单游戏
     * @param need_mine_black 是否需要自身游戏
     * @param need_target     是否需要target游戏
     * @return
     */
    public List<AppBean> getAppBeans(boolean checkMode, GameMode gamemode, boolean needOff, boolean need_blacklist, boolean need_mine_black, boolean need_target) {
        // Two paths: when the sorted cache is valid and non-empty it is filtered in its stored
        // order with no sorting; otherwise the catalogue is walked, filtered and sorted, and
        // mGameList is rebuilt. An empty mGameList always takes the rebuild path, even when the
        // flag is clear.
        List<AppBean> filterList = new ArrayList<>();
        //当不需要重新获取得时候，先过滤
        if (!needRegetGameList && !CollectionUtils.isEmpty(mGameList)) {
            // Iterates a copy rather than mGameList itself, because a rebuild clears and refills
            // that list.
            List<AppBean> copyList = new ArrayList<>();
            copyList.addAll(mGameList);
            for (AppBean appBean : copyList) {
                // The host's own entry is matched by GameUtils.getPackageName() and skips every
                // other filter; only need_mine_black decides whether it is returned.
                if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
                    if (need_mine_black) {
                        filterList.add(appBean);
                    }
                    continue;
                }
                if (needToReturnGame(checkMode, appBean, gamemode, needOff, need_blacklist, need_target)) {
                    filterList.add(appBean);
                }
            }
        } else {
            // Rebuild path: mGameList collects every cached game, the host included, sorted and
            // unfiltered, so later calls can filter it without re-sorting. filterList gets the
            // same sort for this call.
            List<AppBean> sortList = new ArrayList<>();
            mGameList.clear();
            for (Map.Entry<String, AppBean> entry : mGameCacheMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    AppBean appBean = entry.getValue();
                    // The host's own entry bypasses all other filters. Only need_mine_black
                    // decides whether it is returned; it is kept in mGameList for later calls.
                    if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
                        if (need_mine_black) {
                            filterList.add(appBean);
                        }
                        sortList.add(appBean);
                        continue;
                    }
                    if (needToReturnGame(checkMode, appBean, gamemode, needOff, need_blacklist, need_target)) {
                        filterList.add(appBean);
                    }
                    sortList.add(appBean);
                }
            }
            // filterList and sortList are sorted separately, so the result of this call has the
            // same relative order the fast path will later produce from mGameList.
            SortGameUtils.sortAppBeansBySort(filterList);
            SortGameUtils.sortAppBeansBySort(sortList);
            mGameList.addAll(sortList);
            // Cleared only here; replaceAppCache sets it again whenever the catalogue changes.
            needRegetGameList = false;
        }
        return filterList;
    }

    /**
     * With checkMode true the mode test is skipped entirely. Example: an off-shelf classic game
     * with needOff false fails the second clause and is dropped, whatever the other flags are.
     */
    private boolean needToReturnGame(boolean checkMode, AppBean appBean, GameMode gamemode, boolean needOff, boolean need_blacklist, boolean need_target) {
        if ((checkMode || appBean.supportGameMode(gamemode))
                && (needOff || !appBean.isOff)
                && (need_blacklist || !appBean.isBlackGame)
                && (need_target || TextUtils.isEmpty(appBean.targetPackageName))
                ) {
            return true;
        } else {
            return false;
        }
    }

    public List<AppBean> getAllAppBeans() {
        // Unfiltered and unsorted; the order follows the ConcurrentHashMap iteration.
        List<AppBean> filterList = new ArrayList<>();
        filterList.addAll(mGameCacheMap.values());
        return filterList;
    }

    public void initInsallApkGame() {
        initInsallApkGame(new ArrayList<HomePageCardItem.App>());
    }

    /**
     * Collects candidate PackageInfo objects, then registers each one in mInstallApkGameMap and
     * links it to catalogue entries. Outside channel aggregation the candidates are installed
     * packages from the stored download set, installed recommended home games and the host; under
     * channel aggregation only the host. The map is not cleared here; initInstallGame clears it
     * first.
     */
    public void initInsallApkGame(List<HomePageCardItem.App> gamelist) {
        List<PackageInfo> packageInfoList = new ArrayList<>();

        if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.CHANNEL_AGGREGATION) {
            if (CollectionUtils.isNotEmpty(gamelist)) {
                // The list is replaced only by a non-empty argument, so the no-argument overload
                // keeps the previously stored recommended games.
                mRecomGameList = gamelist;
            }
            Set<String> downloadApkGameList = GameLibraryConfigManager.getInstance().getSetStringValue("download_apk_game_List");
            if (downloadApkGameList != null) {

                Iterator<String> it = downloadApkGameList.iterator();
                while (it.hasNext()) {
                    String packageName = it.next();
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(packageName);
                    if (packageInfo == null) {
                        // An uninstalled package leaves the stored set only when no download task
                        // exists for it, so names with pending downloads stay.
                        if (GameDownloadManager.getInstance().getDownloadTask(packageName) == null) {
                            it.remove();
                        }
                        // For an uninstalled catalogue game of appType 1, the config key named
                        // after its package is removed.
                        if (getInstance().getAppCache(packageName) != null && getInstance().getAppCache(packageName).appType == 1) { //apk通用型隐藏数据存储的移除
                            GameLibraryConfigManager.getInstance().removeKey(packageName);
                        }
                    } else {
                        packageInfoList.add(packageInfo);
                    }
                }
            } else {
                downloadApkGameList = new HashSet<>();
            }
            //覆盖更新主界面下载缓存的数据
            GameLibraryConfigManager.getInstance().setStringSetValue("download_apk_game_List", downloadApkGameList);
            //处理主界面推荐的游戏
            if (CollectionUtils.isNotEmpty(mRecomGameList)) {
                for (HomePageCardItem.App app : mRecomGameList) {
                    if (app != null && app.appCode != null) {
                        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(app.appCode);
                        if (appBean == null) {
                            continue;
                        }
                        PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(appBean.gamePackageName);
                        // Skips packages already added from the download set, so the same
                        // PackageInfo is not queued twice.
                        if (packageInfo != null
                                && (downloadApkGameList == null || !downloadApkGameList.contains(appBean.gamePackageName))) {
                            packageInfoList.add(packageInfo);
                        }
                    }
                }
            }
            //游戏大厅的数据覆盖更新时，这里存入的包名变了
            PackageInfo packageInfohall = PackageUtilsInCommon.getPackageInfo(CtGlobalDataCenter.applicationContext
                    .getPackageName());
            if (packageInfohall != null) {
                packageInfoList.add(packageInfohall);
            }
        } else {
            //游戏大厅的数据覆盖更新时，这里存入的包名变了
            PackageInfo packageInfohall = PackageUtilsInCommon.getPackageInfo(CtGlobalDataCenter.applicationContext
                    .getPackageName());
            if (packageInfohall != null) {
                packageInfoList.add(packageInfohall);
            }
        }

        // Later putApkToInstallMap calls for the same package overwrite earlier ones, because the
        // map key is always packageInfo.packageName.
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo != null && packageInfo.packageName != null) {

                //游戏大厅本身
                if (CtGlobalDataCenter.applicationContext.getPackageName().equals(packageInfo.packageName)) {
                    if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.GAME_AGGREGATION) {
                        packageInfo.packageName = GameUtils.getPackageName();
                    }
                    putApkToInstallMap(packageInfo, "");
                    continue;
                } else if (getInstance().getAppCache(packageInfo.packageName) != null) {
                    putApkToInstallMap(packageInfo, "");
                    if (packageInfo.packageName.contains(".tcy")) {
                        continue;
                    }
                }
                // Packages outside the com.uc108 prefix that are not catalogued end here without
                // any install entry.
                if (!packageInfo.packageName.startsWith("com.uc108")) {
                    continue;
                }
                String[] segments = packageInfo.packageName.split("\\.");
                // Fewer than three dot-separated segments cannot form the prefixes used below.
                if (segments.length < 3) {
                    continue;
                }
                // A three-segment name is only tried with ".tcy" appended, e.g. com.uc108.x looks
                // up com.uc108.x.tcy; with no such entry it gets no link here.
                if (segments.length == 3) {
                    String packageNameInTcy_back = packageInfo.packageName + ".tcy";
                    AppBean bean = getInstance().getAppCache(packageNameInTcy_back);
                    if (bean != null) {
                        bean.installedChannelPackage = packageInfo.packageName;
                        putApkToInstallMap(packageInfo, packageNameInTcy_back);
                    }
                    continue;
                }
                // For com.uc108.a.b.c these are com.uc108.a, com.uc108.a.tcy, com.uc108.a.b and
                // com.uc108.a.b.tcy.
                String packageName3 = arrayToString(segments, 3, false);
                String packageName3Tcy = arrayToString(segments, 3, true);
                String packageName4 = arrayToString(segments, 4, false);
                String packageName4Tcy = arrayToString(segments, 4, true);

                // The equality test stops a package from linking to itself, e.g. a four-segment
                // package equal to its own packageName4. When several candidates match, each
                // overwrites the install entry, so the last match in the order 3, 3.tcy, 4, 4.tcy
                // becomes packageNameInTcy.
                if (getInstance().getAppCache(packageName3) != null && !packageInfo.packageName.equals(packageName3)) {//原包没有.tcy的数据
                    getInstance().getAppCache(packageName3).installedChannelPackage = packageInfo.packageName;
                    putApkToInstallMap(packageInfo, packageName3);
                }
                if (getInstance().getAppCache(packageName3Tcy) != null) {
                    getInstance().getAppCache(packageName3Tcy).installedChannelPackage = packageInfo.packageName;
                    putApkToInstallMap(packageInfo, packageName3Tcy);
                }
                if (getInstance().getAppCache(packageName4) != null && !packageInfo.packageName.equals(packageName4)) {//原包没有.tcy的数据
                    getInstance().getAppCache(packageName4).installedChannelPackage = packageInfo.packageName;
                    putApkToInstallMap(packageInfo, packageName4);
                }
                if (getInstance().getAppCache(packageName4Tcy) != null) {
                    getInstance().getAppCache(packageName4Tcy).installedChannelPackage = packageInfo.packageName;
                    putApkToInstallMap(packageInfo, packageName4Tcy);
                }
                // A com.uc108 package that matched nothing is still registered with an empty link.
                if (mInstallApkGameMap.get(packageInfo.packageName) == null) {   //channel默认使用第一个
                    putApkToInstallMap(packageInfo, "");
                }
            }
        }
    }

    /**
     * Both plugin maps are cleared, then built-in asset games are loaded first, so an
     * update-directory entry with the same package name replaces the built-in InstallGame.
     */
    public void initInstallPluginGame() {
        mInstallPluginGameMap.clear();
        mInstallPluginGameJsonMap.clear();
        initAssetsSubGames();
        String path = BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext);
        // File.list returns null when the path is not a readable directory; then only the asset
        // games remain.
        String[] plugins = new File(path).list();
        if (plugins == null) {
            return;
        }
        for (String gameName : plugins) {
            // Folders with "_temp" or "_toDelete" in their names are skipped.
            if (TextUtils.isEmpty(gameName) || gameName.contains("_temp") || gameName.contains("_toDelete")) {
                continue;
            }
            JSONObject json = GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, gameName);
            if (json == null) {
                continue;
            }
            try {
                InstallGame installGame = new InstallGame();
                // A missing or non-numeric versionCode makes Integer.valueOf throw
                // NumberFormatException; the catch below then skips this folder before anything is
                // stored for it.
                installGame.versionCode = Integer.valueOf(json.optString("versionCode"));
                installGame.packageName = json.optString("packageName");
                installGame.versionName = json.optString("version");
                installGame.gameType = 2;
                mInstallPluginGameMap.put(installGame.packageName, installGame);
                String gameNameKey = json.optString("abbr");
                if (gameNameKey == null) {
                    continue;
                }
                //同一简称只保留一份配置
                if (mInstallPluginGameJsonMap.get(gameNameKey) == null) {
                    mInstallPluginGameJsonMap.put(gameNameKey, json.toString());
                } else {
                    String oldJsonStr = mInstallPluginGameJsonMap.get(gameNameKey);
                    JSONObject oldJson = new JSONObject(oldJsonStr);
                    if (VersionUtils.isNewVersion(json.optString("version"), oldJson.optString("version"))) {
                        mInstallPluginGameJsonMap.put(gameNameKey, oldJson.toString());
                    } else {
                        mInstallPluginGameJsonMap.put(gameNameKey, json.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the manifest meta-data GameEntry is non-empty. Each asset root entry of
     * at most four characters is treated as a game folder holding AppConfig.json, e.g. "abcd" is
     * read and "images" is skipped.
     */
    public void initAssetsSubGames() {
        if (TextUtils.isEmpty(Utils.getMetaInfoDataString("GameEntry"))) { //如果没有内置游戏则跳过处理
            return;
        }
        // The try wraps the whole loop, so one config that fails to parse stops every folder after
        // it.
        try {
            String[] fileNames = CtGlobalDataCenter.applicationContext.getResources().getAssets().list("");//来获取该目录下的所有目录和文件
            for (String name : fileNames) {
                if (name == null) {
                    continue;
                }
                if (name.length() > 4) {
                    continue;
                }
                String appconfigStr = PackageUtilsInCommon.getAssetsString(name + "/AppConfig.json");
                if (!TextUtils.isEmpty(appconfigStr)) {
                    // Both config maps are written before versionCode is parsed, so a folder whose
                    // versionCode fails still keeps its config but gets no InstallGame.
                    mInstallPluginGameJsonMap.put(name, appconfigStr);
                    mBuildInPluginGameMap.put(name, appconfigStr);
                    JSONObject json = new JSONObject(appconfigStr);
                    InstallGame installGame = new InstallGame();
                    installGame.versionCode = Integer.valueOf(json.optString("versionCode"));
                    installGame.packageName = json.optString("packageName");
                    installGame.versionName = json.optString("version");
                    installGame.gameType = 2;
                    mInstallPluginGameMap.put(installGame.packageName, installGame);
                }
                Log.i("GameEntry", "initAssetsSubGames folder：" + name + "  appconfigStr:" + appconfigStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each built-in config is parsed into a bean; one not yet catalogued is added through
     * replaceAppCache, which also writes the database and marks the sorted list stale.
     */
    public List<AppBean> getBuildInGameList() {
        List<AppBean> buildinList = new ArrayList<>();
        if (mBuildInPluginGameMap == null) {
            return buildinList;
        }
        for (Map.Entry<String, String> entry : mBuildInPluginGameMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            BuildinAppBean buildinAppBean = HallBuildinGameManager.parseBuildinApp(entry.getValue());
            if (buildinAppBean != null) {
                if (GameCacheManager.getInstance().getAppCache(buildinAppBean.gamePackageName) == null) {
                    GameCacheManager.getInstance().replaceAppCache(buildinAppBean.toAppBean());
                }
                buildinList.add(buildinAppBean.toAppBean());
            }
            Log.i("GameEntry", "getBuildInGameList folder：" + entry.getKey() + "  appconfigStr:" + entry.getValue());
        }
        return buildinList;
    }

    /**
     * Values are config strings, so each config is embedded in the result as an escaped JSON
     * string, not as a nested object.
     */
    public String getInstallGameListToString() {
        if (mInstallPluginGameJsonMap != null) {
            return new JSONObject(mInstallPluginGameJsonMap).toString();
        }
        return "";
    }

    /**
     * 从已启动过的H5名单以及已安装的apk、插件列表中找出H5游戏，加入H5列表并保存名单
     */
    public void initInstallH5Game() {
        Set<String> h5GameStartList = GameLibraryConfigManager.getInstance().getSetStringValue("h5_game_start_list");
        if (h5GameStartList != null) {
            for (String packageName : h5GameStartList) {
                AppBean app = GameCacheManager.getInstance().getAppCache(packageName);
                if (app != null) {
                    addInstallH5Game(app);
                }
            }
        } else {
            h5GameStartList = new HashSet<>();
        }
        if (mInstallApkGameMap != null) {
            for (Map.Entry<String, InstallGame> entry : mInstallApkGameMap.entrySet()) {
                String packageName = entry.getKey();
                if (mInstallH5GameMap.containsKey(packageName)) {
                    continue;
                }
                AppBean app = GameCacheManager.getInstance().getAppCache(packageName);
                if (app == null) {
                    continue;
                }
                if (app.appType == 3) { // H5
                    addInstallH5Game(app);
                    h5GameStartList.add(packageName);
                }
            }
        }
        if (mInstallPluginGameMap != null) {
            for (Map.Entry<String, InstallGame> entry : mInstallPluginGameMap.entrySet()) {
                String packageName = entry.getKey();
                if (mInstallH5GameMap.containsKey(packageName)) {
                    continue;
                }
                AppBean app = GameCacheManager.getInstance().getAppCache(packageName);
                if (app == null) {
                    continue;
                }
                if (app.appType == 3) { // H5
                    addInstallH5Game(app);
                    h5GameStartList.add(packageName);
                }
            }
        }
        GameLibraryConfigManager.getInstance().setStringSetValue("h5_game_start_list", h5GameStartList);
    }


    /**
     * Non-H5 beans are ignored; an existing entry for the same package is replaced.
     */
    public void addInstallH5Game(AppBean appBean) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType != 3) { //非H5
            return;
        }
        InstallGame installGame = new InstallGame();
        installGame.packageName = appBean.gamePackageName;
        installGame.gameType = 3;
        mInstallH5GameMap.put(appBean.gamePackageName, installGame);
    }

    /**
     * The map key is always the device package name; only the context package's InstallGame takes
     * GameUtils.getPackageName() as its packageName. Every other package also sets the hall flag
     * through setGameBuildOrInitOrDownload(true).
     */
    private void putApkToInstallMap(PackageInfo packageInfo, String packageNameInTcy) {
        if (packageInfo == null) return;
        if (packageInfo.packageName == null) return;

        InstallGame installGame = new InstallGame();
        if (!packageInfo.packageName.equals(CtGlobalDataCenter.applicationContext.getPackageName())) {
            ApiManager.getHallApi().setGameBuildOrInitOrDownload(true);
            installGame.packageName = packageInfo.packageName;
        } else {
            installGame.packageName = GameUtils.getPackageName();
        }
        installGame.versionName = packageInfo.versionName;
        installGame.versionCode = packageInfo.versionCode;
        installGame.gameType = 1;
        installGame.packageNameInTcy = packageNameInTcy;
        mInstallApkGameMap.put(packageInfo.packageName, installGame);
    }

    /**
     * Joins the first length segments with dots and optionally appends ".tcy":
     * ["com","uc108","a","b"], 3, true gives "com.uc108.a.tcy". An array shorter than length gives
     * "".
     */
    private String arrayToString(String[] array, int length, boolean withTcy) {
        if (array == null) {
            return "";
        }
        if (array.length < length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < length; index++) {
            sb.append(array[index]);
            if (index < length - 1) {
                sb.append(".");
            }
        }
        if (withTcy) {
            sb.append(".tcy");
        }
        return sb.toString();
    }

    /**
     * Order matters: initInstallH5Game reads the apk and plugin maps, so it must run after both
     * are rebuilt.
     */
    private void initInstallGame() {
        mInstallPluginGameMap.clear();
        mInstallApkGameMap.clear();
        mInstallH5GameMap.clear();
        long start = System.currentTimeMillis();
        initInsallApkGame();
        LogUtil.i("zht111", "initInstallGame waste time1:" + (System.currentTimeMillis() - start));
        initInstallPluginGame();
        LogUtil.i("zht111", "initInstallGame waste time2:" + (System.currentTimeMillis() - start));
        initInstallH5Game();
    }


    /**
     * These mutators only touch the install maps; getInstallGames rebuilds from them on its next
     * call, so beans pick up the change then. A null package name is ignored.
     */
    public void addInstallApkGame(InstallGame installGame) {
        if (installGame == null || installGame.packageName == null) {
            return;
        }
        mInstallApkGameMap.put(installGame.packageName, installGame);
    }

    public void addInstallPluginGame(InstallGame installGame) {
        if (installGame == null || installGame.packageName == null) {
            return;
        }
        mInstallPluginGameMap.put(installGame.packageName, installGame);
    }

    public void removeInstallApkGame(String packageName) {
        if (packageName == null) {
            return;
        }
        mInstallApkGameMap.remove(packageName);
    }

    public void removeInstallPluginGame(String packageName) {
        if (packageName == null) {
            return;
        }
        mInstallPluginGameMap.remove(packageName);
    }

    public void removeInstallH5Game(String packageName) {
        if (packageName == null) {
            return;
        }
        mInstallH5GameMap.remove(packageName);
    }

    /**
     * 更新缓存和数据库
     *
     * @param appBean
     */
    public void replaceAppCache(AppBean appBean) {
        // Fields kept on the existing entry (start count, install links, blacklist flags, source
        // and target names) are copied onto the incoming bean, so a server update does not erase
        // local state.
        if (appBean != null && !TextUtils.isEmpty(appBean.gamePackageName)) {
            AppBean cache = getAppCache(appBean.gamePackageName);
            if (cache != null) {
                appBean.startNum = cache.startNum;
                appBean.installedChannelPackage = cache.installedChannelPackage;
                appBean.isBlackGame = cache.isBlackGame;
                appBean.isMyBlackGame = cache.isMyBlackGame;
                appBean.sourcePackageName = cache.sourcePackageName;
                appBean.targetPackageName = cache.targetPackageName;
                appBean.installGame = cache.installGame;
            }
            mGameCacheMap.put(appBean.gamePackageName, appBean);
            indexKeys(appBean);
            GameDBManager.replaceAppBean(appBean);
            // Forces the next getAppBeans call to rebuild and re-sort mGameList.
            needRegetGameList = true;
        }
    }

    /** Lets the game be found by its app id and abbreviation. */
    private void indexKeys(AppBean appBean) {
        // When two games share an id or abbreviation, the one indexed last wins.
        if (!TextUtils.isEmpty(appBean.appId)) {
            mGameIdMap.put(appBean.appId, appBean.gamePackageName);
        }
        if (!TextUtils.isEmpty(appBean.gameAbbreviation)) {
            mGameAbbrMap.put(appBean.gameAbbreviation, appBean.gamePackageName);
        }
    }

    /**
     * 在新请求下全游戏后进行缓存的更新
     *
     * @param appBeans 新请求的列表
     * @param spcialGame 新请求的列表处理后的spcialGame
     * @param switchGameList 新请求的列表处理后的switchGameList
     * @param blackAppBeans 新请求的列表处理后的blackAppBeans
     * @param myGameBlackList 新请求的列表处理后的myGameBlackList
     */
    public void replaceAppCache(List<AppBean> appBeans, String spcialGame, String switchGameList, String blackAppBeans, String myGameBlackList) {
        long start = System.currentTimeMillis();
        if (appBeans == null) {
            return;
        }
        for (AppBean appBean : appBeans) {
            if (appBean != null && !TextUtils.isEmpty(appBean.gamePackageName)) {
                mGameCacheMap.put(appBean.gamePackageName, appBean);
                indexKeys(appBean);
            }
        }
        GameDataHandling.getInstance().handData(spcialGame, switchGameList, blackAppBeans, myGameBlackList);
        GameCacheManager.getInstance().initInstallGame();     // 存入统一的
        GameCacheManager.getInstance().getInstallGames();     // 存入getInstallGames缓存
        // 初始化搜索map
        SearchGameCacheManager.getInstance().initSearchkeyMap();
        initialized = true;
        needRegetGameList = true;
        //通知更新游戏大厅和TCY
        EventBusManager.post("GAME_CENTER_UPDATE", true);
        GameDBManager.replaceAppBean(appBeans);
    }

    /**
     * Filters the merged install list by mode only; off-shelf and blacklisted games are kept.
     */
    public List<AppBean> getInstallGamesByGameMode(GameMode mode, boolean isNeedAddMyGame) {
        List<AppBean> filterList = new ArrayList<>();
        List<AppBean> installGameList = getInstallGames(isNeedAddMyGame);
        for (AppBean appBean : installGameList) {
            if (appBean != null && appBean.supportGameMode(mode)) {
                filterList.add(appBean);
            }
        }
        return filterList;
    }

    /**
     * 仅获取安卓的插件和apk游戏，不需要一大堆请求状态的逻辑删除
     *
     * @return
     */
    public List<InstallGame> getInstallGamesSimple() {
        // Merges apk entries without the host and plugin entries; for the same key the plugin
        // entry wins. H5 games are not included.
        Map<String, InstallGame> map = new HashMap<>();
        for (Map.Entry<String, InstallGame> entry : mInstallApkGameMap.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getKey().equals(GameUtils.getPackageName())) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, InstallGame> entry : mInstallPluginGameMap.entrySet()) {
            if (entry == null || entry.getKey() == null) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 根据所有下载和安装列表抽取不重复的列表
     * 可能是桌面游戏、绿色包、独立APK合集，有target属性便去target中的
     *
     * @return
     */
    public List<AppBean> getInstallGames() {
        return getInstallGames(false);
    }

    public List<AppBean> getInstallGames(boolean isNeedAddMyGame) {
        // Sources are merged in the order apk, plugin, H5 into a map keyed by package name, so for
        // the same game a later source's InstallGame replaces an earlier one. Each bean kept gets
        // its installGame field set as a side effect.
        Map<String, AppBean> map = new HashMap<>();
        for (Map.Entry<String, InstallGame> entry : mInstallApkGameMap.entrySet()) {
            if (entry != null) { // 如果不需要我自己的，且包名等于自己，放弃本次测试
                if (!isNeedAddMyGame && GameUtils.getPackageName().equals(entry.getKey())) { //去掉我的游戏
                    continue;
                }
                InstallGame installGame = entry.getValue();
                AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getKey());
                AppBean appBean2 = null;
                // An apk entry can yield two beans: the one catalogued under the device package
                // and the one it was linked to through packageNameInTcy.
                if (installGame != null && !TextUtils.isEmpty(installGame.packageNameInTcy)) {
                    appBean2 = getAppCache(installGame.packageNameInTcy);
                }
                if (appBean == null && appBean2 == null) {
                    continue;
                }
                dealSwitchGame(appBean, map, installGame);
                dealSwitchGame(appBean2, map, installGame);
            }
        }
        for (Map.Entry<String, InstallGame> entry : mInstallPluginGameMap.entrySet()) {
            AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getKey());
            if (appBean == null) {
                continue;
            }
            dealSwitchGame(appBean, map, entry.getValue());
        }
        for (Map.Entry<String, InstallGame> entry : mInstallH5GameMap.entrySet()) {
            AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getKey());
            if (appBean == null) {
                continue;
            }
            dealSwitchGame(appBean, map, entry.getValue());
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 获取我的游戏列表（包括已安装，下载的）
     *
     * @return
     */
    public List<AppBean> getMyGame(GameMode gamemode) {
        // Installed games exclude DWC games and the player's blacklist; download-list games
        // already installed are dropped so each appears once; the combined list is then sorted.
        List<AppBean> installAppList = getInstallGamesByGameMode(gamemode, false);
        List<AppBean> downLoadingAppList = GameDownloadManager.getInstance().getAllDownloadGame();
        List<AppBean> myPageList = new ArrayList<>();
        for (AppBean appBean : installAppList) {
            // 去掉DWC游戏和我的游戏黑名单中的游戏
            if (appBean == null
                    || (GameUtils.isDWC(appBean.gameAbbreviation))
                    || appBean.isMyBlackGame
                    || !appBean.supportGameMode(gamemode)) {
                continue;
            }
            myPageList.add(appBean);
        }
        for (AppBean appBean : downLoadingAppList) {
            // 去掉已经安装的游戏，因为下载列表中包含已经安装的游戏
            if (appBean == null
                    || GameUtils.isGameInstalled(appBean)
                    || !appBean.supportGameMode(gamemode)) {
                continue;
            }
            myPageList.add(appBean);
        }
        SortGameUtils.sortInstalledGames(myPageList);
        return myPageList;
    }

    /**
     * A non-H5 bean with a target is replaced by its target, which takes the source's InstallGame.
     * Example: A (appType 2) targeting B (appType 2) puts B with A's install data. A missing
     * target or a target of appType 1 adds nothing, and an H5 bean is added as itself.
     */
    private void dealSwitchGame(AppBean appbean, Map<String, AppBean> map, InstallGame installGame) {
        if (appbean != null && map != null) {
            // target视为其来源游戏
            if (!TextUtils.isEmpty(appbean.targetPackageName) && appbean.appType != 3) {
                AppBean appbeanTarget = getAppCache(appbean.targetPackageName);
                if (appbeanTarget == null) {
                    return;
                } else if (appbeanTarget.appType == 1) {
                    return;
                } else { //只有绿色包,H5->目标游戏合集
                    dealSwitchGame(appbeanTarget, map, installGame);
                    return;
                }
            }
            appbean.installGame = installGame;
            map.put(appbean.gamePackageName, appbean);
        }
    }


    public InstallGame getInstallH5Game(String packageName) {
        if (packageName == null) {
            return null;
        }
        return mInstallH5GameMap.get(packageName);
    }

    public InstallGame getInstallPluginGame(String packageName) {
        if (packageName == null) {
            return null;
        }
        return mInstallPluginGameMap.get(packageName);
    }

    /**
     * A direct key hit wins; otherwise the linked catalogue name is searched, so asking for
     * com.uc108.a.tcy returns the entry of the installed channel package linked to it.
     */
    public InstallGame getInstallApkGame(String packageName) {
        if (packageName == null) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        InstallGame installGame = mInstallApkGameMap.get(packageName);
        if (installGame != null) {
            return installGame;
        }
        for (Map.Entry<String, InstallGame> entry : mInstallApkGameMap.entrySet()) {
            InstallGame installGameTemp = entry.getValue();
            if (installGameTemp != null && packageName.equals(installGameTemp.packageNameInTcy)) {
                return installGameTemp;
            }
        }
        return null;
    }

    /**
     * Only classic mode can match, because only classic info carries the tag string; any other
     * mode returns an empty list.
     */
    public List<AppBean> getAppBeansByTag(String tagId, GameMode gamemode) {
        List<AppBean> filterList = new ArrayList<>();
        List<AppBean> listData = getAppBeans(gamemode);
        for (AppBean appBean : listData) {
            if (appBean == null) {
                continue;
            }
            if (gamemode == GameMode.MODE_CLASSIC && isGameMatchTag(appBean.getClassicInfo().tcyTagList, tagId)) {
                filterList.add(appBean);
            }
        }
        return filterList;
    }

    /**
     * Same test as getAppBeansByTag, stopping at the first match.
     */
    public boolean isAppbeansByTagNotEmpty(String tagId, GameMode gamemode) {
        List<AppBean> listData = getAppBeans(gamemode);
        for (AppBean appBean : listData) {
            if (appBean == null) {
                continue;
            }
            if (gamemode == GameMode.MODE_CLASSIC && isGameMatchTag(appBean.getClassicInfo().tcyTagList, tagId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tag ids are compared as whole comma-separated tokens with no trimming: "3,15,7" matches "15"
     * but not "5", and "3, 15" does not match "15".
     */
    private boolean isGameMatchTag(String oriTagIdList, String tagId) {
        if (oriTagIdList == null || tagId == null) {
            return false;
        }
        String[] oTagIdArray = oriTagIdList.split(",");
        if (oTagIdArray != null) {
            for (String tid : oTagIdArray) {
                if (tagId.equals(tid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one bucket per tag, in the tag list's order; a game lands in every bucket whose tag
     * id it carries. In non-classic modes matchTagIndex finds no tags, so every bucket stays
     * empty.
     */
    public List<List<AppBean>> getAppBeansForType(GameMode gameMode) {
        List<List<AppBean>> listData = new ArrayList<>();
        List<TcyTag> tcyTagList;
        if (gameMode == GameMode.MODE_CLASSIC) {
            tcyTagList = getGameCenterTagList();
        } else {
            tcyTagList = getPlayTogetherTagList();
        }
        if (CollectionUtils.isEmpty(tcyTagList)) {
            return listData;
        }
        for (int index = 0; index < tcyTagList.size(); index++) {
            List<AppBean> single = new ArrayList<>();
            listData.add(single);
        }
        List<AppBean> appBeans = getAppBeans(gameMode);
        for (AppBean app : appBeans) {
            List<Integer> gameTagIndex = matchTagIndex(app, tcyTagList, gameMode);
            if (CollectionUtils.isNotEmpty(gameTagIndex)) {
                for (int index : gameTagIndex) {
                    List<AppBean> tags = listData.get(index);
                    tags.add(app);
                }
            }
        }
        return listData;
    }

    /**
     * The JSON is stored as given and is what getPlayTogetherTagList parses when the in-memory
     * list is empty.
     */
    public void setPlayTogetherTagList(List<TcyTag> tcyTags, String json) {
        mPlayTogetherTagList = tcyTags;
        GameLibraryConfigManager.getInstance().setLongStringToFile("play_together_tcytag", json);
    }

    /**
     * Loaded lazily from storage when empty; a parse failure leaves the previous value, and when
     * Gson parses nothing the field becomes null.
     */
    public List<TcyTag> getPlayTogetherTagList() {
        if (CollectionUtils.isEmpty(mPlayTogetherTagList)) {
            String json = GameLibraryConfigManager.getInstance().getLongStringFromFile("play_together_tcytag");
            try {
                mPlayTogetherTagList = new Gson().fromJson(json, new TypeToken<List<TcyTag>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPlayTogetherTagList;
    }

    /**
     * A null list is ignored. tagMap is rebuilt only here; the lazy load in getGameCenterTagList
     * does not fill it.
     */
    public void setGameCenterTagList(List<TcyTag> tcyTags, String json) {
        if (tcyTags == null) {
            return;
        }
        mGameCenterTagList = tcyTags;
        GameLibraryConfigManager.getInstance().setLongStringToFile("game_center_tcytag", json);
        tagMap.clear();
        for (TcyTag tcyTag : tcyTags) {
            if (tcyTag == null) {
                continue;
            }
            tagMap.put(tcyTag.getId() + "", tcyTag.getTagName());
        }
    }

    public List<TcyTag> getGameCenterTagList() {
        if (CollectionUtils.isEmpty(mGameCenterTagList)) {
            String json = GameLibraryConfigManager.getInstance().getLongStringFromFile("game_center_tcytag");
            try {
                mGameCenterTagList = new Gson().fromJson(json, new TypeToken<List<TcyTag>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mGameCenterTagList;
    }

    /**
     * Returns the positions in tcyTagList of every tag the game carries. Example: tags "3,7"
     * against ids [7,3,9] give [1,0]. An id listed twice in the game's string adds its index
     * twice, so the game lands twice in that bucket.
     */
    private List<Integer> matchTagIndex(AppBean app, List<TcyTag> tcyTagList, GameMode gamemode) {
        List<Integer> gameTagIndex = new ArrayList<>();
        String gameTags = null;
        if (gamemode == GameMode.MODE_CLASSIC) {
            gameTags = app.getClassicInfo().tcyTagList;
        }
        if (gameTags == null) {
            return gameTagIndex;
        }
        String[] gameTagArry = gameTags.split(",");
        for (int i = 0; i < gameTagArry.length; i++) {
            for (int j = 0; j < tcyTagList.size(); j++) {
                if (gameTagArry[i].equals(String.valueOf(tcyTagList.get(j).getId()))) {
                    gameTagIndex.add(j);
                }
            }
        }
        return gameTagIndex;
    }

    /**
     * Returns "" for an empty id or one not in tagMap, never null.
     */
    public String getTag(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return "";
        }
        String tagName = tagMap.get(tagId);
        if(tagName ==null){
            return "";
        }
        return tagName;
    }
}
