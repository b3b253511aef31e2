package com.uc108.mobile.gamecenter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.ct108.sdk.CT108SDKManager;
import com.cymevo.m.hallhomemodule.ui.AdvertisementActivity;
import com.cymevo.m.hallhomemodule.ui.HallHomeActivity;
import com.huawei.hms.ads.splash.SplashView;
import com.tencent.tinker.lib.tinker.Tinker;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;
import com.velvira.libdatalink.DataLink;
import com.velvira.libdatalink.DataLinkTest;
import com.velvira.libdatalink.entity.LogInfo;
import com.velvira.libdeviceinfo.DiSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/** Job 1: the start-up of the hall's processes. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The HallConfigManager key for the stored first-start flag.
     */
    private static final String FIRST_START = "is_first_start_app";

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new StubServer().withGames().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // startAs changes the process name, so the main process is restored for the next test.
        HallApp.setProcessName(null);
    }

    /** Main process: Tinker made the app; a fresh install is a first start, the next launch not. */
    @Test
    public void mainProcessStartsTheHallOnce() throws Exception {
        assertTrue(app instanceof HallApplication);
        assertNotNull(HallApp.running());
        assertTrue(Tinker.isTinkerInstalled());
        assertSame(app, CtGlobalDataCenter.applicationContext);
        assertTrue(BasicEventUtil.isInTcyApp);
        assertTrue(GlobalApplication.isFirstStartApp);
        // Start-up has already cleared the stored flag, so only this launch counts as a first
        // start.
        assertFalse(HallConfigManager.getInstance().getBooleanValue(FIRST_START));
        // The SDK plugin started the device-info SDK, which the login and common data need.
        assertEquals(app.getPackageName(), DiSDK.getCurAppInfo().getAppCode());
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(new HashMap<String, Object>());

        // A later launch: the launch point goes up with the hall's code and version; the home loads
        // the stored catalogue, asks for the game list and shows the splash screen over itself,
        // which asks for consent, shows the splash ad and gives way when it is dismissed.
        GlobalApplication.isFirstStartApp = false;
        // Both flags are cleared, so the relaunch is not seen as a first start.
        BasicEventUtil.isFirstStart = false;
        // Reset so that the launch point below is uploaded by a fresh DataLink.
        DataLinkTest.resetDataLink();
        AppBean stored = new AppBean();
        stored.gamePackageName = "com.example.stored";
        stored.isOff = true; // off the shelf: later tests' game lists leave it out
        GameDBManager.replaceAppBean(stored);
        // An empty suffix starts up again as the main process.
        HallApp.startAs("");
        // A later launch must not set the first-start flag again.
        assertFalse(GlobalApplication.isFirstStartApp);
        LogInfo launch = server.awaitUploadedLog("100001");
        assertEquals("qzss", launch.getAppCode());
        assertEquals("1.0.0", launch.getAppVers());

        HallHomeActivity home = Robolectric.buildActivity(HallHomeActivity.class).setup().get();
        // The stored catalogue is already in the cache once the activity's setup returns.
        assertNotNull(GameCacheManager.getInstance().getAppCache(stored.gamePackageName));
        Await.onMainLooper(() -> !server.received(StubServer.GAME_LIST).isEmpty());
        // The splash is built from the intent the home started, so it gets the same extras.
        AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Accepts the consent dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(com.ct108.mobile.R.id.btn_positive).performClick();
        assertTrue("the consent leaves the dialog queue", DialogUtil.needShowDialog(null));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SplashView);
        // Moves the clock past the splash ad's showing time, after which the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashView.SHOW_MILLIS));
        assertTrue(splash.isFinishing());
        assertFalse("no sign-in app id is configured", CtGlobalDataCenter.isShanYanInitSuccess);
        home.finish(); // the wheel keeps the home it was shown on until that one finishes
    }

    /** The game process also starts the modules, statistics with the data link, the database. */
    @Test
    public void gameProcessStartsModulesStatisticsAndDatabase() throws Exception {
        // Reset so that the game process starts DataLink afresh.
        DataLinkTest.resetDataLink();
        HallApp.startAs(":game");

        Await.onMainLooper(() -> !server.received(StubServer.GAME_LIST).isEmpty());
        // The field is private and static. A non-null value shows DataLink was set up in this
        // process.
        Field coreService = DataLink.class.getDeclaredField("coreService");
        coreService.setAccessible(true);
        assertNotNull(coreService.get(null));
        assertTrue(app.getDatabasePath("hall_common.db").exists());
    }

    /** Tinker's patch process is not the hall: it leaves the first-start flag to the main one. */
    @Test
    public void patchProcessLeavesTheHallsFlags() throws Exception {
        // Both flags are set to the opposite of what the main process would leave, so any change
        // by the patch start-up shows.
        BasicEventUtil.isInTcyApp = false;
        HallConfigManager.getInstance().setBooleanValue(FIRST_START, true);
        HallApp.startAs(":patch");
        assertFalse(BasicEventUtil.isInTcyApp);
        assertTrue(HallConfigManager.getInstance().getBooleanValue(FIRST_START));
    }
}
