/*
 * Turns events into stored records and uploads them in batches, under a policy fetched from the
 * data lake. recordLog and recordNetQualityLog only post work. save, send and updatePolicy all run
 * on the one HandlerThread looper, so the storage, eventIdx and the current policy are touched
 * strictly in post order. sendTask and updatePolicyTask each reschedule themselves with the
 * interval of the policy in force at that moment. Events queued through addPreprocessingLogInfo
 * before the service exists are saved right after the first policy fetch is posted.
 */
package com.velvira.libdatalink.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvira.libdatalink.data.LogData;
import com.velvira.libdatalink.data.PolicyConfigData;
import com.velvira.libdatalink.entity.GlobalInfo;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.LogInfo;
import com.velvira.libdatalink.entity.NetQualityInfo;
import com.velvira.libdatalink.entity.PolicyConfigInfo;
import com.velvira.libdatalink.entity.StorageInfo;
import com.velvira.libdatalink.entity.StorageStatsInfo;
import com.velvira.libdatalink.util.LoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stores recorded events and uploads them in batches, as the data lake's policy says. Storing,
 * uploading and policy updates all run in turn on one background thread.
 */
public class CoreService {

    private static final String TAG = CoreService.class.getName();

    /**
     * Upload batches go here by POST and the policy is fetched by GET, because request picks the
     * method from whether a body is given.
     */
    private static final String UPLOAD_URL = "http://datalake.games-web.example/datalink/upload";
    private static final String POLICY_URL = "http://datalake.games-web.example/datalink/policy";
    /** The data lake answers {"code":0,...} on success; the policy comes in "data". */
    private static final int CODE_SUCCESS = 0;
    /**
     * Applied separately to connecting and to reading, so one request can hold the service thread
     * longer than this.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private static final String PROTOCOL_VERS = "2.0";
    private static final String OS_NAME = "Android";
    private static final String NET_QUALITY_EVENT_CODE = "net_quality";
    private static final String PREFS_NAME = "datalink";
    /**
     * Keeps the SDK id across launches, whereas the session id in globalInfo is new for each
     * CoreService.
     */
    private static final String PREF_SDK_UUID = "dl_sdk_uuid";

    /** Events recorded before DataLink.init; the service drains them when it is made. */
    private static final List<LogInfo> preprocessingLogInfos = new ArrayList<LogInfo>();

    private final LogData logData;
    private final PolicyConfigData policyConfigData;
    private final GlobalInfo globalInfo = new GlobalInfo();
    private final Handler handler;
    /**
     * Replaced whole by updatePolicy after a successful fetch; save, send and both tasks read
     * whichever object is current.
     */
    private PolicyConfigInfo policyConfigInfo;
    /** Index of the last event of this session; touched only on the service thread. */
    private long eventIdx = 0;

    /**
     * Runs send and then schedules itself again. The delay counts from the end of send, so with
     * intervalSendSecs 30 and a 2 s upload, runs start about 32 s apart.
     */
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            send();
            handler.postDelayed(this, policyConfigInfo.getIntervalSendSecs() * 1000L);
        }
    };

    /**
     * Same pattern for the policy, so a newly fetched intervalUpdateSecs takes effect from the
     * next scheduling.
     */
    private final Runnable updatePolicyTask = new Runnable() {
        @Override
        public void run() {
            updatePolicy();
            handler.postDelayed(this, policyConfigInfo.getIntervalUpdateSecs() * 1000L);
        }
    };

    public CoreService(Context context) {
        Context appContext = context.getApplicationContext();
        logData = new LogData(appContext);
        policyConfigData = new PolicyConfigData(appContext);
        // The stored policy is loaded before any task is posted, so save and send have one to
        // consult before the first fetch returns.
        policyConfigInfo = policyConfigData.get();

        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String sdkUuid = prefs.getString(PREF_SDK_UUID, null);
        // First launch only: a fresh id is made and written with apply, which persists
        // asynchronously.
        if (sdkUuid == null) {
            sdkUuid = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_SDK_UUID, sdkUuid).apply();
        }
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        globalInfo.setAppSessionId(UUID.randomUUID().toString());
        globalInfo.setDlSdkUuid(sdkUuid);
        globalInfo.setDlProtocolVers(PROTOCOL_VERS);
        globalInfo.setOsName(OS_NAME);
        globalInfo.setScreenWidth(metrics.widthPixels);
        globalInfo.setScreenHight(metrics.heightPixels);

        // One looper thread runs every posted Runnable in FIFO order, which keeps the storage and
        // eventIdx single-threaded.
        HandlerThread thread = new HandlerThread("DataLink", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());

        // The policy is fetched first so it governs the queued events; then the backlog is sent.
        handler.post(updatePolicyTask);
        // Copied and cleared under the same lock that addPreprocessingLogInfo takes, so each
        // queued event is drained exactly once.
        List<LogInfo> queued;
        synchronized (preprocessingLogInfos) {
            queued = new ArrayList<LogInfo>(preprocessingLogInfos);
            preprocessingLogInfos.clear();
        }
        // These saves are posted after updatePolicyTask, so they run under the fetched policy when
        // the fetch succeeds.
        for (LogInfo logInfo : queued) {
            recordLog(logInfo);
        }
        // Posted after the backlog saves, so the first send can already include them.
        handler.post(sendTask);
    }

    /**
     * Static, so events can be queued before any CoreService exists; the constructor drains them.
     */
    public static void addPreprocessingLogInfo(LogInfo logInfo) {
        synchronized (preprocessingLogInfos) {
            preprocessingLogInfos.add(logInfo);
        }
    }

    /**
     * Returns at once. The save runs on the service thread, and any exception there is logged
     * instead of reaching the caller.
     */
    public void recordLog(final LogInfo logInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    save(logInfo);
                } catch (Exception e) {
                    LoggerUtil.error(TAG, e);
                }
            }
        });
    }

    /**
     * Records a request's network quality as an event of its own.
     */
    public void recordNetQualityLog(NetQualityInfo netQualityInfo) {
        if (netQualityInfo == null) {
            return;
        }
        LogInfo logInfo = new LogInfo();
        logInfo.setEventCode(NET_QUALITY_EVENT_CODE);
        logInfo.setUri(netQualityInfo.getUrl());
        logInfo.setEventStartTs(netQualityInfo.getStartTs());
        logInfo.setEventEndTs(netQualityInfo.getEndTs());
        logInfo.setStatusCode(netQualityInfo.getHttpCode());
        // The error text travels as responseData; after a normal response it is null.
        logInfo.setResponseData(netQualityInfo.getError());
        recordLog(logInfo);
    }

    private void save(LogInfo logInfo) {
        // Events dropped here, because the switch is off or the code is blacklisted, do not
        // advance eventIdx.
        if (!policyConfigInfo.isOnOff() || policyConfigInfo.getBlackEventList().contains(logInfo.getEventCode())) {
            return;
        }
        StorageStatsInfo statsInfo = logData.statsInfo();
        // A null byteSize means the stats read failed, so nothing is purged. With storageBytes
        // 1000 and 1200 bytes stored, every stored key is removed before the new record is saved.
        if (statsInfo.getByteSize() != null && statsInfo.getByteSize() >= policyConfigInfo.getStorageBytes()) {
            // Storage is full: the unsent backlog is dropped to make room for new events.
            LoggerUtil.info(TAG, "storage full, dropping " + statsInfo.getLogKeys().size() + " logs");
            logData.remove(statsInfo.getLogKeys());
        }
        LogFullInfo logFullInfo = new LogFullInfo();
        // Pre-increment, so the first saved event of a session gets 1, and dropped events leave no
        // gaps in the numbering.
        logFullInfo.setEventIdx(++eventIdx);
        logFullInfo.setMsgUuid(UUID.randomUUID().toString());
        logFullInfo.setLogInfo(logInfo);
        // Every record of this session shares the one globalInfo object.
        logFullInfo.setGlobalInfo(globalInfo);
        logData.save(logFullInfo);
    }

    /**
     * Uploads one batch of stored events; they are removed once the data lake took them.
     */
    private void send() {
        if (!policyConfigInfo.isOnOff()) {
            return;
        }
        // Takes at most sendNumPerBatch records per run; the rest wait for later runs.
        StorageInfo storageInfo = logData.get(policyConfigInfo.getSendNumPerBatch());
        if (storageInfo.getLogKeys().isEmpty()) {
            return;
        }
        try {
            JSONObject result = JSON.parseObject(
                    request(UPLOAD_URL, JSON.toJSONString(storageInfo.getLogFullInfos())));
            // On a non-200 answer, a non-zero code or an exception, the records stay stored and
            // are picked up again by a later run.
            if (result != null && result.getIntValue("code") == CODE_SUCCESS) {
                logData.remove(storageInfo.getLogKeys());
            }
        } catch (Exception e) {
            LoggerUtil.error(TAG, e);
        }
    }

    /**
     * Fetches the current policy and keeps it; on failure the last one stays in force.
     */
    private void updatePolicy() {
        try {
            JSONObject result = JSON.parseObject(request(POLICY_URL, null));
            if (result == null || result.getIntValue("code") != CODE_SUCCESS) {
                return;
            }
            PolicyConfigInfo configInfo = result.getObject("data", PolicyConfigInfo.class);
            // The fetch time, in local epoch milliseconds, is stored with the policy.
            configInfo.setLastUpdateTs(System.currentTimeMillis());
            // Persisted before being swapped in, so the next launch starts from this policy.
            policyConfigData.update(configInfo);
            policyConfigInfo = configInfo;
        } catch (Exception e) {
            LoggerUtil.error(TAG, e);
        }
    }

    /**
     * GETs url, or POSTs body as JSON when given; returns the body of a 200 answer, else null.
     */
    private static String request(String url, String body) throws IOException {
        // Opens a fresh connection per call; disconnect in the finally block releases it whatever
        // the outcome.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A body makes this a UTF-8 JSON POST; without one, the connection keeps its default
            // GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                outputStream.close();
            }
            // Any other status, 201 or 204 included, is reported as null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((n = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            inputStream.close();
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
