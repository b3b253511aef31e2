/*
 * Holds one download's source, target path, sizes, speed and status as plain fields that
 * CtDownloadManager persists with Gson and broadcasts by id. The status constants are distinct
 * single bits, and the status starts as waiting.
 */
package com.ct108.download;

/**
 * One download: its id (the game's package name), source, target file, progress and state.
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FINISHED = 8;
    public static final int STATUS_FAILED = 16;
    /** The file is complete and being checked or installed. */
    public static final int STATUS_INSTALLING = 128;

    /**
     * Key of the task in CtDownloadManager's maps and of its JSON record in preferences, so two
     * tasks with the same id replace each other.
     */
    private String id;
    private String url;
    private String md5;
    private String versionName;
    /**
     * cancelDownload deletes the file at this path when the path is set.
     */
    private String downloadSavePath;
    private String mimeType;
    private long downloadTotalSize;
    private long downloadFinishedSize;
    private long downloadSpeed;
    private boolean isSilent;
    private int updateWay;
    /**
     * A new task starts as waiting; a restored one is reset to paused unless it is finished.
     */
    private int status = STATUS_WAITING;
    /**
     * Gson skips transient fields, so a task read back from preferences has no extra task until
     * setExtraTask is called.
     */
    private transient DownloadExtraTask extraTask;

    public DownloadTask(String id, String url, String md5, String versionName, DownloadExtraTask extraTask) {
        // Path, mime type, sizes, speed, silent flag and update way start at their defaults (null,
        // 0, false) and are set afterwards.
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.versionName = versionName;
        this.extraTask = extraTask;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Per DownloadExtraTask, downloadBefore may change the URL and MD5 before the transfer starts.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** 0 or Long.MAX_VALUE while unknown. */
    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    /** Bytes per second. */
    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /** A silent task updates in the background: no dialog and no auto-open. */
    public boolean getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(boolean isSilent) {
        this.isSilent = isSilent;
    }

    /** 5 incremental plugin, 3 full plugin, 2 full APK, 0 invalid. */
    public int getUpdateWay() {
        return updateWay;
    }

    public void setUpdateWay(int updateWay) {
        this.updateWay = updateWay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadExtraTask getExtraTask() {
        return extraTask;
    }

    public void setExtraTask(DownloadExtraTask extraTask) {
        this.extraTask = extraTask;
    }
}
