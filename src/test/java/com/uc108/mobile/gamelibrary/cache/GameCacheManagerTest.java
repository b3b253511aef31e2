/*
 * Tests of GameCacheManager under Robolectric. Before each test the GameFixture.Games rule starts
 * the server and loads its game list into the cache. The tests check lookups by id, abbreviation
 * and package, the per-mode and per-tag lists, the update event, and reloading from the database.
 * They also cover the host's own entry and the my-games list, which is built from an installed
 * APK, plugin folders and an H5 game. The cache is a singleton, so whatever a test writes into it
 * stays there until the next reload.
 */
package com.uc108.mobile.gamelibrary.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamelibrary.GameFixture;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCacheManagerTest {
    @Rule
    public final GameFixture.Games games = new GameFixture.Games();
    /**
     * The same singleton the rule fills, so every lookup below reads the server's list as loaded
     * before the test body runs.
     */
    private final GameCacheManager cache = GameCacheManager.getInstance();

    /**
     * Maps beans to abbreviations in list order, so the equality checks on its result also check
     * the order; an empty list gives an empty list.
     */
    private static List<String> abbrs(List<AppBean> games) {
        List<String> result = new ArrayList<>();
        for (AppBean game : games) {
            result.add(game.gameAbbreviation);
        }
        return result;
    }

    @Test
    public void catalogueComesFromTheServerListAndTheDatabase() {
        assertEquals("com.uc108.game.mj", cache.getAppCacheById("102").gamePackageName);
        assertEquals("斗地主", cache.getAppCacheByAbbr("ddz").gameName);
        // Sorted by the server's order; the black-listed game and the other mode's game are left out.
        assertEquals(Arrays.asList("ddz", "mj", "xq", "tetris"), abbrs(cache.getAppBeans(GameMode.MODE_CLASSIC)));
        assertEquals(Arrays.asList("ddz", "wq"), abbrs(cache.getAppBeans(GameMode.MODE_PLAY_TOGETHER)));
        // With these flags the black-listed game blk is not returned, yet it stays cached: the
        // lookup by package name at the end of the test still finds it, marked isBlackGame.
        assertNull(cache.getAppCacheByAbbr("blk", true, false, true));
        // The per-type lists come grouped by tag; only the first group is checked here, and it
        // holds ddz and tetris in server order.
        List<List<AppBean>> byTag = cache.getAppBeansForType(GameMode.MODE_CLASSIC);
        assertEquals(Arrays.asList("ddz", "tetris"), abbrs(byTag.get(0)));
        assertEquals("益智", cache.getTag("3"));

        // Listeners of the update see the new list; at start the cache comes from the database.
        final List<List<String>> seen = new ArrayList<>();
        // Records the classic list each time the update event fires, so the order and count of
        // events can be checked after the listener is unregistered.
        EventBusManager.Subscriber listener = (key, value) -> seen.add(abbrs(cache.getAppBeans(GameMode.MODE_CLASSIC)));
        EventBusManager.register("GAME_CENTER_UPDATE", listener);
        // A one-bean list with empty JSON and arrays; the first event must already show ext, so
        // listeners run after the cache holds the new list.
        cache.replaceAppCache(Collections.singletonList(bean("ext")), "{}", "[]", "[]", "[]");
        // Written to the database only, so loc is visible through the cache only after
        // initAppBeanCache reloads from the database.
        GameDBManager.replaceAppBean(bean("loc"));
        cache.initAppBeanCache();
        EventBusManager.unregister("GAME_CENTER_UPDATE", listener);
        assertTrue(seen.get(0).contains("ext"));
        // Exactly two events, one from replaceAppCache and one from initAppBeanCache, which is why
        // the first snapshot is the one that holds ext.
        assertEquals(2, seen.size());
        assertEquals("com.uc108.game.loc", cache.getAppCacheByAbbr("loc").gamePackageName);
        assertTrue(cache.getAppCache("com.uc108.game.blk").isBlackGame);
    }

    /**
     * A minimal bean whose package is derived from the abbreviation, e.g. bean("ext") gives
     * com.uc108.game.ext.
     */
    private static AppBean bean(String abbr) {
        AppBean bean = new AppBean();
        bean.gamePackageName = "com.uc108.game." + abbr;
        bean.gameAbbreviation = abbr;
        return bean;
    }

    @Test
    public void theHostsOwnEntryIsFoundAndListedAlikeOnEveryCall() {
        AppBean host = new AppBean();
        // The running app's own package, so this entry stands for the host itself.
        host.gamePackageName = GameUtils.getPackageName();
        host.gameAbbreviation = "hall";
        cache.replaceAppCache(host);
        assertEquals(host, cache.getAppCacheByAbbr("hall"));
        // Two passes, so a second call must give the same answer as the first.
        for (int call = 0; call < 2; call++) {
            assertTrue(cache.getAppBeans(false, GameMode.MODE_CLASSIC, false, false, true, false).contains(host));
            // Only the fifth flag differs from the call above, and it alone decides whether the
            // host's entry is listed.
            assertFalse(cache.getAppBeans(false, GameMode.MODE_CLASSIC, false, false, false, false).contains(host));
        }
    }

    @Test
    public void installedApkPluginAndH5GamesMakeTheMyGamesList() throws Exception {
        PackageInfo apk = new PackageInfo();
        apk.packageName = "com.uc108.mobile.xq";
        apk.versionName = "2.0.0";
        // Registers xq as an installed APK at 2.0.0; the update check below expects this to differ
        // from the catalogue's version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(apk);
        GameLibraryConfigManager config = GameLibraryConfigManager.getInstance();
        // These config sets mark xq as a downloaded APK game and tetris as a started H5 game; both
        // must appear in the my-games list.
        config.setStringSetValue("download_apk_game_List", Collections.singleton("com.uc108.mobile.xq"));
        config.setStringSetValue("h5_game_start_list", Collections.singleton("com.uc108.h5.tetris"));
        GameFixture.installPlugin("ddz", "com.uc108.game.ddz", "1.0.3");
        GameFixture.installPlugin("mj", "com.uc108.game.mj", "2.1.0");
        // A folder named mj_temp with its own package is not taken for an installed plugin, as the
        // null lookup below shows.
        GameFixture.installPlugin("mj_temp", "com.uc108.game.half", "9.9.9");

        // Reloads the cache so it sees the installed APK, the config sets and the plugin folders
        // written above.
        cache.initAppBeanCache();

        assertTrue(GameUtils.isGameNeedUpdate(cache.getAppCache("com.uc108.mobile.xq")));
        assertFalse(GameUtils.isGameNeedUpdate(cache.getAppCache("com.uc108.game.ddz")));
        assertNull(cache.getInstallPluginGame("com.uc108.game.half"));
        // mj is on the my-games black list.
        List<String> mine = abbrs(cache.getMyGame(GameMode.MODE_CLASSIC));
        // Sorted before comparing, since the test does not check the order of getMyGame.
        Collections.sort(mine);
        assertEquals(Arrays.asList("ddz", "tetris", "xq"), mine);
        // A JSON object keyed by abbreviation whose values are themselves JSON strings, hence the
        // second parse to read mj's version.
        JSONObject forEngine = new JSONObject(cache.getInstallGameListToString());
        assertEquals("2.1.0", new JSONObject(forEngine.getString("mj")).getString("version"));
    }
}
