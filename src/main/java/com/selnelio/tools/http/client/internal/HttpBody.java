/*
 * Holds one request's URL, method, content type and two keyed parameter maps: typed Serializable
 * values, and binary values that are a File, byte[] or InputStream. Setters return the same
 * instance for chaining. setOctet switches the body to Octet and keeps a single binary entry,
 * while addOctet switches to Multipart and adds entries. The method starts as GET and the content
 * type as Form, and package-private setters change them along with the parameter string.
 */
package com.selnelio.tools.http.client.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.selnelio.tools.data.KeyValuePair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public final class HttpBody {

    /**
     * Shared key under which put(ContentType, Serializable) stores a whole object, so a body holds
     * at most one such object, and it replaces a plain parameter that was put under the same key.
     */
    static final String KEY_OBJECT = "object";

    private final String url;//post的url不包括参数
    private HttpMethod method = HttpMethod.GET;
    private ContentType contentType = ContentType.Form;

    /**
     * 支持多种格式
     */
    private final Map<String, KeyValuePair<ContentType, Serializable>> params = new ArrayMap<>();

    /**
     * 二进制参数，值为File、byte[]或InputStream
     */
    private final Map<String, Object> octetParams = new ArrayMap<>();

    /**
     * Text form of the parameters, set from outside through setParamString; in this class it is
     * only printed by toString.
     */
    private String paramString;

    private HttpBody(String url) {
        this.url = url;
    }

    public static HttpBody create(@NonNull String url) {
        return new HttpBody(url);
    }

    public final HttpBody put(ContentType type, @NonNull String key, @NonNull String value) {
        params.put(key, new KeyValuePair<ContentType, Serializable>(type, value));
        return this;
    }

    public final HttpBody put(@NonNull String key, @NonNull String value) {
        // Stores the pair with a null content type, unlike the typed overload.
        return put(null, key, value);
    }

    public final HttpBody put(ContentType type, @NonNull Serializable object) {
        params.put(KEY_OBJECT, new KeyValuePair<ContentType, Serializable>(type, object));
        return this;
    }

    public final HttpBody setOctet(@NonNull String key, @NonNull File file) {
        contentType = ContentType.Octet;
        // Clearing first keeps exactly one binary entry, so a later setOctet under any key
        // replaces it, and entries added with addOctet are dropped too.
        octetParams.clear();
        octetParams.put(key, file);
        return this;
    }

    public final HttpBody setOctet(@NonNull String key, @NonNull byte[] bytes) {
        contentType = ContentType.Octet;
        octetParams.clear();
        octetParams.put(key, bytes);
        return this;
    }

    public final HttpBody setOctet(@NonNull String key, @NonNull InputStream in) {
        contentType = ContentType.Octet;
        octetParams.clear();
        octetParams.put(key, in);
        return this;
    }

    public final HttpBody addOctet(@NonNull String key, @NonNull File file) {
        // Switches to Multipart even after setOctet and keeps that earlier entry; putting the same
        // key again replaces its value.
        contentType = ContentType.Multipart;
        octetParams.put(key, file);
        return this;
    }

    public final HttpBody addOctet(@NonNull String key, @NonNull byte[] bytes) {
        contentType = ContentType.Multipart;
        octetParams.put(key, bytes);
        return this;
    }

    public final HttpBody addOctet(@NonNull String key, @NonNull InputStream in) {
        contentType = ContentType.Multipart;
        octetParams.put(key, in);
        return this;
    }

    /**
     * Each entry goes through put(key, value), so the values get a null type and existing keys are
     * overwritten.
     */
    public final HttpBody putAll(@NonNull Map<String, String> map) {
        for (String key : map.keySet()) {
            put(key, map.get(key));
        }
        return this;
    }

    /**
     * Removes the key from both maps, so a name used for both a typed and a binary parameter is
     * gone from each.
     */
    final HttpBody remove(@NonNull String key) {
        params.remove(key);
        octetParams.remove(key);
        return this;
    }

    public final boolean isEmpty() {
        return params.isEmpty() && octetParams.isEmpty();
    }

    public final boolean containKey(@NonNull String key) {
        return params.containsKey(key) || octetParams.containsKey(key);
    }

    /**
     * Sums both maps, so a key present in both counts twice.
     */
    final int getCount() {
        return params.size() + octetParams.size();
    }

    public final String getUrl() {
        return url;
    }

    public final Uri getUri() {
        return Uri.parse(url);
    }

    /**
     * Read-only views over the live maps: later puts show through, but callers cannot change the
     * body through them.
     */
    public Map<String, KeyValuePair<ContentType, Serializable>> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public Map<String, Object> getOctetParams() {
        return Collections.unmodifiableMap(octetParams);
    }

    final HttpBody setContentType(ContentType type) {
        contentType = type;
        return this;
    }

    public ContentType getContentType() {
        return contentType;
    }

    HttpBody setMethod(HttpMethod httpMethod) {
        method = httpMethod;
        return this;
    }

    void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * 如果第一个二进制参数是输入流，则关闭它
     * @throws IOException
     */
    public final void close() throws IOException {
        // Only the first value the map iterates is checked, and other InputStream values are not
        // touched here; File and byte[] values are skipped, and an empty map does nothing.
        if (!octetParams.isEmpty()) {
            Object value = octetParams.values().iterator().next();
            if (value instanceof InputStream) {
                ((InputStream) value).close();
            }
        }
    }

    @Override
    public String toString() {
        // octetParams is left out of the printed text, so binary contents and streams are not
        // rendered.
        return "HttpBody{" +
                "url='" + url + '\'' +
                ", method=" + method +
                ", contentType=" + contentType +
                ", params=" + params +
                ", paramString=" + paramString +
                '}';
    }
}
