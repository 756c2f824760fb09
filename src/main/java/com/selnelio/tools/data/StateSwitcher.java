package com.selnelio.tools.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cycles through a fixed list of states: get() is the current one, next() moves on and wraps
 * around at the end.
 */
public class StateSwitcher<K, V> {

    private final List<KeyValuePair<K, V>> states;
    private int index;

    private StateSwitcher(List<KeyValuePair<K, V>> states) {
        this.states = states;
    }

    public synchronized KeyValuePair<K, V> get() {
        return states.get(index);
    }

    public synchronized KeyValuePair<K, V> next() {
        index = (index + 1) % states.size();
        return states.get(index);
    }

    public static class Builder<K, V> {

        @SafeVarargs
        public final StateSwitcher<K, V> build(KeyValuePair<K, V>... states) {
            return new StateSwitcher<>(new ArrayList<>(Arrays.asList(states)));
        }
    }
}
