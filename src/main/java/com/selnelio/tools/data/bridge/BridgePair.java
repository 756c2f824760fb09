/*
 * Pairs a Class key with a value; two pairs are equal when they hold the same Class object and
 * values that are equal or both null.
 */
package com.selnelio.tools.data.bridge;

import com.selnelio.tools.data.KeyValuePair;

public class BridgePair extends KeyValuePair<Class<?>, Object> {

    public BridgePair(Class<?> key, Object value) {
        super(key, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BridgePair)) {
            return false;
        }
        BridgePair other = (BridgePair) obj;
        return key == other.key && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal pairs hashing alike, placing every pair in one bucket of a
        // hash collection.
        return 0;
    }
}
