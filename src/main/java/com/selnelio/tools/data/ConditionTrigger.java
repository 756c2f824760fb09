package com.selnelio.tools.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the registered tasks once, after every condition has been triggered. Conditions are
 * numbered 0..count-1, or named by the keys given; a condition triggered twice counts once.
 * finish() sets every condition pending again, so later tasks wait for new triggers.
 */
public class ConditionTrigger {

    private final List<Object> keys = new ArrayList<>();
    private final Set<Object> pending = new HashSet<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private boolean fired;

    public ConditionTrigger(int count) {
        for (int i = 0; i < count; i++) {
            keys.add(i);
        }
        pending.addAll(keys);
    }

    public ConditionTrigger(Object... keys) {
        this.keys.addAll(Arrays.asList(keys));
        pending.addAll(this.keys);
    }

    /**
     * A task registered after all conditions were met runs at once.
     */
    public void register(Runnable task) {
        boolean runNow;
        synchronized (this) {
            runNow = fired;
            if (!runNow) {
                tasks.add(task);
            }
        }
        if (runNow) {
            task.run();
        }
    }

    public void trigger(Object key) {
        List<Runnable> toRun;
        synchronized (this) {
            if (!pending.remove(key) || !pending.isEmpty() || fired) {
                return;
            }
            fired = true;
            toRun = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : toRun) {
            task.run();
        }
    }

    public synchronized boolean isMarked(Object key) {
        return keys.contains(key) && !pending.contains(key);
    }

    public synchronized boolean isAllDone() {
        return pending.isEmpty();
    }

    /**
     * Drops the tasks still waiting.
     */
    public synchronized void clear() {
        tasks.clear();
    }

    /**
     * Sets every condition pending again.
     */
    public synchronized void finish() {
        fired = false;
        pending.addAll(keys);
    }
}
