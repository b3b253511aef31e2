/*
 * Robolectric tests for the game rows under the home grid and for TwoGameView. There is no
 * @Before: each test builds its own HomeScreen, because the first test installs plugin games after
 * the game list is cached but before the home opens. row and button reach a row and its
 * UpdateProgressbar, whose text is the state label that awaitLabel polls for. The tests check the
 * labels, the actions a click starts and a null in the game list.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cymevo.m.hallhomemodule.HomeScreen;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.widget.UpdateProgressbar;
import com.uc108.mobile.gamelibrary.GameFixture;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.stubs.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeScreen.PHONE)
public class TwoGameViewTest {

    private HomeScreen home;

    @After
    public void tearDown() throws Exception {
        home.close();
    }

    private View row(int index) {
        // The rows sit in the first child of home_game_rows; index counts rows from the top.
        return ((ViewGroup) ((ViewGroup) home.view(R.id.home_game_rows)).getChildAt(0)).getChildAt(index);
    }

    private UpdateProgressbar button(int index) {
        return row(index).findViewById(R.id.progress_download);
    }

    /**
     * Polls on the main looper until the row's button shows the given string resource.
     */
    private void awaitLabel(final int index, final int label) throws Exception {
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.activity.getString(label).equals(button(index).getText());
            }
        });
    }

    /**
     * The rows' buttons follow the games' states and act on them: download (loading, then install
     * for an APK), update a plugin (then open), open an up-to-date one; without a network the
     * action still runs, with a toast.
     */
    @Test
    public void rowButtonsShowAndActOnTheGamesStates() throws Exception {
        home = new HomeScreen();
        // Installed between the cache fill and open, so the rows see these versions. By the checks
        // below, ddz at 1.0.0 shows update and mj at 2.1.0 shows open.
        GameFixture.installPlugin("ddz", "com.uc108.game.ddz", "1.0.0");
        GameFixture.installPlugin("mj", "com.uc108.game.mj", "2.1.0");
        home.open();
        // rows: the main game (an APK) and the two plugin games
        assertEquals(home.activity.getString(R.string.ct_game_play), button(0).getText());
        assertEquals(home.activity.getString(R.string.ct_game_update), button(1).getText());
        assertEquals(home.activity.getString(R.string.ct_game_open), button(2).getText());

        HomeScreen.click(row(2));
        // Opening a plugin starts an activity that names the game in the LaunchAbbr extra.
        assertEquals("mj", shadowOf(home.activity).getNextStartedActivity().getStringExtra("LaunchAbbr"));

        HomeScreen.click(row(1)); // updated, then open
        awaitLabel(1, R.string.ct_game_open);
        // The update fills the bar before the label turns to open.
        assertEquals(100, button(1).getProgress());

        HomeScreen.click(row(0));
        // The label changes at once on the click, before the download ends.
        assertEquals(home.activity.getString(R.string.ct_game_loading), button(0).getText());
        // A finished APK download offers install, with the bar full.
        awaitLabel(0, R.string.ct_game_install);
        assertEquals(100, button(0).getProgress());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; the install below must still start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeScreen.click(row(0));
        PackageInstaller installer = home.activity.getPackageManager().getPackageInstaller();
        // The click on the downloaded APK opened a PackageInstaller session for the main game's
        // package.
        assertFalse(installer.getAllSessions().isEmpty());
        assertEquals("com.uc108.mobile.xq", installer.getAllSessions().get(0).getAppPackageName());
        // Runs the posted toast so ShadowToast can see it.
        HomeScreen.idleFor(0);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("当前无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /** A null among the games gets no row; the rows after it still follow their own games. */
    @Test
    public void rowsAfterANullGameFollowTheirGames() throws Exception {
        home = new HomeScreen().open();
        TwoGameView view = new TwoGameView(home.activity);
        // A parent is needed for the rows to be laid out, since the view is built outside the
        // home.
        new FrameLayout(home.activity).addView(view.getView());
        view.showGame(Arrays.asList(null, GameCacheManager.getInstance().getAppCacheByAbbr("ddz"),
                GameCacheManager.getInstance().getAppCacheByAbbr("mj")));
        // The rows are laid out after a delay, so 200 ms covers it.
        HomeScreen.idleFor(200);
        ViewGroup rows = (ViewGroup) view.getView();
        // Three games with one null give two rows.
        assertEquals(2, rows.getChildCount());
        UpdateProgressbar mj = rows.getChildAt(1).findViewById(R.id.progress_download);
        // The label is set to a marker first, so the check below only passes if the update reached
        // mj's row. That row is at index 1, not at its index in the list with the null.
        mj.setText("x");
        view.updateDownloadStatus("com.uc108.game.mj", false, DownloadStatus.NONE);
        assertEquals(home.activity.getString(R.string.ct_game_play), mj.getText());
    }
}
