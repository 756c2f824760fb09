/*
 * Implements the key-value store API over the inherited store: Serializable values are stored as
 * byte arrays and Parcelables are encoded directly. Getters catch exceptions and return null.
 */
package unnamed;

import android.os.Parcelable;

import java.io.Serializable;

public class PrefsEditor extends StoreEditorBase {

	public PrefsEditor(String name) {
		super(name);
	}

	@Override
	public KeyValueStoreApi putString(String key, String value) {
		store.putString(key, value);
		return this;
	}

	@Override
	public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
		try {
			return store.decodeParcelable(key, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean commit() {
		return store.commit();
	}

	@Override
	public String getString(String key, String defValue) {
		try {
			return store.getString(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
			// On a store exception this yields null, not defValue.
			return null;
		}
	}

	@Override
	public KeyValueStoreApi remove(String key) {
		store.remove(key);
		return this;
	}

	@Override
	public KeyValueStoreApi putSerializable(String key, Serializable value) {
		store.encode(key, CommonUtils.serializeToBytes(value));
		return this;
	}

	@Override
	public KeyValueStoreApi putParcelable(String key, Parcelable value) {
		store.encode(key, value);
		return this;
	}

	@Override
	public <T extends Serializable> T getSerializable(String key, Class<T> clazz) {
		try {
			// Reads back the bytes written by putSerializable; any decode failure yields null
			// through the catch.
			return CommonUtils.deserializeFromBytes(store.decodeBytes(key));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
