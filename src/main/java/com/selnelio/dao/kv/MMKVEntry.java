/*
 * Adapts one MMKV instance to KVEntry. Primitives, strings and string sets go straight to MMKV,
 * Serializable values go in as fastjson text, and Parcelables and byte arrays go through MMKV's
 * encode. Getters usually return their MMKV result directly; on an exception they return a fixed
 * fallback. MMKV must already be initialized, which KVManager.init does, before an entry is
 * constructed.
 */
package com.selnelio.dao.kv;

import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.Set;

public class MMKVEntry implements KVEntry {
    /**
     * Shared with MMKVSerializeEntry, which writes and reads through the same instance.
     */
    protected final MMKV mmkv;

    /**
     * A null or empty ID selects the default MMKV store; any other ID opens or reuses the store
     * with that name.
     */
    MMKVEntry(String mmkvID) {
        if (TextUtils.isEmpty(mmkvID)) {
            mmkv = MMKV.defaultMMKV();
        } else {
            mmkv = MMKV.mmkvWithID(mmkvID);
        }
    }

    /* Put */

    @Override
    public KVEntry put(String key, String value) {
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Integer value) {
        // The boxed value is unboxed, so a null Integer, and likewise a null Long, Float or
        // Boolean below, throws NullPointerException.
        mmkv.putInt(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Long value) {
        mmkv.putLong(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Float value) {
        mmkv.putFloat(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Boolean value) {
        mmkv.putBoolean(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Serializable value) {
        // Stored as a JSON string, so get(key, type) must parse it back with fastjson into the
        // requested class.
        mmkv.putString(key, JSON.toJSONString(value));
        return this;
    }

    @Override
    public KVEntry put(String key, Parcelable value) {
        mmkv.encode(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Set<String> value) {
        mmkv.putStringSet(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, byte[] value) {
        mmkv.encode(key, value);
        return this;
    }

    /* Get */

    @Override
    public <T extends Serializable> T getPrimitive(String key, T defaultValue) {
        // Picks the MMKV getter from the runtime class of defaultValue. For example, ("k", 5) with
        // "k" absent returns Integer 5. A null default, or a type not listed here such as Short,
        // matches no branch, so the default itself is returned.
        Serializable value = null;
        if (defaultValue instanceof Boolean) {
            value = mmkv.getBoolean(key, Boolean.class.cast(defaultValue));
        } else if (defaultValue instanceof Integer) {
            value = mmkv.getInt(key, Integer.class.cast(defaultValue));
        } else if (defaultValue instanceof Double) {
            // A Double is read from a stored float and widened. A stored 1.5f gives 1.5, and an
            // absent key gives the default.
            value = mmkv.containsKey(key)
                    ? Double.valueOf(mmkv.getFloat(key, 0f)) : Double.class.cast(defaultValue);
        } else if (defaultValue instanceof Float) {
            value = mmkv.getFloat(key, Float.class.cast(defaultValue));
        } else if (defaultValue instanceof Long) {
            value = mmkv.getLong(key, Long.class.cast(defaultValue));
        } else if (defaultValue instanceof String) {
            value = mmkv.getString(key, String.class.cast(defaultValue));
        }

        return value == null ? defaultValue : (T) value;
    }

    @Override
    public <T extends Serializable> T get(String key, Class<T> type) {
        try {
            // Reads the key as a string and parses it with fastjson. Any exception, such as
            // malformed JSON, is printed, and null is returned.
            return JSON.parseObject(mmkv.decodeString(key), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {
            return mmkv.getStringSet(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception this returns null, not defaultValue. The numeric getters below
            // return -1 and getBoolean returns false.
            return null;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            return mmkv.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        try {
            return mmkv.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return mmkv.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            return mmkv.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mmkv.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> type) {
        try {
            return mmkv.decodeParcelable(key, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public KVEntry remove(String key) {
        mmkv.remove(key);
        mmkv.allKeys();
        return this;
    }

    @Override
    public boolean commit() {
        return mmkv.commit();
    }

    @Override
    public String[] allKeys() {
        return mmkv.allKeys();
    }

    @Override
    public boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }
}
