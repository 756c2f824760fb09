/*
 * Reads and writes string, Serializable and Parcelable values under string keys in one named MMKV
 * instance. Put and remove return this, so calls can be chained. Serializable values are stored as
 * CommonUtils byte arrays, so getSerializable only reads back what putSerializable wrote.
 */
package unnamed;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.io.Serializable;

/**
 * {@link KeyValueStoreApi} over the MMKV store of the given name.
 */
public class StoreEditorBase implements KeyValueStoreApi {

    protected final MMKV store;

    public StoreEditorBase(String name) {
        // The name picks the MMKV instance, and MMKV itself must already be initialised before
        // this constructor runs.
        store = MMKV.mmkvWithID(name);
    }

    @Override
    public KeyValueStoreApi putString(String key, String value) {
        store.putString(key, value);
        return this;
    }

    @Override
    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    @Override
    public KeyValueStoreApi putSerializable(String key, Serializable value) {
        // The value is stored as plain bytes, so the stored entry does not record its class.
        store.encode(key, CommonUtils.serializeToBytes(value));
        return this;
    }

    @Override
    public <T extends Serializable> T getSerializable(String key, Class<T> clazz) {
        byte[] bytes = store.decodeBytes(key);
        // A missing key gives null instead of a deserialising attempt; clazz is never used, so the
        // cast to T is unchecked.
        return bytes == null ? null : CommonUtils.deserializeFromBytes(bytes);
    }

    @Override
    public KeyValueStoreApi putParcelable(String key, Parcelable value) {
        store.encode(key, value);
        return this;
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        return store.decodeParcelable(key, clazz);
    }

    @Override
    public boolean contains(String key) {
        return store.containsKey(key);
    }

    @Override
    public KeyValueStoreApi remove(String key) {
        store.remove(key);
        return this;
    }

    @Override
    public boolean commit() {
        return store.commit();
    }
}
