/*
 * Static URL helpers: joining a host and a path, and turning request parameters into a url-encoded
 * query that OkHttpEngine appends to GET and DELETE urls and uses as part of its cache keys.
 */
package com.selnelio.tools.http.client.internal;

import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Joins two url parts with exactly one '/': concat("http://a/", "/b") gives "http://a/b".
     */
    public static String concat(String host, String path) {
        if (TextUtils.isEmpty(path)) return host;
        if (TextUtils.isEmpty(host)) return path;
        String head = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        String tail = path.startsWith("/") ? path.substring(1) : path;
        return head + "/" + tail;
    }

    /**
     * key=value pairs joined by '&', values url-encoded; a null value is written empty.
     */
    public static String encodeQuery(Map<String, KeyValuePair<ContentType, Serializable>> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, KeyValuePair<ContentType, Serializable>> entry : params.entrySet()) {
            // The whole-object entry (KEY_OBJECT with a content type) is a body payload, not a
            // query field, so it is left out.
            if (HttpBody.KEY_OBJECT.equals(entry.getKey()) && null != entry.getValue().key) continue;
            Serializable value = entry.getValue().value;
            if (builder.length() > 0) builder.append('&');
            builder.append(encode(entry.getKey())).append('=').append(null == value ? "" : encode(value.toString()));
        }
        return builder.toString();
    }

    static String encode(String text) {
        try {
            // Keys and values both go through this, and spaces become '+'; if the charset is
            // refused, the text comes back unencoded.
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
