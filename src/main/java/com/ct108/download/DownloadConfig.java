package com.ct108.download;

/**
 * Where downloads are saved and how often a failed transfer is tried again.
 */
public class DownloadConfig {
    private final String downloadSavePath;
    private final int retryTime;
    private final long retryDelayTime;

    /**
     * retryDelayTime is in milliseconds; CtDownloadManager's default is 3 retries with 5000 ms
     * between them.
     */
    public DownloadConfig(String downloadSavePath, int retryTime, long retryDelayTime) {
        this.downloadSavePath = downloadSavePath;
        this.retryTime = retryTime;
        this.retryDelayTime = retryDelayTime;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    /** Retries before a download gives up paused. */
    public int getRetryTime() {
        return retryTime;
    }

    /** Milliseconds to wait before retrying after a missing file. */
    public long getRetryDelayTime() {
        return retryDelayTime;
    }
}
