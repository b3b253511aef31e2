/*
 * Checks the AppInfo held by CT108SDKManager: the ids it derives from a game id and group, how
 * setExtInfo merges stored values and fills DiSDK's current app info, and which ext fields count
 * as client fields. setUp gives DiSDK a fresh app info before each test.
 */
package com.ct108.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.velvira.libdeviceinfo.DiSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CtGlobalDataCenter.applicationContext = app;
        CT108SDKManager.getInstance().initPlugin(app);
        DiSDK.updateCurAppInfo(new com.velvira.libdeviceinfo.entity.AppInfo());
    }

    @After
    public void tearDown() {
        // Clears the aggregation code the first test sets, since the AppInfo singleton outlives
        // each test.
        CT108SDKManager.getInstance().getAppInfo().setGameAggregationCode(null);
    }

    @Test
    public void gameIdGivesPayIdsAndExtInfoReachesDeviceInfo() {
        // Recommender id stored for game 42, which setExtInfo later reports as RecommenderID.
        app.getSharedPreferences("tcy_recommender_id", Context.MODE_PRIVATE).edit()
                .putString("42", "778899").commit();

        AppInfo info = CT108SDKManager.getInstance().getAppInfo();
        info.setGameAggregationCode(null); // the hall's start set its code; first a game's own SDK
        info.setGroupId(AppInfo.TYPE_TCYAPP);
        info.setGameId(42);
        info.setAppGameId(42);
        // For the TCY app group, game 42 yields app id 1880042 from both app-id getters.
        assertEquals("1880042", info.getAppId());
        assertEquals("1880042", info.getGameAppID());
        assertEquals(3001, info.getPayPlatformId());
        assertEquals(110, info.getPackageType());
        assertEquals("100001", info.getCooperateWayId());

        Map<String, Object> ext = new HashMap<>();
        ext.put("GameCode", "g42");
        ext.put("GameVersion", "1.2.0");
        // Nick is stored URL-decoded: a%20b becomes a b.
        ext.put("Nick", "a%20b");
        info.setExtInfo(ext);
        Map<String, Object> stored = info.getExtInfo();
        // Besides the fields given, the stored map gains RecommenderID from the preference file
        // and FromAppId from the app id.
        assertEquals("778899", stored.get("RecommenderID"));
        assertEquals("1880042", stored.get("FromAppId"));
        assertEquals("a b", stored.get("Nick"));
        com.velvira.libdeviceinfo.entity.AppInfo device = DiSDK.getCurAppInfo();
        // setExtInfo also copies the app id, game code, version and game id into DiSDK's current
        // app info.
        assertEquals(Long.valueOf(1880042L), device.getAppId());
        assertEquals("g42", device.getGameCode());
        assertEquals("1.2.0", device.getGameVers());
        assertEquals(Integer.valueOf(42), device.getGameId());

        // The aggregation hall: game 10000 pays as app 3003 and device info is left alone.
        info.setGameAggregationCode("hallcode");
        info.setGameId(10000);
        assertEquals("3003", info.getGameAppID());
        assertEquals(1000, info.getPackageType());
        info.setExtInfo(new HashMap<String, Object>());
        assertEquals("hallcode", info.getExtInfo().get("FromAppCode"));
        assertEquals(Long.valueOf(1880042L), DiSDK.getCurAppInfo().getAppId());
    }

    /** A game's own recommender id under "Recommenderid" is taken; the client fields stay stored. */
    @Test
    public void lowercaseRecommenderIdIsTakenAndClientFieldsStayStored() {
        AppInfo info = CT108SDKManager.getInstance().getAppInfo();
        info.setGameAggregationCode(null);
        info.setGameId(42);

        Map<String, Object> ext = new HashMap<>();
        ext.put("Recommenderid", "556677");
        ext.put("SilentLoginDialog", "1");
        info.setExtInfo(ext);
        assertEquals("556677", info.getRecommenderId());
        // SilentLoginDialog is a client field: it is left out of the client-free copy yet still
        // returned by getExtInfo.
        assertFalse(info.getExtInfoWithoutClientFields().containsKey("SilentLoginDialog"));
        assertEquals("1", info.getExtInfo().get("SilentLoginDialog"));
    }
}
