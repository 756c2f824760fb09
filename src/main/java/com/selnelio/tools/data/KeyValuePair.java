/*
 * A key and a value held together, with static helpers that convert between pairs, maps, arrays
 * and lists. The helpers build new containers and do not change their inputs.
 */
package com.selnelio.tools.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 键值对，以及在键值对、Map与列表之间的转换。
 */
public class KeyValuePair<K, V> implements Serializable {

    /**
     * The fields are public and mutable; the getters return these same fields.
     */
    public K key;

    public V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    /**
     * Null pairs are skipped; a later pair of the same key wins. The map keeps the pairs' order.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> convert2Map(KeyValuePair<K, ? extends V>... pairs) {
        // LinkedHashMap keeps insertion order, so the map iterates in the order of the pairs.
        Map<K, V> map = new LinkedHashMap<>();
        if (null != pairs) {
            for (KeyValuePair<K, ? extends V> pair : pairs) {
                if (null != pair) {
                    map.put(pair.key, pair.value);
                }
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> KeyValuePair<K, V>[] map2Array(Map<K, V> map) {
        List<KeyValuePair<K, V>> list = new ArrayList<>();
        if (null != map) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                list.add(new KeyValuePair<>(entry.getKey(), entry.getValue()));
            }
        }
        // The array is created as a raw KeyValuePair[], which is why the unchecked warning is
        // suppressed.
        return list.toArray(new KeyValuePair[list.size()]);
    }

    /**
     * Pairs keys and values by index; the shorter list sets the length.
     */
    public static <K, V> List<KeyValuePair<K, V>> wrapper2List(List<K> keys, List<V> values) {
        List<KeyValuePair<K, V>> list = new ArrayList<>();
        if (null != keys && null != values) {
            // For example, 3 keys and 2 values give 2 pairs; the extra key is dropped.
            int size = Math.min(keys.size(), values.size());
            for (int i = 0; i < size; i++) {
                list.add(new KeyValuePair<>(keys.get(i), values.get(i)));
            }
        }
        return list;
    }

    /**
     * Wraps each value with a null key.
     */
    public static <K, V> List<KeyValuePair<K, V>> wrapperSingleList(List<V> values) {
        List<KeyValuePair<K, V>> list = new ArrayList<>();
        if (null != values) {
            for (V value : values) {
                list.add(new KeyValuePair<>(null, value));
            }
        }
        return list;
    }

    public static <K, V> List<V> getValues(List<KeyValuePair<K, V>> pairs) {
        // A null list gives null back, unlike the other helpers, which return an empty container.
        if (null == pairs) {
            return null;
        }
        List<V> values = new ArrayList<>(pairs.size());
        for (KeyValuePair<K, V> pair : pairs) {
            // A null pair becomes a null value, so the values stay aligned by index with the
            // pairs.
            values.add(null != pair ? pair.value : null);
        }
        return values;
    }

    /**
     * Splits pairs into a list of keys and a list of values, aligned by index.
     */
    @SafeVarargs
    public static <K, V> KeyValuePair<List<K>, List<V>> slip(KeyValuePair<K, V>... pairs) {
        List<K> keys = new ArrayList<>();
        List<V> values = new ArrayList<>();
        if (null != pairs) {
            for (KeyValuePair<K, V> pair : pairs) {
                // Each element is read directly, so every pair passed in must be non-null.
                keys.add(pair.key);
                values.add(pair.value);
            }
        }
        return new KeyValuePair<>(keys, values);
    }

    @Override
    public String toString() {
        // For example, key "a" and value 1 print as {a=1}.
        return "{" + key + "=" + value + "}";
    }
}
