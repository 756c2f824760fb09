/*
 * Copies an Android Bundle so that the copy shares fewer mutable values with the source.
 * copyBundle first makes a platform copy, then replaces each value in it. copyValue duplicates
 * ArrayLists and arrays. Other values go through a Java serialization round trip in
 * CommonUtils.deepCopySerializable or, for Parcelables, are written to a Parcel and read back.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleCopier {
    public final Bundle bundle;

    public BundleCopier(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle copyBundle() {
        Bundle newBundle;
        // Bundle.deepCopy exists only from API level 26; the copy constructor used otherwise
        // shares the values, which the loop below then replaces.
        if (SystemKits.isUpper8x()) {
            newBundle = bundle.deepCopy();
        } else {
            newBundle = new Bundle(bundle);
        }

        for (String key : newBundle.keySet()) {
            // Null here means the value is absent or not Serializable, and sends the key to the
            // Parcelable branch; ArrayLists and arrays are Serializable and stay in this branch.
            Serializable serializedValue = newBundle.getSerializable(key);
            if (serializedValue != null) {
                Object copiedValue = copyValue(serializedValue);
                // copyValue returns the same reference only when it did not copy the value, so
                // identity means a serialization copy is still needed. If that copy fails it
                // returns null, and the key keeps the value from the first copy.
                if (copiedValue != null && copiedValue == serializedValue) {
                    // not array, to use serialization
                    copiedValue = CommonUtils.deepCopySerializable(serializedValue);
                }
                if (copiedValue instanceof Serializable) {
                    newBundle.putSerializable(key, (Serializable) copiedValue);
                }
            } else {
                Parcelable parcelable = newBundle.getParcelable(key);
                Object copiedValue = copyValue(parcelable);
                if (copiedValue != null && copiedValue == parcelable) {
                    // not array, to use parcel
                    Parcel p = Parcel.obtain();
                    p.writeParcelable(parcelable, 0);
                    // Reading must start where writing started, so the position is rewound to 0
                    // before readParcelable.
                    p.setDataPosition(0);
                    copiedValue = p.readParcelable(BundleCopier.class.getClassLoader());
                    p.recycle();
                }
                if (copiedValue instanceof Parcelable) {
                    newBundle.putParcelable(key, (Parcelable) copiedValue);
                }
            }
        }
        return newBundle;
    }

    /**
     * ArrayLists are copied element by element, recursing into nested lists. Array clones are
     * shallow, so a copied Object[] still shares its elements. Any other value comes back
     * unchanged.
     */
    public final Object copyValue(Object originValue) {
        if (originValue == null) {
            return null;
        }
        if (originValue instanceof ArrayList) {
            ArrayList sourceArray = (ArrayList) originValue;
            int size = sourceArray.size();
            ArrayList targetArray = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                targetArray.add(copyValue(sourceArray.get(i)));
            }
            return targetArray;
        }
        if (originValue.getClass().isArray()) {
            if (originValue instanceof int[]) {
                return ((int[]) originValue).clone();
            } else if (originValue instanceof long[]) {
                return ((long[]) originValue).clone();
            } else if (originValue instanceof float[]) {
                return ((float[]) originValue).clone();
            } else if (originValue instanceof double[]) {
                return ((double[]) originValue).clone();
            } else if (originValue instanceof Object[]) {
                return ((Object[]) originValue).clone();
            } else if (originValue instanceof byte[]) {
                return ((byte[]) originValue).clone();
            } else if (originValue instanceof short[]) {
                return ((short[]) originValue).clone();
            } else if (originValue instanceof char[]) {
                return ((char[]) originValue).clone();
            }
        }
        return originValue;
    }
}
