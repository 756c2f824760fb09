/*
 * Declares a typed key-value store contract. Put methods return a KVEntry so writes can be
 * chained. Getters take a caller default or a target class. Removal, commit, key listing and key
 * lookup complete the set. KVManager hands out the two implementations, which differ only in how a
 * Serializable value is written and read.
 */
package com.selnelio.dao.kv;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Set;

public interface KVEntry {

    KVEntry put(String key, String value);

    KVEntry put(String key, Integer value);

    KVEntry put(String key, Long value);

    KVEntry put(String key, Float value);

    KVEntry put(String key, Boolean value);

    /**
     * The encoding of a Serializable depends on the implementation: MMKVEntry stores JSON text and
     * MMKVSerializeEntry stores bytes, so a key must be read back through the same kind of entry.
     */
    KVEntry put(String key, Serializable value);

    KVEntry put(String key, Parcelable value);

    KVEntry put(String key, byte[] value);

    KVEntry put(String key, Set<String> value);

    /**
     * Get a primitive type.
     *
     * @param key
     * @param defaultValue
     * @return
     */
    <T extends Serializable> T getPrimitive(String key, T defaultValue);

    /**
     * Get a Serializable type.
     *
     * @param key
     * @param type
     * @param <T>
     * @return
     */
    <T extends Serializable> T get(String key, Class<T> type);


    Set<String> getStringSet(String key, Set<String> defaultValue);

    String getString(String key, String defaultValue);

    int getInteger(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    <T extends Parcelable> T getParcelable(String key, Class<T> type);

    KVEntry remove(String key);

    boolean commit();

    String[] allKeys();

    boolean containsKey(String key);
}
