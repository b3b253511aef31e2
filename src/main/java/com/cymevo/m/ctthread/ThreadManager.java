package com.cymevo.m.ctthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared fixed thread pool and a handler on the main thread.
 */
public class ThreadManager {

    private static final int FIXED_POOL_SIZE = 5;

    private static final ThreadManager instance = new ThreadManager();

    /**
     * Five threads are kept for the life of the process. The queue is unbounded, so execute never
     * rejects and any tasks beyond five wait their turn.
     */
    private final ThreadPoolExecutor fixedPool = new ThreadPoolExecutor(FIXED_POOL_SIZE, FIXED_POOL_SIZE,
            0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    private Handler mainThreadHandler;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    /** @return true when every thread of the shared fixed pool is busy */
    public boolean isFixedPoolThreadAllActivated() {
        // getActiveCount is approximate, so this can lag the pool's real state briefly.
        return fixedPool.getActiveCount() >= FIXED_POOL_SIZE;
    }

    public void addTask(TaskBase task) {
        fixedPool.execute(task);
    }

    public synchronized Handler getMainThreadHandler() {
        // Created lazily under the lock and bound to the main looper, so posts run on the main
        // thread whichever thread asks.
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }
}
