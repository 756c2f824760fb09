/*
 * Keeps a component's arguments in a private Bundle that starts as a BundleCopier copy of the
 * Bundle it is given, and serves the ComponentArglize reads and writes from it. Writes through
 * putArgument skip empty keys and report the value they replaced. Reads return a default or null
 * when a key is missing or, in the typed form, holds another type.
 */
package com.selnelio.ui.base;

import android.os.Bundle;
import android.text.TextUtils;

import unnamed.BundleCopier;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 复制传入的Bundle
 */

public class ArgumentCopy implements ComponentArglize {
    private final Bundle mCopy;

    ArgumentCopy(Bundle last) {
        // A null source gives an empty Bundle. Otherwise the source is copied through
        // BundleCopier.
        if (null != last) {
            mCopy = new BundleCopier(last).copyBundle();
        } else {
            mCopy = new Bundle();
        }
    }

    @Override
    public ComponentArglize cloneArguments() {
        // Builds the clone through the constructor, so it takes the same BundleCopier path as a
        // new instance.
        return new ArgumentCopy(mCopy);
    }

    @Override
    public Set<String> keySet() {
        return mCopy.keySet();
    }

    @Override
    public final void setArguments(Bundle bundle) {
        mCopy.clear();
        if (null != bundle) {
            // putAll copies every entry as it is, whereas putArguments(Bundle) routes each key
            // through putArgument and so drops empty keys.
            mCopy.putAll(bundle);
        }
    }

    @Override
    public void setArguments(Map<String, Serializable> map) {
        // 清空并复制进来
        mCopy.clear();
        if (null != map) {
            putArguments(map);
        }
    }

    @Override
    public final void putArguments(Bundle bundle) {
        if (null == bundle) return;
        for (String key : bundle.keySet()) {
            putArgument(key, bundle.getSerializable(key));
        }
    }

    @Override
    public final void putArguments(Map<String, Serializable> map) {
        if (null == map) return;
        for (String key : map.keySet()) {
            putArgument(key, map.get(key));
        }
    }

    @Override
    public final Serializable putArgument(String key, Serializable value) {
        Serializable last = null;
        // A null or empty key is ignored and null is returned; otherwise the previous value, or
        // null if there was none, is returned.
        if (!TextUtils.isEmpty(key)) {
            last = mCopy.getSerializable(key);
            mCopy.putSerializable(key, value);
        }
        return last;
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, Class<T> classType, T defaultVal) {
        Serializable argument = mCopy.getSerializable(key);
        // isInstance is false for null, so a missing key also yields defaultVal; for example, a
        // stored Integer read with String.class returns defaultVal.
        if (classType.isInstance(argument)) {
            return (T) argument;
        } else {
            return defaultVal;
        }
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T defaultVal) {
        Serializable argument = mCopy.getSerializable(key);
        if (null != argument) {
            return (T) argument;
        } else {
            return defaultVal;
        }
    }

    @Override
    public final <T extends Serializable> T getArgument(String key) {
        Serializable value = mCopy.getSerializable(key);
        return null != value ? (T) value : null;
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        T removed = getArgument(key);
        // A key mapped to null reads as absent here, so it stays in the bundle and null is
        // returned.
        if (null != removed) {
            mCopy.remove(key);
            return removed;
        } else {
            return null;
        }
    }

    @Override
    public void registerArgsListener(String key, ArgumentListener listener) {

    }
}
