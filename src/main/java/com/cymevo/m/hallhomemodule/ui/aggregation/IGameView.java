package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.content.Context;
import android.view.View;

import com.ct108.download.DownloadTask;

import java.util.List;

/**
 * A view of home games that follows their downloads.
 */
public abstract class IGameView {
    /**
     * Subclasses set this field. The abstract class leaves it null.
     */
    protected Context context;

    /** Shows these games (null entries are skipped). */
    public abstract <T> void showGame(List<T> datas);

    /**
     * GameAggregationHomeFragment adds this view to its layout once, in onCreateView.
     */
    public abstract View getView();

    /** A download event for the task's game (task id = package name). */
    public abstract void updateDownloadStatus(DownloadTask task, boolean needUpdate, DownloadStatus status);

    /** A change of the game's install state, without a task. */
    public abstract void updateDownloadStatus(String packageName, boolean needUpdate, DownloadStatus status);
}
