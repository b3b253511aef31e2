/*
 * Keeps every known download task in a map keyed by id, mirrored as JSON in one private
 * preferences file, and runs each started task on a pool of two worker threads. startDownload
 * registers a fresh Downloader, marks the task waiting and queues a job, which runs the task's
 * before-hook and then the transfer. The transfer's TaskListener callbacks move the status on.
 * Every status change goes through setStatus, which persists the task and broadcasts its id. Pause
 * and cancel act on the registered Downloader, and the queued job checks its own registration and
 * the waiting status before doing anything.
 */
package com.ct108.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each download task's {@link Downloader} on a worker thread, with the task's
 * {@link DownloadExtraTask} before and after the transfer, and keeps the tasks (in shared
 * preferences, so a restart finds them paused).
 */
public class CtDownloadManager {
    private static final String PREFS = "ct_download_tasks";
    private static final int RETRY_TIME = 3;
    private static final long RETRY_DELAY = 5000L;

    private static CtDownloadManager instance;

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, Downloader> downloaders = new ConcurrentHashMap<>();
    /**
     * With two threads, a third started task stays waiting in the queue until one running job
     * returns.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Gson gson = new Gson();
    private DownloadConfig config;

    /**
     * Built lazily under the class lock, so saved tasks are read from preferences exactly once per
     * process, before any caller sees the manager.
     */
    public static synchronized CtDownloadManager getInstance() {
        if (instance == null) {
            instance = new CtDownloadManager();
            instance.loadTasks();
        }
        return instance;
    }

    public synchronized DownloadConfig getDownloadConfig() {
        // Built on first use as the files dir plus "download", 3 retries and a 5000 ms delay; a
        // config set earlier through setDownloadConfig is kept instead.
        if (config == null) {
            File dir = new File(CtGlobalDataCenter.applicationContext.getFilesDir(), "download");
            config = new DownloadConfig(dir.getAbsolutePath(), RETRY_TIME, RETRY_DELAY);
        }
        return config;
    }

    public synchronized void setDownloadConfig(DownloadConfig config) {
        this.config = config;
    }

    /** Queues the task (again); its file is resumed where it stopped. */
    public void startDownload(final DownloadTask task) {
        // The status checked is that of the passed object, so a paused, finished or failed task is
        // queued again with a new Downloader.
        if (downloaders.containsKey(task.getId()) && isRunning(task)) {
            return;
        }
        tasks.put(task.getId(), task);
        final Downloader downloader = new Downloader(task, new TaskListener(task), getDownloadConfig());
        downloaders.put(task.getId(), downloader);
        setStatus(task, DownloadTask.STATUS_WAITING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // paused, cancelled or queued again while it waited
                if (downloaders.get(task.getId()) != downloader || task.getStatus() != DownloadTask.STATUS_WAITING) {
                    // remove(key, value) drops only this job's own Downloader, so a newer one
                    // registered by a later startDownload for the same id stays.
                    downloaders.remove(task.getId(), downloader);
                    return;
                }
                DownloadExtraTask extraTask = task.getExtraTask();
                // A true answer from downloadBefore ends the task failed with no transfer; tasks
                // restored from preferences have no extra task, so they go straight to download.
                if (extraTask != null && extraTask.downloadBefore(task)) {
                    setStatus(task, DownloadTask.STATUS_FAILED);
                } else {
                    downloader.download();
                }
                // Runs once download() returns, which frees the id for the next startDownload.
                downloaders.remove(task.getId(), downloader);
            }
        });
    }

    public void pauseDownload(String id) {
        Downloader downloader = downloaders.get(id);
        if (downloader != null) {
            downloader.pauseDownload();
            // Marking the task paused right away also stops a job still in the queue, because that
            // job's waiting check then fails.
            setStatus(tasks.get(id), DownloadTask.STATUS_PAUSED);
        }
    }

    /** Stops the task and forgets it, with its file. */
    public void cancelDownload(DownloadTask task) {
        Downloader downloader = downloaders.remove(task.getId());
        if (downloader != null) {
            downloader.cancelDownload();
        }
        // The task and its record are dropped before the final setStatus, so that call only
        // broadcasts and does not write the task back.
        tasks.remove(task.getId());
        prefs().edit().remove(task.getId()).apply();
        if (task.getDownloadSavePath() != null) {
            new File(task.getDownloadSavePath()).delete();
        }
        setStatus(task, DownloadTask.STATUS_FAILED);
    }

    public void saveDownloadTask(DownloadTask task) {
        prefs().edit().putString(task.getId(), gson.toJson(task)).apply();
    }

    public DownloadTask getDownloadTask(String id) {
        return id == null ? null : tasks.get(id);
    }

    public List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks.values());
    }

    /** Tasks waiting or transferring. */
    public List<DownloadTask> getRunningTasks() {
        List<DownloadTask> running = new ArrayList<>();
        for (DownloadTask task : tasks.values()) {
            if (isRunning(task)) {
                running.add(task);
            }
        }
        return running;
    }

    private static boolean isRunning(DownloadTask task) {
        return task.getStatus() == DownloadTask.STATUS_WAITING || task.getStatus() == DownloadTask.STATUS_DOWNLOADING;
    }

    private void loadTasks() {
        for (Object json : prefs().getAll().values()) {
            DownloadTask task = gson.fromJson(String.valueOf(json), DownloadTask.class);
            // No Downloader survives a restart, so any unfinished task, even one saved as waiting
            // or downloading, is loaded as paused.
            if (task.getStatus() != DownloadTask.STATUS_FINISHED) {
                task.setStatus(DownloadTask.STATUS_PAUSED);
            }
            tasks.put(task.getId(), task);
        }
    }

    private SharedPreferences prefs() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void setStatus(DownloadTask task, int status) {
        task.setStatus(status);
        // a cancelled task's late news must not overwrite the record of the task that replaced it
        if (tasks.get(task.getId()) == task) {
            saveDownloadTask(task);
        }
        DownloadBroadcastManager.getInstance().sendOnUpdateBroadcast(task);
    }

    /** Moves the task through its states as its Downloader reports. */
    private class TaskListener implements Downloader.DownloadListener {
        private final DownloadTask task;

        TaskListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onDownloadStarted() {
            setStatus(task, DownloadTask.STATUS_DOWNLOADING);
        }

        @Override
        public void onDownloadProgress(long progress, long downLoadSpeed) {
            // Progress is only broadcast, not saved, so the stored sizes change only at the next
            // status change.
            DownloadBroadcastManager.getInstance().sendOnUpdateBroadcast(task);
        }

        @Override
        public void onDownloadSuccessed() {
            DownloadExtraTask extraTask = task.getExtraTask();
            // With no extra task the download finishes; a true from downloadAfter turns a complete
            // file into a failed task.
            boolean stopped = extraTask != null && extraTask.downloadAfter(task);
            setStatus(task, stopped ? DownloadTask.STATUS_FAILED : DownloadTask.STATUS_FINISHED);
        }

        @Override
        public void onDownloadFailed() {
            setStatus(task, DownloadTask.STATUS_FAILED);
        }

        @Override
        public void onDownloadPaused() {
            setStatus(task, DownloadTask.STATUS_PAUSED);
        }
    }
}
