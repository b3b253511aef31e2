package com.cymevo.m.hallhomemodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment;
import com.cymevo.m.hallhomemodule.ui.HallHomeActivity;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helper: the stand-in server (games and home endpoints), its game list in the cache, and the
 * launcher showing the home once the server's cards are on the grid.
 */
public class HomeScreen {
    /** A phone's screen, where the grid's first page shows whole. */
    public static final String PHONE = "w411dp-h891dp-xxhdpi";
    public final StubServer server;
    public final ActivityController<HallHomeActivity> controller;
    public final HallHomeActivity activity;
    public final GameAggregationHomeFragment fragment;

    public HomeScreen() throws Exception {
        server = new StubServer().withGames().start();
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        GameRequestManager.getInstance().getListAllGame(true, true);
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
    }

    public <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void close() {
        activity.finish();
        controller.pause().stop().destroy();
        server.stop();
    }
}
