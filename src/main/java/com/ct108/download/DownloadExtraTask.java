package com.ct108.download;

/**
 * Work a download task does around its transfer, called by {@link CtDownloadManager}.
 */
public interface DownloadExtraTask {
    /**
     * Called on the download thread before the transfer; may change the task's URL and MD5.
     *
     * @return true to abort the download, false to go on
     */
    boolean downloadBefore(DownloadTask task);

    /**
     * Called on the download thread once the file is complete.
     *
     * @return true when the task stopped here (check failed, game running, install failed),
     * false when it is done and may go on
     */
    boolean downloadAfter(DownloadTask task);
}
