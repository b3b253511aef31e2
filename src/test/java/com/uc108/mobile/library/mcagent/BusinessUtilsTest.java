/*
 * Tests of BusinessUtils and MCAgent while the GameEngine rule runs the game screen that the
 * hall's launch of ddz starts. They check the launch info for an mlink, notices from the hall
 * reaching the engine on the GL thread, and the game's notices going out as broadcasts. They also
 * check the answers to the game's queries, the CCSDK setup when the game runs on its own, and host
 * resolution through HttpDNS. Engine calls are read back from the log lines that calls() collects.
 */
package com.uc108.mobile.library.mcagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ct108.h5game.H5GameActivity;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.httpdnsmodule.HostBean;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;
import com.uc108.mobile.runtime.AppActivity;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.PlatformActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets the hall's state before each test and closes the game screen after it.
     */
    @Rule
    public final GameEngine engine = new GameEngine();

    /** An mlink launch hands the engine its URI as the launch content. */
    @Test
    public void anMLinkLaunchHandsTheEngineItsUri() throws Exception {
        // hallLaunch unpacks ddz and returns the launch intent; the data URI added here makes it
        // an mlink launch.
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch().setData(Uri.parse("tcygame://open?data=room42")));
        LaunchParamInfo info = (LaunchParamInfo) BusinessUtils.getLaunchParamInfo();
        // For this launch the type is 1 and the subtype 3, and the URI is passed on unchanged as
        // the content.
        assertEquals(1, info.type);
        assertEquals(3, info.subtype);
        assertEquals("tcygame://open?data=room42", info.content);
        // fromApp is JSON whose fromPackage is empty for this launch.
        assertEquals("{\"fromPackage\":\"\"}", info.fromApp);
    }

    /** Job 4: the hall's notices reach the engine on the GL thread; the game's go out as broadcasts. */
    @Test
    public void hallAndGameExchangeMessages() throws Exception {
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch());
        String pkg = app.getPackageName();
        // The action names are built from the app's package, as the receivers expect.
        app.sendBroadcast(new Intent(pkg + ".tcyNotification").putExtra("code", 3).putExtra("msg", "room").putExtra("extra", "{}"));
        app.sendBroadcast(new Intent(pkg + ".mLinkNotification").putExtra("code", 1).putExtra("msg", "open").putExtra("extra", "x"));
        // Idling the main looper delivers the broadcasts; settle then runs the GL thread's queue,
        // so the logged calls are complete.
        shadowOf(Looper.getMainLooper()).idle();
        GameEngine.settle(controller.get());
        // Log lines read "name args @thread", so the suffix proves each call ran on the GL thread.
        assertTrue(GameEngine.calls().contains("platformNotify 3 room {} @GLThread"));
        assertTrue(GameEngine.calls().contains("mLinkNotify 1 open x @GLThread"));

        BusinessUtils.notifyPlatform(5, "over", "{}");
        // Two broadcasts follow: the game notice second to last and the update request last.
        BusinessUtils.notifyPlatformToUpdateGame("com.zgda.game");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent notice = sent.get(sent.size() - 2);
        assertEquals(pkg + ".gameNotification", notice.getAction());
        assertEquals(5, notice.getIntExtra("code", 0));
        assertEquals("over", notice.getStringExtra("msg"));
        assertEquals(pkg + ".gameUpdate", sent.get(sent.size() - 1).getAction());
        assertEquals("com.zgda.game", sent.get(sent.size() - 1).getStringExtra("gamePackageName"));
    }

    /** Job 5: folders, identity, request headers, installed games, share strings, H5 games, the hall app. */
    @Test
    public void gameQueriesAnswerFromTheHallAndTheEngine() throws Exception {
        // Launch mode 2 is the mode under which the query answers below are checked.
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch().putExtra(AppActivity.LAUNCH_MODE_STRING, 2));
        String files = app.getFilesDir().getAbsolutePath();
        // Each folder is a path under the files dir with a trailing slash; the download folder
        // ends with the app code.
        assertEquals(files + "/Update/", BusinessUtils.getUpdateDirectory());
        assertEquals(files + "/.Cloakroom/", BusinessUtils.getCloakroomDirectory());
        assertEquals(files + "/ddz/", BusinessUtils.getRecommendInfoPath());
        assertTrue(BusinessUtils.getDownloadDirectory().endsWith("/download/ddz/"));
        // The temp directory already exists once its path is asked for.
        assertTrue(new File(BusinessUtils.getTempDirectory()).isDirectory());
        assertEquals("ddz", BusinessUtils.getAppCode());
        assertEquals("1880101", BusinessUtils.getAppID());
        assertEquals("1.0.3", BusinessUtils.getAppVersion());
        // There is no login in the test, so the access token is an empty string.
        assertEquals("", new JSONObject(BusinessUtils.getRequestHeaderInfoToJson()).getString("AccessToken"));
        // ddz is listed because hallLaunch unpacked it into Update.
        assertTrue(new JSONObject(BusinessUtils.getInstallGameListToJson()).has("ddz"));

        String url = "https://share.example/r?id=7&from=zgda";
        String shared = BusinessUtils.encodeShareUrl(url, "zgda");
        // The encoded URL holds no '&', and decoding gives back the original; a URL that was never
        // encoded comes back unchanged.
        assertEquals(-1, shared.indexOf('&'));
        assertEquals(url, BusinessUtils.decodeShareUrl(shared));
        assertEquals(url, BusinessUtils.decodeShareUrl(url));

        BusinessUtils.startH5Game(7, "h5ddz", "2.0", "https://h5.example/ddz");
        Intent h5 = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://h5.example/ddz", h5.getStringExtra("url"));
        // The H5 screen gets the URL and the current app code ddz as recome_appcode.
        assertEquals("ddz", h5.getStringExtra("recome_appcode"));
        // Asked to go to the hall's own package, no activity is started, even after the main
        // looper has run.
        BusinessUtils.gotoTcyApp(app.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A game on its own sets up CCSDK (named in full) and answers its user id. */
    @Test
    public void aStandaloneGameSetsUpCcsdk() throws Exception {
        // Launch mode 1 runs the game on its own, which is when the CCSDK setup stores a cuid in
        // its preferences.
        ActivityController<PlatformActivity> controller = engine.start(GameEngine.hallLaunch().putExtra(AppActivity.LAUNCH_MODE_STRING, 1));
        String cuid = app.getSharedPreferences("ccsdk", Context.MODE_PRIVATE).getString("cuid", null);
        assertNotNull(cuid);
        assertEquals(cuid, BusinessUtils.getTcyCUID());
    }

    /** Job 6: the engine resolves hosts through HttpDNS and drops an address that failed. */
    @Test
    public void theEngineResolvesHostsThroughHttpDns() throws Exception {
        // The list is split on ';'; the entry that holds only a space comes after the separator.
        MCAgent.preResolveHosts("localhost; ");
        // Polls every 10 ms, at most 500 times, until the lookup for localhost is cached.
        for (int i = 0; i < 500 && AliHttpDNSUtils.getIpsByHost("localhost").resultType != HostBean.RESULT_CACHED; i++) {
            Thread.sleep(10);
        }
        assertEquals("127.0.0.1", MCAgent.getHostIp("localhost"));
        // A cached host is answered at once: the callback runs on the calling thread, as its log
        // line shows.
        assertEquals(HostBean.RESULT_CACHED, MCAgent.getIpList("localhost", 42L));
        assertEquals("valueCallback 127.0.0.1 42 @" + Thread.currentThread().getName(), GameEngine.calls().get(0));
        MCAgent.reportConnectionResult("127.0.0.1", 1);
        assertEquals(HostBean.RESULT_PENDING, MCAgent.getIpList("localhost", 42L));
    }
}
