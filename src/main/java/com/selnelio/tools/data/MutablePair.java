/*
 * Key-value pair made empty, with both parts null, or from given parts.
 */
package com.selnelio.tools.data;

/**
 * 可修改的键值对
 */
public class MutablePair<K, V> extends KeyValuePair<K, V> {

    public MutablePair() {
        super(null, null);
    }

    public MutablePair(K key, V value) {
        super(key, value);
    }
}
