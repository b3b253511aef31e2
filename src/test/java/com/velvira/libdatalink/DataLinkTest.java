/*
 * Checks DataLink end to end against a StubServer. Events recorded before init are uploaded, each
 * request made through the hall's HTTP transport is reported, and stored rows are dropped once
 * they are sent. setUp starts the server with a send-each-second policy and nulls DataLink's
 * static service, so each test starts without one. The last test uses Robolectric's CloseGuard
 * records to show that LogData.get leaves no cursor open.
 */
package com.velvira.libdatalink;


import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;
import com.velvira.libdatalink.data.LogData;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.LogInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DataLinkTest {

    /**
     * A fresh server starts for each test and is stopped in tearDown; its policy field decides
     * what the data-link policy endpoint returns.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        server.dataLinkPolicy = StubServer.POLICY_SEND_EACH_SECOND;
        resetDataLink();
    }

    /** DataLink's service is static and may be left from an earlier test in this sandbox. */
    public static void resetDataLink() throws Exception {
        // Reflection nulls the private static field, so the next init builds a new service.
        Field coreService = DataLink.class.getDeclaredField("coreService");
        coreService.setAccessible(true);
        coreService.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An event recorded before init is stored after init, uploaded, and dropped from storage. */
    @Test
    public void eventRecordedBeforeInitIsUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogInfo logInfo = new LogInfo();
        logInfo.setEventCode("1001");
        // Recorded before init, the event must be held until init and then stored and uploaded.
        DataLink.recordLog(logInfo);

        DataLink.init(context);

        // Waits in real time because the upload ends on other threads.
        Await.until(() -> server.uploadedLog("1001") != null);
        // Each request of the hall's HTTP transport is reported as a network-quality event.
        RequestManager.getInstance().sendSyncRequest(new BaseRequest<String, String>(
                "http://datalake.games-web.example" + StubServer.DATALINK_POLICY, BaseRequest.GET, null,
                new BaseListener<String>(null) {
                    @Override
                    public String parseContent(String content) {
                        return content;
                    }
                }));
        // Moving the fake clock a second per check lets the send-each-second policy fire; with a
        // frozen clock, net_quality would never be sent.
        Await.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return server.uploadedLog("net_quality") != null;
        });
        LogData logData = new LogData(context);
        // getLogKeys() may be null, so both checks are needed; an empty list means the uploaded
        // rows were removed from storage.
        Await.until(() -> logData.statsInfo().getLogKeys() != null && logData.statsInfo().getLogKeys().isEmpty());
    }

    /** Reading stored rows leaves no cursor open. */
    @Test
    public void readingStoredLogsClosesItsCursor() {
        LogData logData = new LogData(RuntimeEnvironment.getApplication());
        LogFullInfo logFullInfo = new LogFullInfo();
        logFullInfo.setMsgUuid("read-1");
        logData.save(logFullInfo);
        // Resetting after the save leaves only resources opened by get in the error list.
        ShadowCloseGuard.reset();

        logData.get(10);
        // Each CloseGuard error carries the stack at which its resource was opened, so a frame in
        // LogData.get marks a cursor that method never closed.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : open.getStackTrace()) {
                assertFalse("a cursor left open by LogData.get",
                        at.getClassName().equals(LogData.class.getName()) && at.getMethodName().equals("get"));
            }
        }
    }
}
