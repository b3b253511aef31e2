package com.cymevo.m.ctthread;

/**
 * A unit of background work for {@link ThreadManager}.
 */
public abstract class TaskBase implements Runnable {

    /**
     * Subclasses supply run(); ThreadManager.addTask queues it on the fixed pool.
     */
    public TaskBase() {
    }
}
