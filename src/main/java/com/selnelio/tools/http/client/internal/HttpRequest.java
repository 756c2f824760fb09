/*
 * A request holds its parameters in an HttpBody, plus headers, settings and interceptors, and the
 * engine and response of the current try. Callers build it with the fluent add and set methods;
 * execute then picks the engine call by method, while cancel, retry and close change its state
 * from any thread. The engine replaces the response on each try through newResponse, so
 * getResponse returns the current one. create(origin) clones everything needed for a new send but
 * none of the per-try state.
 */
package com.selnelio.tools.http.client.internal;

import android.support.annotation.NonNull;

import java.io.Closeable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.selnelio.tools.data.KeyValuePair;

/**
 * One request: url, method, parameters (HttpBody), headers, settings and the engine that sends it.
 */
public final class HttpRequest implements Closeable {

    /**
     * Shared counter, so ids are unique within the process and rise in creation order, starting at
     * 1.
     */
    private static final AtomicLong IDS = new AtomicLong();

    public final long id = IDS.incrementAndGet();

    private final HttpImpl impl;
    private final HttpBody body;
    private final HttpHeader header = new HttpHeader();
    private final HttpConfig config;
    private final List<HttpInterceptor> interceptors = new ArrayList<>();
    private ContentType responseType = ContentType.Json;

    private HttpEngine engine;
    private HttpResponse response;
    /**
     * Volatile because cancel and close may be called on a thread other than the one sending.
     */
    private volatile boolean canceled;
    private volatile boolean closed;
    /**
     * Tries made after the first; only retry changes it.
     */
    private int retried;

    /* 各阶段完成的时间 */
    long initTsp, preTsp, respTsp, recTsp;

    private HttpRequest(HttpImpl impl, HttpMethod method, String url, HttpConfig config) {
        this.impl = impl;
        this.body = HttpBody.create(url).setMethod(method);
        this.config = config;
    }

    public static HttpRequest create(@NonNull HttpMethod method, @NonNull String url) {
        // Uses the OkHttp implementation by default.
        return create(HttpImpl.OkHttp, method, url);
    }

    public static HttpRequest create(@NonNull HttpImpl impl, @NonNull HttpMethod method, @NonNull String url) {
        return new HttpRequest(impl, method, url, new HttpConfig());
    }

    /**
     * A fresh request with the same url, method, parameters, headers, settings and interceptors.
     */
    public static HttpRequest create(@NonNull HttpRequest origin) {
        // Gets its own copy of the settings, so changing the clone's cache or redirects leaves the
        // origin alone.
        HttpRequest request = new HttpRequest(origin.impl, origin.getMethod(), origin.body.getUrl(), origin.config.copy());
        for (Map.Entry<String, KeyValuePair<ContentType, Serializable>> entry : origin.body.getParams().entrySet()) {
            // The whole-object entry is re-added as a typed object; every other value is re-added
            // as a string, so a number 5 comes back as "5" and null stays null.
            if (HttpBody.KEY_OBJECT.equals(entry.getKey()) && null != entry.getValue().key) {
                request.body.put(entry.getValue().key, entry.getValue().value);
            } else {
                request.body.put(entry.getValue().key, entry.getKey(), null != entry.getValue().value ? String.valueOf(entry.getValue().value) : null);
            }
        }
        request.body.setContentType(origin.body.getContentType());
        request.header.putAll(origin.header.getParams());
        // The same interceptor instances are shared with the origin.
        request.interceptors.addAll(origin.interceptors);
        request.responseType = origin.responseType;
        return request;
    }

    public HttpRequest addHeader(@NonNull String key, String value) {
        // A header without value is not sent.
        if (null != value) {
            header.put(key, value);
        }
        return this;
    }

    public HttpRequest addParam(@NonNull String key, String value) {
        // A null value is sent as an empty parameter rather than dropped, unlike addHeader.
        body.put(key, null != value ? value : "");
        return this;
    }

    public HttpRequest setContentType(ContentType type) {
        if (null != type) {
            body.setContentType(type);
        }
        return this;
    }

    public HttpRequest addInterceptor(HttpInterceptor interceptor) {
        // contains uses equals, so adding the same interceptor twice keeps one entry, in
        // first-added order.
        if (null != interceptor && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public List<HttpInterceptor> getInterceptors() {
        // Returns a copy, so an interceptor that adds another while the list is being looped over
        // does not disturb that loop.
        return new ArrayList<>(interceptors);
    }

    public HttpBody getBody() {
        return body;
    }

    public HttpHeader getHeader() {
        return header;
    }

    public HttpMethod getMethod() {
        return body.getMethod();
    }

    public HttpImpl getImpl() {
        return impl;
    }

    public HttpConfig getConfig() {
        return config;
    }

    /**
     * Where and whether GET answers are kept on disk.
     */
    public HttpRequest cache(boolean enabled, int version, long size, String dir) {
        config.setCache(enabled, version, size, dir);
        return this;
    }

    public HttpRequest cacheStrategy(CacheConfig cacheConfig) {
        config.setCacheConfig(cacheConfig);
        return this;
    }

    public HttpRequest setResponseType(ContentType type) {
        this.responseType = type;
        return this;
    }

    public ContentType getResponseType() {
        return responseType;
    }

    public synchronized HttpResponse getResponse() {
        // Created lazily, so callers get a non-null response even before any try.
        if (null == response) {
            response = new HttpResponse(this);
        }
        return response;
    }

    public synchronized void setResponse(HttpResponse response) {
        this.response = response;
    }

    synchronized HttpResponse newResponse() {
        // Unlike getResponse, always replaces the response, so each try starts with empty status,
        // content and exception.
        response = new HttpResponse(this);
        return response;
    }

    public synchronized HttpEngine getEngine() {
        // A closed engine, after cancel or close, is replaced with a fresh one, so a later try
        // never reuses one whose call was cancelled.
        if (null == engine || engine.closed()) {
            engine = new OkHttpEngine();
        }
        return engine;
    }

    /**
     * Sends the request by its method through the engine.
     */
    HttpResponse execute() throws HttpException {
        HttpEngine engine = getEngine();
        // GET takes the default branch, as does anything not POST, PUT or DELETE.
        switch (getMethod()) {
            case POST:
                return engine.post(this);
            case PUT:
                return engine.put(this);
            case DELETE:
                return engine.delete(this);
            default:
                return engine.get(this);
        }
    }

    public void cancel() {
        canceled = true;
        // The field is read once so the null check and the close act on the same engine.
        HttpEngine current = engine;
        if (null != current) {
            current.close();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * True while another try is allowed; counts the try.
     */
    synchronized boolean retry() {
        // With the default limit of 1: the first call sees retried 0, sets it to 1 and returns
        // true; the next returns false. A canceled request never retries.
        if (canceled || retried >= config.getRetryLimit()) {
            return false;
        }
        retried++;
        return true;
    }

    public int getRetriedTimes() {
        return retried;
    }

    @Override
    public void close() {
        // Only close sets this flag; cancel sets canceled but leaves closed false.
        closed = true;
        HttpEngine current = engine;
        if (null != current) {
            current.close();
        }
        // Failures while closing the body are swallowed so close itself never throws.
        try {
            body.close();
        } catch (Exception ignored) {
        }
    }

    public boolean closed() {
        return closed;
    }

    @Override
    public String toString() {
        return "HttpRequest{" + id + ", " + body + ", " + header + '}';
    }
}
