/*
 * Checks that EventUtil sends a custom event to App Center with the common parameters added, and
 * that the app start event goes through CtStatistics with its channel. Global data, shared
 * preferences and CtStatistics are set up first, then events are read back from AppCenterEvents in
 * the order they were prepared.
 */
package com.uc108.mobile.basecontent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctstatistics.CtStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {

    /** A custom event reaches App Center with the common parameters; app start goes via CtStatistics. */
    @Test
    public void customEventCarriesCommonParametersAndAppStartGoesThroughCtStatistics() throws Exception {
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        CtGlobalDataCenter.isNewregister = true;
        TcySharedPreferencesHelper.setStringValue("areaname", "Suzhou");
        // `start` clears the collected events, so the first `next()` returns the event sent below.
        AppCenterEvents.start();

        Map<String, String> params = new HashMap<>();
        params.put("cardID", "7");
        EventUtil.onEvent(EventUtil.EVENT_HOMEPAGE_CARD_CLICK, params);

        // `next` waits up to 5 s and returns null when nothing comes, which would fail on the
        // following `get`.
        Map<String, String> event = AppCenterEvents.next();
        assertEquals("homepage_cardID_click", event.get("event"));
        assertEquals("7", event.get("cardID"));
        assertEquals("0", event.get("uid"));
        assertEquals("qzss", event.get("appCode"));
        assertEquals("Suzhou", event.get("location"));
        // Comes from `isNewregister` set to true above.
        assertEquals("true", event.get("isNewUser"));
        assertNotNull(event.get("androidVersion"));

        HashMap<String, HashMap> config = new HashMap<>();
        HashMap<String, String> umeng = new HashMap<>();
        umeng.put("channelId", "100001");
        config.put(CtStatistics.UMENG, umeng);
        // The UMENG map's channelId of 100001 is what the app_start event reports as its channel.
        CtStatistics.init(RuntimeEnvironment.getApplication(), config);
        EventUtil.logSdkStartLog();

        event = AppCenterEvents.next();
        assertEquals("app_start", event.get("event"));
        assertEquals("0", event.get("value"));
        assertEquals("100001", event.get("channel"));
        // Puts the static flag back so later tests do not see a new user.
        CtGlobalDataCenter.isNewregister = false;
    }
}
