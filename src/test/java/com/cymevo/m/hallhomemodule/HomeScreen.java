package com.cymevo.m.hallhomemodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment;
import com.cymevo.m.hallhomemodule.ui.HallHomeActivity;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Test helper: the stand-in server (games and home endpoints), its game list in the cache with
 * "xq" built in as the main game, and the launcher showing the home once the server's cards are on
 * the grid.
 */
public class HomeScreen {
    /** A phone's screen, where the grid's first page shows whole. */
    public static final String PHONE = "w411dp-h891dp-xxhdpi";
    /**
     * Started in the constructor and stopped only in close(), so every HomeScreen must be closed
     * even if open() is never called.
     */
    public final StubServer server;
    public ActivityController<HallHomeActivity> controller;
    public HallHomeActivity activity;
    public GameAggregationHomeFragment fragment;

    /**
     * This is the cache singleton's own map, read by reflection, so entries put here stay for
     * later tests unless close() removes them.
     */
    private final Map<String, String> buildIn;

    @SuppressWarnings("unchecked")
    public HomeScreen() throws Exception {
        server = new StubServer().withGames().start();
        // Robolectric gives each test a new application, so the static context is set again for
        // every screen.
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        // an earlier test's downloads stay in memory
        for (DownloadTask task : CtDownloadManager.getInstance().getAllTasks()) {
            CtDownloadManager.getInstance().cancelDownload(task);
        }
        // the main game built in, as the assets' AppConfig.json of a channel build names it
        Field field = GameCacheManager.class.getDeclaredField("mBuildInPluginGameMap");
        field.setAccessible(true);
        // Puts go straight into the cache singleton's map, so the main game is built in before any
        // list is read.
        buildIn = (Map<String, String>) field.get(GameCacheManager.getInstance());
        buildIn.put("xq", "{\"packageName\":\"com.uc108.mobile.xq\",\"abbr\":\"xq\",\"version\":\"3.0.0\"}");
        // Asked for only after "xq" is in the map, so the list comes back with the main game built
        // in.
        GameRequestManager.getInstance().getListAllGame(true, true);
    }

    /** Starts the launcher and waits for the server's cards on the grid. */
    public HomeScreen open() throws Exception {
        // setup() drives the activity through create, start and resume, so the home fragment
        // exists below.
        controller = Robolectric.buildActivity(HallHomeActivity.class).setup();
        activity = controller.get();
        fragment = (GameAggregationHomeFragment) activity.getFragmentManager()
                .findFragmentById(R.id.home_fragment_container);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (AppBean bean : HomeShowLogic.getInstance().getAppBeans()) {
                    if (bean.appType == 100003) {
                        return true; // a function entry: only the server's cards have them
                    }
                }
                return false;
            }
        });
        idleFor(200); // the game rows are laid out 100 ms later
        return this;
    }

    /**
     * Valid only after open(); before it fragment is null.
     */
    public <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Runs the main looper's tasks that fall due within the given time, moving the clock forward.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks as a user does, past the half-second debounce (remembered across tests). */
    public static void click(View view) {
        // Stamps the current time as the last click, so after 600 ms the view's own check sees
        // more than half a second and the click goes through.
        CommonUtils.isFastDouleClick();
        idleFor(600);
        view.performClick();
    }

    public void close() throws Exception {
        // Removed first because the map outlives this screen.
        buildIn.remove("xq");
        if (activity != null) {
            activity.finish();
            // finish() alone does not run the lifecycle here; the controller drives pause, stop
            // and destroy.
            controller.pause().stop().destroy();
            Await.asyncTasks(); // the home's location task posts LOCATION_MODIFY in this test
        }
        // Stopped last, so work drained above can still reach the server.
        server.stop();
    }
}
