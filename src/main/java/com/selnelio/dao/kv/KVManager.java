package com.selnelio.dao.kv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class KVManager {
    /**
     * Call this before creating any entry. Only the application context is passed on.
     */
    public static void init(Context context) {
        MMKV.initialize(context.getApplicationContext());
    }

    /**
     * JSONObject serialize.
     *
     * @param mmkvID parameter can be NULL.
     * @return a entry.
     */
    public static KVEntry jsonEntry(String mmkvID) {
        // Serializable values are stored as JSON text.
        return new MMKVEntry(mmkvID);
    }

    /**
     * Java Serializable.
     *
     * @param mmkvID parameter can be NULL.
     * @return
     */
    public static KVEntry serializedEntry(String mmkvID) {
        // Serializable values are stored as bytes, so they can't be read back through jsonEntry on
        // the same ID.
        return new MMKVSerializeEntry(mmkvID);
    }
}
