/*
 * Reports a download failure only when the device can reach a general probe host but cannot reach
 * the download's own host. Each call to tryReportDownloadError starts a new thread, so the pings
 * never block the caller.
 */
package com.ct108.download;

import android.text.TextUtils;

import com.uc108.mobile.basecontent.utils.EventUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.model.beans.PingInfo;

public class DownloadReport extends Thread {

    public final static String GAME_CODE = "tcyapp";
    public final static String EVENT_DOWNLOAD_ERROR = "hall_gamedownload_failed";
    private final static String PING_URL_BAIDU = "www.baidu.com";
    /**
     * Delay value that marks a failed ping; both checks in run compare getDelay against it.
     */
    private final static long PING_ERROR = -1;
    private String downloadUrl = "";

    public DownloadReport(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public static void tryReportDownloadError(String downloadUrl) {
        // A null or empty URL starts no thread.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        new DownloadReport(downloadUrl).start();
    }

    @Override
    public void run() {
        // If the general reachability probe fails, the device itself is offline and a
        // host failure would prove nothing, so nothing is reported.
        PingInfo baiduPingInfo = AndrHelper.pingUrl(PING_URL_BAIDU, null);
        if (baiduPingInfo == null || baiduPingInfo.getDelay() == PING_ERROR){
            return;
        }
        String host = "";
        try {
            URL url = new URL(downloadUrl);
            // A malformed URL leaves host empty, and the check below then ends the run.
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        PingInfo hostPingInfo = AndrHelper.pingUrl(host, null);
        // The test is reversed: a reachable host (any delay other than -1) means the download
        // failed for some other reason, so only an unreachable host is reported.
        if (hostPingInfo == null || hostPingInfo.getDelay() != PING_ERROR) {
            return;
        }
        String hostIp = "";
        try {
            InetAddress address = InetAddress.getByName(host);
            // If name resolution fails, hostIp stays empty and the event is still sent with the
            // URL.
            hostIp = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("host", hostIp);
        paramMap.put("downloadUrl", downloadUrl);
        EventUtil.onEvent(EVENT_DOWNLOAD_ERROR, paramMap);
    }
}
