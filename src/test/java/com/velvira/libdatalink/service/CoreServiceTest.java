/*
 * Exercises CoreService directly against StubServer policies: the off switch and black list, the
 * storage cap, and batch size and order on upload. Each test sets server.dataLinkPolicy before
 * building the service and watches the saved policy through PolicyConfigData. awaitAdvancing moves
 * Robolectric's clock a second per check so that update and send intervals can elapse. storedCodes
 * reads up to 100 stored rows back as event codes, in the order LogData.get returns them.
 */
package com.velvira.libdatalink.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;
import com.velvira.libdatalink.data.LogData;
import com.velvira.libdatalink.data.PolicyConfigData;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.LogInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Nothing is stored while the policy is off, nor black-listed events; the policy is kept. */
    @Test
    public void policyOffAndBlackListedEventsAreNotStored() throws Exception {
        // An update interval of 1 s lets a changed policy be fetched soon after the clock moves; a
        // send interval of 60 s keeps stored rows from leaving during the check.
        server.dataLinkPolicy = "{\"onOff\":false,\"intervalUpdateSecs\":1,\"intervalSendSecs\":60}";
        CoreService service = new CoreService(context);
        PolicyConfigData policyConfigData = new PolicyConfigData(context);
        // Waits for the off policy to be saved before recording, so event 1 is dropped rather than
        // stored.
        Await.until(() -> !policyConfigData.get().isOnOff());
        service.recordLog(event("1"));

        // Once this policy is fetched its 60 s update interval holds it in place; the clock
        // advances until the black list is saved.
        server.dataLinkPolicy = "{\"onOff\":true,\"blackEventList\":[\"2\"],\"intervalUpdateSecs\":60,\"intervalSendSecs\":60}";
        awaitAdvancing(() -> policyConfigData.get().getBlackEventList().contains("2"));
        service.recordLog(event("2"));
        service.recordLog(event("3"));

        // After 3 is seen it must be the only code stored, because 1 arrived while the policy was
        // off and 2 is black-listed.
        Await.until(() -> storedCodes().contains("3"));
        assertEquals(Collections.singletonList("3"), storedCodes());
    }

    /** Once the stored logs reach the storage cap, the backlog is dropped before the next save. */
    @Test
    public void fullStorageDropsBacklog() throws Exception {
        // The cap is 1048576 bytes and each event carries 400000 characters. After two events,
        // about 800000 bytes are stored, under the cap. After three, about 1200000 bytes are
        // stored, over the cap, so the backlog is dropped before 4 is saved, leaving only 4.
        server.dataLinkPolicy = "{\"storageBytes\":1048576,\"intervalUpdateSecs\":60,\"intervalSendSecs\":60}";
        CoreService service = new CoreService(context);
        char[] big = new char[400000];
        Arrays.fill(big, 'x');
        for (int i = 1; i <= 4; i++) {
            LogInfo logInfo = event(String.valueOf(i));
            logInfo.setResponseData(new String(big));
            service.recordLog(logInfo);
        }
        Await.until(() -> storedCodes().equals(Collections.singletonList("4")));
    }

    /** Stored logs go up at most sendNumPerBatch per send interval, newest first. */
    @Test
    public void uploadsInBatchesOfPolicySize() throws Exception {
        // Twelve events with a batch size of 10 and a send interval of 1 s mean the first upload
        // takes ten events and the second takes the remaining two.
        server.dataLinkPolicy = "{\"sendNumPerBatch\":10,\"intervalUpdateSecs\":60,\"intervalSendSecs\":1}";
        CoreService service = new CoreService(context);
        for (int i = 1; i <= 12; i++) {
            service.recordLog(event(String.valueOf(i)));
        }
        // All twelve must be stored before the clock moves, so both batches come from the same
        // backlog.
        Await.until(() -> storedCodes().size() == 12);
        awaitAdvancing(() -> storedCodes().isEmpty());
        List<StubServer.Request> uploads = server.received(StubServer.DATALINK_UPLOAD);
        assertEquals(10, JSON.parseArray(uploads.get(0).body, LogFullInfo.class).size());
        // Newest first, so the first batch starts with event 12.
        assertEquals("12", JSON.parseArray(uploads.get(0).body, LogFullInfo.class).get(0).getLogInfo().getEventCode());
        assertEquals(2, JSON.parseArray(uploads.get(1).body, LogFullInfo.class).size());
    }

    private static LogInfo event(String code) {
        LogInfo logInfo = new LogInfo();
        logInfo.setEventCode(code);
        return logInfo;
    }

    /**
     * Reads at most 100 rows, more than any of these tests stores.
     */
    private List<String> storedCodes() {
        List<String> codes = new ArrayList<>();
        for (LogFullInfo logFullInfo : new LogData(context).get(100).getLogFullInfos()) {
            codes.add(logFullInfo.getLogInfo().getEventCode());
        }
        return codes;
    }

    /** Waits for condition, moving Robolectric's clock on a second at a time. */
    private static void awaitAdvancing(Callable<Boolean> condition) throws Exception {
        // The clock advances before each check so that timed policy fetches and sends get a chance
        // to run.
        Await.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return condition.call();
        });
    }
}
