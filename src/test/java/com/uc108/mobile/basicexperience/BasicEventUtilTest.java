/*
 * Tests how BasicEventUtil turns points into DataLink uploads that StubServer receives. Ordinary
 * points pass only while both `BasicEventUtil.isInTcyApp` and `CtGlobalDataCenter.isOpenDatalink`
 * are true, while `preciseEvent` sends regardless. DataLink is reset and initialised before each
 * test, and `tearDown` puts both gates back.
 */
package com.uc108.mobile.basicexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.stubs.StubServer;
import com.velvira.libdatalink.DataLink;
import com.velvira.libdatalink.DataLinkTest;
import com.velvira.libdatalink.entity.LogInfo;
import com.velvira.libdeviceinfo.DiSDK;
import com.velvira.libdeviceinfo.entity.AppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class BasicEventUtilTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        server.dataLinkPolicy = StubServer.POLICY_SEND_EACH_SECOND;
        // Reset comes before `DataLink.init`, so each test starts with a freshly initialised
        // DataLink.
        DataLinkTest.resetDataLink();
        // The app's start saw a fresh install (first-start codes); these points are of a later launch.
        BasicEventUtil.isFirstStart = false;
        Context context = RuntimeEnvironment.getApplication();
        CtGlobalDataCenter.applicationContext = context;
        DataLink.init(context);
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the static gates to the values other tests expect: not in the app, data link
        // open.
        BasicEventUtil.isInTcyApp = false;
        CtGlobalDataCenter.isOpenDatalink = true;
    }

    /** Points are sent at once, a timed event when its closing call pairs with the opening one. */
    @Test
    public void pointsAndTimedEventsReachTheDataLakeOnlyWhenBothGatesAreOpen() throws Exception {
        BasicEventUtil.isInTcyApp = true;
        // Yields the launch point with code 100001, awaited further down.
        BasicEventUtil.onPoint(EventType.LAUNCH_APP);
        CommonData start = new CommonData();
        start.packageName = "com.example.game";
        start.requestUrl = "http://static.downloads.example/games/game.zip";
        // This first download-result call opens the timed event with the package and URL. The
        // second call, with the same package and a result code, closes it.
        BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, start);
        // The 50 ms gap is what makes the end-minus-start check at the bottom hold.
        Thread.sleep(50);
        CommonData result = new CommonData();
        result.packageName = "com.example.game";
        result.resultCode = 404;
        result.resultMsg = "not found";
        BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, result);

        // With either gate shut on its own, `onPointWithReturn` gives null.
        CtGlobalDataCenter.isOpenDatalink = false;
        assertNull(BasicEventUtil.onPointWithReturn(EventType.GAME_CRASH, null, null));
        CtGlobalDataCenter.isOpenDatalink = true;
        BasicEventUtil.isInTcyApp = false;
        assertNull(BasicEventUtil.onPointWithReturn(EventType.GAME_CRASH, null, null));

        server.awaitUploadedLog("100001");
        LogInfo download = server.awaitUploadedLog("200012");
        assertEquals(404, download.getStatusCode().intValue());
        // The message is built from resultMsg and resultCode: "not found" and 404 give "not found
        // code:404".
        assertEquals("not found code:404", download.getResponseData());
        // The URI comes from the opening call, since the closing record carries none.
        assertEquals(start.requestUrl, download.getUri());
        assertTrue(download.getEventEndTs() - download.getEventStartTs() >= 50);
    }

    /** preciseEvent sends the caller's record even with the gates shut; common info goes to DiSDK. */
    @Test
    public void preciseEventAndCommonInfo() throws Exception {
        // The data link gate is shut to show that `preciseEvent` does not depend on it.
        CtGlobalDataCenter.isOpenDatalink = false;
        JSONObject event = new JSONObject();
        event.put("dataLinkVersion", "2.0");
        event.put("eventCode", "900001");
        event.put("statusCode", "201");
        event.put("gameCode", "abc");
        BasicEventUtil.preciseEvent(event);
        LogInfo sent = server.awaitUploadedLog("900001");
        // The record gave statusCode as the string "201"; the upload carries it as the integer
        // 201.
        assertEquals(201, sent.getStatusCode().intValue());
        assertEquals("abc", sent.getGameCode());

        // DiSDK must be initialised before `setCommonInfoMap` can write into its current app info.
        DiSDK.init(RuntimeEnvironment.getApplication(), new AppInfo(), false);
        Hashtable<String, String> table = new Hashtable<>();
        table.put("gameId", "12");
        table.put("gameCode", "abc");
        BasicEventUtil.setCommonInfoMap(table);
        // The string "12" is stored as the integer game id, while `getsGameId` stays null.
        assertEquals(12, DiSDK.getCurAppInfo().getGameId().intValue());
        assertEquals("abc", DiSDK.getCurAppInfo().getGameCode());
        assertNull(DiSDK.getCurAppInfo().getsGameId());
    }
}
