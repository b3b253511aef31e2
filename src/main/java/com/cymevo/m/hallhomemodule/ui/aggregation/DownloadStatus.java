package com.cymevo.m.hallhomemodule.ui.aggregation;

/**
 * What a download event says happened, for the game views' labels.
 */
public enum DownloadStatus {
    NONE,
    /**
     * The home fragment sends NONE, PAUSE, UPDATE and RESUME, never CANCEL.
     */
    CANCEL,
    UPDATE,
    RESUME,
    PAUSE
}
