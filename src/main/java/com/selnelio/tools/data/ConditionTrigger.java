package com.selnelio.tools.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the registered tasks once, after every condition has been triggered. Conditions are
 * numbered 0..count-1, or named by the keys given; a condition triggered twice counts once.
 */
public class ConditionTrigger {

    private final Set<Object> pending = new HashSet<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private boolean fired;

    public ConditionTrigger(int count) {
        for (int i = 0; i < count; i++) {
            pending.add(i);
        }
    }

    public ConditionTrigger(Object... keys) {
        pending.addAll(Arrays.asList(keys));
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
}
