/*
 * Subclasses MMKVEntry so that Serializable values are stored as bytes from CommonKits.getBytes
 * and read back with CommonKits.fromBytes, not as JSON. It reuses the parent's MMKV instance and
 * keeps its fixed fallbacks on exceptions. getPrimitive reads through MMKV's decode calls, not the
 * get calls. String sets, key listing and key lookup are inherited unchanged.
 */
package com.selnelio.dao.kv;

import android.os.Parcelable;

import com.selnelio.tools.CommonKits;

import java.io.Serializable;

public class MMKVSerializeEntry extends MMKVEntry {
    MMKVSerializeEntry(String mmkvID) {
        super(mmkvID);
    }

    @Override
    public KVEntry put(String key, String value) {
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Integer value) {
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
    public KVEntry put(String key, Serializable value) {
        // The value is first turned into a byte array by CommonKits.getBytes, so get() must read
        // the same key with decodeBytes.
        mmkv.encode(key, CommonKits.getBytes(value));
        return this;
    }

    @Override
    public KVEntry put(String key, Parcelable value) {
        mmkv.encode(key, value);
        return this;
    }

    @Override
    public KVEntry put(String key, Boolean value) {
        // Unboxes before encoding, so a null Boolean throws NullPointerException.
        mmkv.encode(key, value.booleanValue());
        return this;
    }

    @Override
    public KVEntry put(String key, byte[] value) {
        mmkv.encode(key, value);
        return this;
    }

    @Override
    public <T extends Serializable> T getPrimitive(String key, T defaultValue) {
        // The primitive decode calls take defaultValue, so a missing key gives it back; the byte[]
        // and String branches fall back when the result is null.
        Serializable value = null;

        // Branches on the runtime class of defaultValue. A null default or an unlisted type leaves
        // value null, so defaultValue is returned.
        if (defaultValue instanceof Boolean) {
            value = mmkv.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = mmkv.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Double) {
            value = mmkv.decodeDouble(key, (Double) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = mmkv.decodeFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = mmkv.decodeLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof byte[]) {
            // A byte[] is Serializable, so it can arrive here as a default. decodeBytes takes no
            // default and may give null for an absent key, which the return below replaces with
            // defaultValue.
            value = mmkv.decodeBytes(key);
        } else if (defaultValue instanceof String) {
            value = mmkv.decodeString(key);
        }

        return value == null ? defaultValue : (T) value;
    }

    @Override
    public <T extends Serializable> T get(String key, Class<T> type) {
        try {
            // The type argument is not passed on; the stored bytes go straight to
            // CommonKits.fromBytes, and an exception there prints and returns null.
            return CommonKits.fromBytes(mmkv.decodeBytes(key));
        } catch (Exception e) {
            e.printStackTrace();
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
        // Removes only the given key. Nothing else is read afterwards.
        mmkv.remove(key);
        return this;
    }

    @Override
    public boolean commit() {
        return mmkv.commit();
    }
}
