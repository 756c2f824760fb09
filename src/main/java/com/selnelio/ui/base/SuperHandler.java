package com.selnelio.ui.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handler of a component. It is alive from awake() to suspend() or exit(); tasks
 * queued with pending()/pendingDelay() wait until flush() posts them. suspend() keeps the queued
 * tasks for awake() and flush(), exit() drops them and everything posted and ends the handler for good.
 */
public class SuperHandler<T> extends Handler {
    private final List<Runnable> pendingTasks = new ArrayList<>();
    private final List<Integer> pendingDelays = new ArrayList<>();
    private boolean suspended;
    private boolean exited;

    /** A handler serving owner on the main looper. */
    public SuperHandler(T owner) {
        super(Looper.getMainLooper());
    }

    public SuperHandler(Looper looper) {
        super(looper);
    }

    public final synchronized boolean isAlive() {
        return !exited && !suspended;
    }

    public final synchronized void awake() {
        if (!exited) suspended = false;
    }

    public final synchronized void suspend() {
        suspended = true;
    }

    public final synchronized void exit() {
        exited = true;
        pendingTasks.clear();
        pendingDelays.clear();
        removeCallbacksAndMessages(null);
    }

    public final synchronized void pending(Runnable task) {
        pendingDelay(task, 0);
    }

    public final synchronized void pendingDelay(Runnable task, int delay) {
        if (exited) return;
        pendingTasks.add(task);
        pendingDelays.add(delay);
    }

    /** Posts the queued tasks, in order, each with its delay. */
    public final synchronized void flush() {
        if (!isAlive()) return;
        for (int i = 0; i < pendingTasks.size(); i++) {
            postDelayed(pendingTasks.get(i), pendingDelays.get(i));
        }
        pendingTasks.clear();
        pendingDelays.clear();
    }
}
