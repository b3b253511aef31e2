/*
 * Checks that DownloadReport sends a download-error event only when the download host fails to
 * resolve while the probe host still resolves. stubs/hosts decides which names resolve.
 */
package com.ct108.download;

import static org.junit.Assert.assertEquals;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.basecontent.utils.AppCenterEvents;
import com.uc108.mobile.basecontent.utils.EventUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * stubs/hosts points the probe host and static.downloads.example at this machine; a host left
 * out of it does not resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadReportTest {

    @Test
    public void reportsOnlyWhenTheDownloadHostAloneFails() throws Exception {
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        AppCenterEvents.start();

        // This host resolves, so no event may be sent for it.
        new DownloadReport("http://static.downloads.example/games/a.zip").run();
        String failedUrl = "http://gone.downloads.example/games/a.zip";
        new DownloadReport(failedUrl).run();
        // The marker sent right after proves that the failing download produced the only event and
        // the resolving one produced none.
        EventUtil.onEvent("marker");

        Map<String, String> event = AppCenterEvents.next();
        assertEquals(DownloadReport.EVENT_DOWNLOAD_ERROR, event.get("event"));
        // The event carries the URL that failed.
        assertEquals(failedUrl, event.get("downloadUrl"));
        assertEquals("", event.get("host"));
        assertEquals("marker", AppCenterEvents.next().get("event"));
    }
}
