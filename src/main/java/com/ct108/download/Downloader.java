/*
 * Downloads one DownloadTask over HTTP into a local file, resuming from the byte count stored in
 * the task and reporting progress, success, failure and pause through a DownloadListener.
 * download() runs a blocking retry loop: on each pass buildDownloadFile() opens the target file at
 * the saved offset, initConnection() opens a ranged request, and an NIO channel copies the body
 * into the file while persisting progress through CtDownloadManager about once per second.
 * pauseDownload() and cancelDownload() are meant for other threads and only set volatile flags
 * that the copy loop and retry path read. Static state shared by all instances tracks which game
 * downloads are in progress, so that average speed is measured only while a single game is
 * downloading.
 */
package com.ct108.download;

import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 自定义文件下载管理
 */
public class Downloader {
    /**
     * Mutated during download: save path, total size, finished size, MIME type and speed are
     * written back and then persisted through CtDownloadManager.
     */
    private DownloadTask task;
    private DownloadListener listener;
    private DownloadConfig downloadConfig;

    /**
     * Set by buildDownloadFile() on every pass and copied into the task only after the server's
     * response passes the status and length check.
     */
    private String filePath;

    /**
     * Volatile because another thread sets it while download() loops; a pause ends the copy loop
     * but progress is still saved.
     */
    private volatile boolean pauseFlag;
    /**
     * Once set, nothing shown clears it; unlike a pause, a stop also skips saving the task after
     * the copy loop.
     */
    private volatile boolean stopFlag;
    /**
     * Shared by both catch branches and never reset. With a retry time of 3, failures at counts 0
     * to 3 retry and the fifth failed attempt ends in onDownloadPaused().
     */
    private int tryTimes;

    private static final long REFRESH_INTEVAL_SIZE = 65536L;
    /**
     * Holds the ids of non-TCY tasks between their start and their end or failure; it is shared by
     * every instance, hence synchronized.
     */
    private static Set<String> downloadGames = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Static, so each new TCY download overwrites the timing of any earlier one.
     */
    private static DownloadInfo tcyDownloadInfo;
    /**
     * Non-null only while exactly one game download is running; download() sets it to null as soon
     * as a second game starts.
     */
    private static DownloadInfo gameDownloadInfo;
    /**
     * Limits DownloadReport to one call per Downloader instance, however many retries fail.
     */
    private boolean hasReported = false;

    public Downloader(DownloadTask task, DownloadListener listener, DownloadConfig downloadConfig) {
        this.task = task;
        this.listener = listener;
        this.downloadConfig = downloadConfig;
        this.tryTimes = 0;
    }

    /**
     * Idempotent; it only raises the flag, and the running loop notices it before its next read.
     */
    public void pauseDownload() {
        if (pauseFlag) {
            return;
        }
        pauseFlag = true;
    }

    /**
     * Only clears the flag; a download() call that has already returned is not restarted here.
     */
    public void resumeDownload() {
        if (!pauseFlag) {
            return;
        }
        pauseFlag = false;
    }

    public void cancelDownload() {
        stopFlag = true;
    }

    /**
     * True when the id is the fixed game-center package; on a TCY channel, when it equals the app
     * package plus ".game"; otherwise, when it equals the app package. With package "a.b" on a TCY
     * channel, "a.b.game" matches and "a.b" does not.
     */
    private boolean isTcy() {
        String packageName = CtGlobalDataCenter.applicationContext.getPackageName();
        if ("com.uc108.mobile.gamecenter".equals(task.getId())) {
            return true;
        } else if (CT108SDKManager.getInstance().getConfigurator().isTcyChannel()) {
            return (packageName + ".game").equals(task.getId());
        }
        return TextUtils.equals(packageName, task.getId());
    }

    /**
     * Blocks the calling thread until success, failure, pause, stop or exhausted retries. Each
     * pass of the outer loop is one connection attempt that rebuilds the file and the request from
     * the task's current finished size.
     */
    public void download() {
        // 游戏是否在运行中
        if (GameStateBradge.isIngame && !TextUtils.isEmpty(GameStateBradge.gameAbbr) && TextUtils.equals(task.getId(), GameStateBradge.gameAbbr)) {
            // A game that is currently running is not downloaded: the task is handed to the
            // manager's cancel path and no listener callback fires.
            task.setIsSilent(false);
            CtDownloadManager.getInstance().cancelDownload(task);
            return;
        }
        // 打点:下载开始
        if (isTcy()) {
            CommonData tcyStartData = new CommonData();
            tcyStartData.packageName = task.getId();
            tcyStartData.requestUrl = task.getUrl();
            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_START, tcyStartData);
            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, tcyStartData);
            // Start time for the average-speed figure computed after a complete transfer.
            tcyDownloadInfo = new DownloadInfo();
            tcyDownloadInfo.startTs = System.currentTimeMillis();
        } else {
            // Removing the id first keeps a restarted task from counting itself as another
            // concurrent game.
            downloadGames.remove(task.getId());
            if (downloadGames.size() == 0) {
                gameDownloadInfo = new DownloadInfo();
                gameDownloadInfo.startTs = System.currentTimeMillis();
            } else {
                // Because the field is static, nulling it also turns off speed measurement for the
                // game that was already running.
                gameDownloadInfo = null;
            }
            CommonData gameStartData = new CommonData();
            gameStartData.packageName = task.getId();
            gameStartData.requestUrl = task.getUrl();
            BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_START, gameStartData);
            BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, gameStartData);
            downloadGames.add(task.getId());
        }
        // 通知下载开始
        listener.onDownloadStarted();
        // Only a break leaves this loop; the catch blocks fall through to another attempt when
        // retries remain.
        while (true) {
            // 连接
            HttpURLConnection conn = null;
            RandomAccessFile out = null;
            FileChannel fc = null;
            ReadableByteChannel resultChannel = null;
            try {
                // Null only when the task or its URL is null, which fails at once without
                // retrying.
                out = buildDownloadFile();
                if (out == null) {
                    listener.onDownloadFailed();
                    break;
                }
                fc = out.getChannel();

                conn = initConnection();
                conn.connect();
                int responseCode = conn.getResponseCode();
                // A 416 reply is expected when the Range starts at the end of an already complete
                // file. If the task sizes and the file length on disk all agree, it counts as
                // success; otherwise the status check below rejects it.
                if (responseCode == 416) {
                    // 处理416
                    if (task.getDownloadTotalSize() != 0 && task.getDownloadFinishedSize() == task.getDownloadTotalSize()
                            && new File(task.getDownloadSavePath()).length() == task.getDownloadTotalSize()) {
                        out.close();
                        if (fc != null) {
                            fc.close();
                        }
                        conn.disconnect();
                        listener.onDownloadSuccessed();
                        break;
                    }
                }
                // -1 means the server sent no length, and that is treated as a failed attempt.
                int length = conn.getContentLength();
                if (length < 0 || (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                    CommonData data = new CommonData();
                    data.resultCode = responseCode;
                    data.resultMsg = "connection error";
                    data.packageName = task.getId();
                    Map<String, String> mapFile = new HashMap<String, String>();
                    mapFile.put("message", data.resultMsg);
                    mapFile.put("resultCode", String.valueOf(responseCode));
                    onGameDownloadEvent("download_fail", task, mapFile);
                    if (isTcy()) {
                        // 打点:下载失败
                        BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, data);
                    } else {
                        BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, data);
                        downloadGames.remove(task.getId());
                    }
                    // Caught by the IOException branch below, which records a second download_fail
                    // event for the same attempt and then retries.
                    throw new IOException("connection error!");
                }

                if (isTcy()) {
                    // tcyDownloadInfo is non-null here because this call set it at start. Content
                    // length 10,000,000 with 0 finished gives a size of 10,000,000.
                    tcyDownloadInfo.size = conn.getContentLength() - task.getDownloadFinishedSize();
                } else {
                    // Read into a local because another thread starting a game can set the static
                    // field to null.
                    DownloadInfo info = gameDownloadInfo;
                    if (info != null) {
                        info.size = conn.getContentLength() - task.getDownloadFinishedSize();
                    }
                }

                task.setDownloadSavePath(filePath);
                // 0 and Long.MAX_VALUE both mean an unknown total; it is filled only when the
                // response reports more than 500 bytes.
                if (task.getDownloadTotalSize() == 0 || task.getDownloadTotalSize() == Long.MAX_VALUE) {
                    if (length > 500) {
                        task.setDownloadTotalSize(conn.getContentLength());
                    }
                }
                if (TextUtils.isEmpty(task.getMimeType())) {
                    task.setMimeType(conn.getContentType());
                }

                // 判断文件完整性
                if (task.getDownloadTotalSize() != 0 && task.getDownloadFinishedSize() == task.getDownloadTotalSize()
                        && new File(task.getDownloadSavePath()).length() == task.getDownloadTotalSize()) {
                    out.close();
                    if (fc != null) {
                        fc.close();
                    }
                    conn.disconnect();
                    listener.onDownloadSuccessed();
                    break;
                }

                resultChannel = Channels.newChannel(conn.getInputStream());
                // 2 KB per read; each chunk is written to the file channel at the position set by
                // the seek in buildDownloadFile().
                ByteBuffer buffer = ByteBuffer.allocate(1024 * 2);
                // 上次更新进度
                long lastSize = task.getDownloadFinishedSize();
                // 此刻任务大小
                long currentSize = task.getDownloadFinishedSize();
                // 瞬时速度
                long speed;
                // 本次更新区间内下载的字节数
                long partSpeed;
                // 本次读取的大小
                int last;
                // 更新速度开始时间
                long startTime = System.currentTimeMillis();
                // 设置上次数据库更新时间
                long lastUpdateTime = System.currentTimeMillis();
                // Flags are checked before every read, so a pause or stop takes effect within one
                // 2 KB chunk; -1 marks the end of the stream.
                while (!pauseFlag && !stopFlag && (last = resultChannel.read(buffer)) != -1) {
                    buffer.flip();
                    fc.write(buffer);
                    buffer.clear();

                    currentSize += last;
                    // The chunk that crosses the total has already been written to the file before
                    // this break.
                    if (currentSize > task.getDownloadTotalSize()) {
                        break;
                    }
                    partSpeed = currentSize - lastSize;
                    // Speed is the bytes since the last report divided by the elapsed time:
                    // 600,000 bytes over 1,200 ms gives 500,000 bytes per second. Saving the task
                    // here lets a later run resume near this offset.
                    if (System.currentTimeMillis() - startTime >= 1 * 1000) {
                        startTime = System.currentTimeMillis();
                        speed = 1000L * partSpeed / (System.currentTimeMillis() - lastUpdateTime);
                        lastUpdateTime = System.currentTimeMillis();
                        task.setDownloadFinishedSize(currentSize);
                        // 更新数据库
                        CtDownloadManager.getInstance().saveDownloadTask(task);
                        task.setDownloadSpeed(speed);
                        if (!pauseFlag && !stopFlag) {
                            listener.onDownloadProgress(currentSize, speed);
                        }
                        lastSize = currentSize;
                    }
                }
                // Statistics are recorded only when the stream ended on its own, not after a pause
                // or stop.
                if (!pauseFlag && !stopFlag) {
                    if (isTcy()) {
                        tcyDownloadInfo.endTs = System.currentTimeMillis();

                        // 计算传输速度
                        float sizeMb = (tcyDownloadInfo.size / 1024F) / 1024F;
                        // Megabytes per second: 20,971,520 bytes over 4,000 ms gives 20 MB / 4000
                        // × 1000 = 5. Only values in (0, 20] are reported.
                        float averageSpeed = Math.abs(sizeMb / (tcyDownloadInfo.endTs - tcyDownloadInfo.startTs) * 1000);
                        if (averageSpeed <= 20 && averageSpeed > 0) {
                            String msg = String.format("平均下载速度:%.2fm每s", averageSpeed);
                            // 打点:下载成功
                            CommonData data = new CommonData();
                            data.resultCode = 200;
                            data.resultMsg = msg;
                            data.speed = averageSpeed;
                            data.requestUrl = task.getUrl();
                            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_AVERAGE_SPEED, data);
                        }
                    } else {
                        DownloadInfo info = gameDownloadInfo;
                        if (info != null) {
                            info.endTs = System.currentTimeMillis();

                            // 计算传输速度
                            float averageSpeed = Math.abs((info.size / 1024F / 1024F) / (info.endTs - info.startTs) * 1000);
                            if (averageSpeed <= 20 && averageSpeed > 0) {
                                String msg = String.format("平均下载速度:%.2fm每s", averageSpeed);
                                // 打点:下载成功
                                CommonData data = new CommonData();
                                data.packageName = task.getId();
                                data.requestUrl = task.getUrl();
                                data.resultCode = 200;
                                data.resultMsg = msg;
                                data.speed = averageSpeed;
                                BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_AVERAGE_SPEED, data);
                            }
                        }
                    }
                }
                // The game leaves the in-progress set whether or not the transfer completed.
                downloadGames.remove(task.getId());
                task.setDownloadFinishedSize(currentSize);
                // A cancelled task's progress is not persisted.
                if (!stopFlag) {
                    CtDownloadManager.getInstance().saveDownloadTask(task);
                }
                // Success needs an exact match with the total. A paused or stopped transfer that
                // is short gets no callback here, and a short transfer without either flag is a
                // failure.
                if (task.getDownloadFinishedSize() == task.getDownloadTotalSize()) {
                    listener.onDownloadSuccessed();
                    out.close();
                    conn.disconnect();
                } else if (!pauseFlag && !stopFlag) {
                    listener.onDownloadFailed();
                    out.close();
                    conn.disconnect();
                }
                break;
            } catch (FileNotFoundException e) {
                String downloadIp = "";
                if (conn != null) {
                    // conn is null when the failure happened before initConnection(). The Host
                    // header is resolved again by a blocking lookup so the first IP can go into
                    // the failure message.
                    String[] ips = parseHostGetIPAddress(conn.getRequestProperty("Host"));
                    if (ips != null && ips.length > 0) {
                        downloadIp = ips[0];
                    }
                }
                CommonData data = new CommonData();
                data.resultCode = 2000;
                data.resultMsg = e.toString() + " downloadIp:" + downloadIp;
                data.packageName = task.getId();
                Map<String, String> mapFile = new HashMap<String, String>();
                mapFile.put("message", data.resultMsg);
                onGameDownloadEvent("download_fail", task, mapFile);
                if (isTcy()) {
                    // 打点:下载失败
                    BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, data);
                } else {
                    downloadGames.remove(task.getId());
                    BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, data);
                }

                e.printStackTrace();
                // 清除dns缓存
                if (conn != null) {
                    AliHttpDNSUtils.deleteCache(conn.getRequestProperty("Host"));
                }
                // This branch waits for the configured retry delay, while the IOException branch
                // waits a fixed 5 seconds.
                if (tryTimes > downloadConfig.getRetryTime()) {
                    // 已经尝试指定次数,终止
                    listener.onDownloadPaused();
                    break;
                } else {
                    tryTimes++;
                    if (pauseFlag || stopFlag) {
                        break;
                    }
                    task.setDownloadSpeed(0);
                    // Tells the listener the speed is 0 while the retry waits.
                    listener.onDownloadProgress(task.getDownloadFinishedSize(), 0);
                    try {
                        Thread.sleep(downloadConfig.getRetryDelayTime());
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // A stop raised during the sleep is picked up by the copy loop's flag check on
                    // the next pass.
                    if (pauseFlag) {
                        break;
                    }
                }
            } catch (IOException e) {
                String downloadIp = "";
                if (conn != null) {
                    // Clears the DNS cache for the host before resolving it for the failure
                    // message, so the next attempt starts without the cached entry.
                    AliHttpDNSUtils.deleteCache(conn.getRequestProperty("Host"));
                    String[] ips = parseHostGetIPAddress(conn.getRequestProperty("Host"));
                    if (ips != null && ips.length > 0) {
                        downloadIp = ips[0];
                    }
                }

                CommonData data = new CommonData();
                data.resultCode = 2000;
                data.resultMsg = e.toString() + " downloadIp:" + downloadIp;
                data.packageName = task.getId();
                Map<String, String> mapFile = new HashMap<String, String>();
                mapFile.put("message", data.resultMsg);
                onGameDownloadEvent("download_fail", task, mapFile);
                if (isTcy()) {
                    // 打点:下载失败
                    BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, data);
                } else {
                    downloadGames.remove(task.getId());
                    BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, data);
                }

                if (!hasReported) {
                    hasReported = true;
                    // 尝试上传
                    DownloadReport.tryReportDownloadError(task.getUrl());
                }
                e.printStackTrace();

                if (tryTimes > downloadConfig.getRetryTime()) {
                    // 已经尝试指定次数,终止
                    listener.onDownloadPaused();
                    break;
                } else {
                    tryTimes++;
                    if (pauseFlag || stopFlag) {
                        break;
                    }
                    // 提示业务层, 网速为0
                    task.setDownloadSpeed(0);
                    listener.onDownloadProgress(task.getDownloadFinishedSize(), 0);

                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (pauseFlag) {
                        break;
                    }
                }

            } finally {
                // Runs after every pass, including the break paths that already closed these
                // objects. Exceptions are only printed, so cleanup errors never stop the retry
                // loop.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (fc != null) {
                        fc.close();
                    }
                    if (resultChannel != null) {
                        resultChannel.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the output file positioned at the resume offset, or null when there is no task or
     * URL. It may reset the task's finished size to 0.
     */
    private RandomAccessFile buildDownloadFile() throws IOException {
        if (task == null || task.getUrl() == null) {
            return null;
        }
        
        // 根据任务id和url，生成文件名字，避免重复下载不同文件名字的同一文件名
        String fileName = task.getId() + "_" + task.getUrl().replace("/", "").replace("\\", "").replace(":", "");
        // 在用户定义的下载文件夹下，新建一个文件，文件名为上步骤生成的文件名
        File downloadFile = new File(downloadConfig.getDownloadSavePath(), fileName);

        // 若文件夹已存在，则不需要新建

        if (!downloadFile.getParentFile().isDirectory() &&
                !downloadFile.getParentFile().mkdirs()) {
            throw new FileNotFoundException("cannot create download folder");
        }

        // File.length() also returns 0 for a missing file, so the check below covers this case as
        // well. A non-empty file keeps whatever finished size the task holds.
        if (!downloadFile.exists()) {
            // 若文件不存在，则已下载的字节归0
            task.setDownloadFinishedSize(0);
        }
        // 若文件存在但长度为0，同样已下载的字节归0
        if (downloadFile.length() == 0) {
            task.setDownloadFinishedSize(0);
        }

        filePath = downloadFile.getAbsolutePath();
        // Mode "rw" creates a missing file and keeps the existing bytes of one already there.
        RandomAccessFile out = new RandomAccessFile(downloadFile, "rw");
        if (task.getDownloadFinishedSize() != 0) {
            out.seek(task.getDownloadFinishedSize());// 断点续传
        }
        return out;
    }

    /**
     * Opens the URL returned by AliHttpDNSUtils.transformURLCT and sets Host to the original URL's
     * host, which the catch blocks later read back for DNS cleanup. Timeouts are 30 seconds, and a
     * finished size of 1048576 sends "bytes=1048576-".
     */
    private HttpURLConnection initConnection() throws IOException {
        URL url = new URL(task.getUrl());
        HttpURLConnection conn = (HttpURLConnection) AliHttpDNSUtils.transformURLCT(url).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Host", url.getHost());
        if (task.getDownloadFinishedSize() != 0) {
            conn.setRequestProperty("Range", "bytes=" + task.getDownloadFinishedSize() + "-");
        }
        return conn;
    }

    /**
     * 通过主机名获取ip地址
     */
    public String[] parseHostGetIPAddress(String host) {
        if (host == null)
            return null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                String[] ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
                return ips;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the task's package, version, URL and MD5 to the caller's map, which is modified in
     * place, and sends it as the named event. A null task sends nothing.
     */
    private void onGameDownloadEvent(String event, DownloadTask task, Map<String, String> map) {
        if (task == null) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("package", task.getId());
        map.put("version", task.getVersionName());
        map.put("gameName", task.getUrl());
        map.put("url", task.getUrl());
        map.put("md5", task.getMd5());
        EventUtil.onEvent(event, map);
    }

    /**
     * Every callback is invoked on the thread that runs download().
     */
    public interface DownloadListener {
        void onDownloadProgress(long progress, long downLoadSpeed);

        void onDownloadSuccessed();

        void onDownloadFailed();

        void onDownloadStarted();

        void onDownloadPaused();
    }

    /**
     * Timing record for average speed: timestamps in milliseconds, size in bytes.
     */
    private static class DownloadInfo {
        long startTs;
        long endTs;
        long size;
    }
}
