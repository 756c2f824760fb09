package unnamed;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * A named key-value store: puts and removes return the store so calls can be chained, and
 * commit writes them.
 */
public interface KeyValueStoreApi {

    KeyValueStoreApi putString(String key, String value);

    String getString(String key, String defValue);

    KeyValueStoreApi putSerializable(String key, Serializable value);

    <T extends Serializable> T getSerializable(String key, Class<T> clazz);

    KeyValueStoreApi putParcelable(String key, Parcelable value);

    <T extends Parcelable> T getParcelable(String key, Class<T> clazz);

    boolean contains(String key);

    KeyValueStoreApi remove(String key);

    boolean commit();
}
