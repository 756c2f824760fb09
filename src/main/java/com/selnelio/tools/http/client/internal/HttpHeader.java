/*
 * Collects request header names and values in a map. Package-private chained methods change it,
 * while outside code reads only copies or text.
 */
package com.selnelio.tools.http.client.internal;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public final class HttpHeader {

    private final ArrayMap<String, String> headers = new ArrayMap<>();

    /**
     * A repeated key replaces the earlier value, so each name holds exactly one value.
     */
    final HttpHeader put(@NonNull String key, @NonNull String value) {
        headers.put(key, value);
        return this;
    }

    final HttpHeader putAll(@NonNull Map<String, String> map) {
        headers.putAll(map);
        return this;
    }

    final HttpHeader remove(@NonNull String key) {
        headers.remove(key);
        return this;
    }

    final boolean isEmpty() {
        return headers.isEmpty();
    }

    final boolean containKey(@NonNull String key) {
        return headers.containsKey(key);
    }

    final int getCount() {
        return headers.size();
    }

    /**
     * Returns a new ArrayMap on each call, so changes to it do not reach this header.
     */
    public ArrayMap<String, String> getParams() {
        return new ArrayMap<>(headers);
    }

    @Override
    public String toString() {
        return "HttpHeader{" +
            "headers=" + headers +
            '}';
    }

}
