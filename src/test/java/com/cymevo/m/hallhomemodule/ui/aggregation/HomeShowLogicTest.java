package com.cymevo.m.hallhomemodule.ui.aggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.HomeScreen;
import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeScreen.PHONE)
public class HomeShowLogicTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen().open();
    }

    @After
    public void tearDown() throws Exception {
        home.close();
    }

    /**
     * Entries of appType 100001 are written as "", so the expected list places them by position;
     * any other entry uses its name, falling back to the abbreviation.
     */
    private static List<String> names(List<AppBean> beans) {
        List<String> names = new ArrayList<>();
        for (AppBean bean : beans) {
            names.add(bean.appType == 100001 ? "" : bean.gameName != null ? bean.gameName : bean.gameAbbreviation);
        }
        return names;
    }

    /**
     * Cards become games, entries and folders in pages of 12 (8 entries, then the folders), the
     * built-in main game first; unknown functions and "jjdw" are left out; a game found only in a
     * folder is at home.
     */
    @Test
    public void serverCardsBecomePagesWithTheMainGameFirstAndTheFolders() {
        HomeShowLogic logic = HomeShowLogic.getInstance();
        // Twelve entries fill the first page; the second holds 论坛 and seven blanks, 20 in all,
        // which is the count the grid's adapter reports.
        assertEquals(Arrays.asList("象棋", "斗地主", "麻将", "俄罗斯方块", "幸运转盘", "好友", "活动中心", "客服",
                "我的游戏", "本地游戏", "棋牌", "更多游戏", "论坛", "", "", "", "", "", "", ""), names(logic.getAppBeans()));
        // 围棋 shows only in the local-games folder.
        assertEquals(Arrays.asList("围棋"), names(logic.getLocalAppBeans()));
        assertTrue(logic.hasFuncOrLink());
        assertEquals(20, ((GridView) home.view(R.id.home_grid)).getAdapter().getCount());

        AppBean wq = GameCacheManager.getInstance().getAppCacheByAbbr("wq");
        logic.setDownloadFromOther();
        assertTrue(logic.isAppInHome(wq)); // only in the local folder
        AppBean elsewhere = new AppBean();
        // An appId that matches no game on the home.
        elsewhere.appId = "999";
        logic.setDownloadFromOther();
        assertFalse(logic.isAppInHome(elsewhere));
    }

    /** A link card without content is left out; a task for a game not in the cache adds nothing. */
    @Test
    public void aLinkCardWithoutContentAndATaskOfAnUnknownGameAddNothing() {
        HomeShowLogic logic = HomeShowLogic.getInstance();
        HomePageCardItem.App link = new HomePageCardItem.App();
        // A link card with no content set.
        link.contentType = 3;
        assertTrue(logic.getAppBeans(Arrays.asList(link)).isEmpty());
        int myGames = logic.getMyGames().size();
        // This package is not in the game cache, so my games keep their size.
        logic.addItem(new DownloadTask("com.example.unknown", "http://static.downloads.example/u.apk", "", "1.0", null));
        assertEquals(myGames, logic.getMyGames().size());
    }

    private static void awaitStatus(final String packageName, final int status) throws Exception {
        // Polls without running the main looper, so the status changes only through the download
        // itself.
        Await.until(() -> {
            DownloadTask task = CtDownloadManager.getInstance().getDownloadTask(packageName);
            return task != null && task.getStatus() == status;
        });
    }

    /**
     * A file that fails its md5 check (the list's md5 is wrong at first) is fetched again whole
     * on the retry that the error dialog asks for.
     */
    @Test
    public void aRetryAfterAFailedMd5CheckFetchesTheWholeFileAgain() throws Exception {
        GridView grid = home.view(R.id.home_grid);
        AppBean xq = (AppBean) grid.getAdapter().getItem(0);
        String md5 = xq.md5;
        // A wrong md5 makes the finished file fail its check.
        xq.md5 = "0123456789abcdef0123456789abcdef";
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        awaitStatus(xq.gamePackageName, DownloadTask.STATUS_FAILED);

        // The right md5 is restored before the retry.
        xq.md5 = md5;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        awaitStatus(xq.gamePackageName, DownloadTask.STATUS_FINISHED);
        // Both fetches of the APK are recorded in order, and the retry is the second.
        List<StubServer.Request> requests = home.server.received("/games/xq.apk");
        assertEquals(2, requests.size());
        assertNull(requests.get(1).query); // no Range
    }

    /**
     * A game downloaded from the home joins my games with the fly-in animation, also when its
     * download is finished before the home hears of it; the finished download shows the new-game
     * tip, which opening my games clears.
     */
    @Test
    public void aDownloadedGameJoinsMyGamesWithTheTip() throws Exception {
        final HomeShowLogic logic = HomeShowLogic.getInstance();
        final GridView grid = home.view(R.id.home_grid);
        final View tip = home.view(R.id.home_new_game_tip);
        View anim = home.view(R.id.home_anim_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 斗地主
        awaitStatus("com.uc108.game.ddz", DownloadTask.STATUS_FINISHED); // before any broadcast is handled
        // Running the main looper then lets the home learn of the finished download.
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !logic.getMyGames().isEmpty();
            }
        });
        assertEquals("斗地主", logic.getMyGames().get(0).gameName);
        assertEquals(View.GONE, anim.getVisibility()); // until the fly-in starts
        // Long enough for the fly-in to finish.
        HomeScreen.idleFor(1000);
        int[] myGames = new int[2];
        // My games is the ninth entry of the grid, at position 8.
        grid.getChildAt(8).getLocationOnScreen(myGames);
        assertEquals(myGames[0], anim.getX(), 0.5f); // flew to my games, fading to half
        assertEquals(0.5f, anim.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, anim.getVisibility());

        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(logic.isShowTips());
        grid.performItemClick(grid.getChildAt(8), 8, 8); // 我的游戏
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(logic.isShowTips());
    }
}
