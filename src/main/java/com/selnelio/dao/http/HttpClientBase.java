package com.selnelio.dao.http;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.data.CallbackBase;
import com.selnelio.dao.http.data.ClientArrayCallback;
import com.selnelio.dao.http.data.ClientCallback;
import com.selnelio.dao.http.data.ClientSidArrayCallback;
import com.selnelio.dao.http.data.ClientVoidCallback;
import com.selnelio.tools.R;
import com.selnelio.tools.data.Cancelable;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.ClientErrorHandler;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.ErrorType;
import com.selnelio.tools.http.client.internal.HttpCallback;
import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpHelper;
import com.selnelio.tools.http.client.internal.HttpInterceptor;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpPolling;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.http.client.internal.PollingConfig;
import com.selnelio.tools.log.Logcat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the API clients: builds urls from the host provider, sends requests through engine,
 * lets the global handler add headers to every request and handle the errors callbacks leave,
 * and cancels its requests still running on cancel().
 */
public abstract class HttpClientBase implements HttpInterceptor {

    public static final Logcat sLogcat = Logcat.obtain(HttpClientBase.class);

    /**
     * The hosts of the current environment; set once by the app.
     */
    public static BHBHostSwitcher sHostProvider;

    /**
     * Adds headers to every request and handles the errors no callback handled; set once by the app.
     */
    public static InternalClientErrorHandler sErrorHandler;

    protected final Logcat logcat = Logcat.obtain(this);
    protected final Context context;
    protected final Handler handler;
    /**
     * The API version in the url; empty uses the host provider's prefix.
     */
    protected final String version;
    protected final ClientEngine engine = new ClientEngine();

    private final Map<Long, HttpRequest> requests = new LinkedHashMap<>();

    public HttpClientBase(@NonNull Context context, @Nullable Handler handler, String version) {
        this.context = context.getApplicationContext();
        this.handler = null != handler ? handler : new Handler(Looper.getMainLooper());
        this.version = null != version ? version : "";
    }

    /**
     * Switches the hosts to the config's environment (mode and custom host).
     */
    public static void setEnv(DebugConfig config) {
        if (null != sHostProvider && null != config) {
            sHostProvider.setEnv(config);
        }
    }

    protected String generateAPIUrl(String path) {
        String prefix = TextUtils.isEmpty(version)
                ? sHostProvider.getApiPrefix()
                : HttpHelper.concat(sHostProvider.getHost(), version);
        return HttpHelper.concat(prefix, path);
    }

    /**
     * The host alone before the path, e.g. for "/v1/templets/text".
     */
    protected String generateAPIUrlWithoutPrefix(String path) {
        return HttpHelper.concat(sHostProvider.getHost(), path);
    }

    /**
     * Asks the server for its state (its answer carries the server date).
     */
    public void getPing(DefaultCallback callback) {
        engine.get(generateAPIUrl("ping"), null, callback);
    }

    /**
     * Cancels every request of this client that is still running.
     */
    public void cancel() {
        List<HttpRequest> running;
        synchronized (requests) {
            running = new ArrayList<>(requests.values());
        }
        for (HttpRequest request : running) {
            request.cancel();
        }
    }

    /**
     * Called for each request before it is sent; false cancels it.
     */
    protected boolean onPreExecute(HttpRequest request) {
        if (null != sErrorHandler) {
            sErrorHandler.onPreRequest(request);
        }
        return true;
    }

    @Override
    public final boolean onPreRequest(HttpRequest request) {
        synchronized (requests) {
            requests.put(request.id, request);
        }
        return onPreExecute(request);
    }

    @Override
    public boolean onExecuteRequest(HttpRequest request) {
        return true;
    }

    @Override
    public boolean onPostResponse(HttpResponse response) {
        return false;
    }

    @Override
    public void onRequestClosed(HttpRequest request) {
        synchronized (requests) {
            requests.remove(request.id);
        }
    }

    private HttpRequest build(HttpMethod method, ContentType type, String url, @Nullable Map<String, String> params) {
        HttpRequest request = HttpRequest.create(method, url).setContentType(type);
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        return request;
    }

    private void dispatch(HttpRequest request, @Nullable HttpCallback callback) {
        request.addInterceptor(this);
        if (callback instanceof CallbackBase) {
            ((CallbackBase<?>) callback).setHandler(handler);
        }
        HttpDispatcher.dispatch(request, callback);
    }

    /**
     * Sends the requests of a client. GET and DELETE put the parameters in the query, POST and PUT
     * in a form body, the *Object forms send one object as JSON.
     */
    public final class ClientEngine {

        public Cancelable get(String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            return get(null, url, params, callback);
        }

        public Cancelable get(@Nullable CacheConfig cacheConfig, String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            HttpRequest request = build(HttpMethod.GET, ContentType.Form, url, params);
            request.cacheStrategy(cacheConfig);
            dispatch(request, callback);
            return request::cancel;
        }

        public void post(String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            dispatch(build(HttpMethod.POST, ContentType.Form, url, params), callback);
        }

        public void post(ContentType contentType, String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            dispatch(build(HttpMethod.POST, contentType, url, params), callback);
        }

        public void put(String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            dispatch(build(HttpMethod.PUT, ContentType.Form, url, params), callback);
        }

        public void delete(String url, @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
            dispatch(build(HttpMethod.DELETE, ContentType.Form, url, params), callback);
        }

        public void postObject(String url, @Nullable Serializable object, @Nullable HttpCallback callback) {
            HttpRequest request = build(HttpMethod.POST, ContentType.Json, url, null);
            if (null != object) request.getBody().put(ContentType.Json, object);
            dispatch(request, callback);
        }

        public void putObject(String url, @Nullable Serializable object, @Nullable HttpCallback callback) {
            HttpRequest request = build(HttpMethod.PUT, ContentType.Json, url, null);
            if (null != object) request.getBody().put(ContentType.Json, object);
            dispatch(request, callback);
        }

        /**
         * Sends the request again and again on a thread of its own, as the config and the callback
         * decide (HttpPolling).
         */
        public void poll(PollingConfig pollingConfig, HttpMethod method, @Nullable CacheConfig cacheConfig, String url,
                         @Nullable Map<String, String> params, HttpPolling.PollCallback callback) {
            HttpRequest request = build(method, ContentType.Form, url, params);
            request.cacheStrategy(cacheConfig);
            request.addInterceptor(HttpClientBase.this);
            if (callback instanceof CallbackBase) {
                ((CallbackBase<?>) callback).setHandler(handler);
            }
            HttpPolling.create(pollingConfig).poll(request, callback);
        }
    }

    /**
     * Gives each error its user text (network failures from the app's strings, server codes from
     * HttpErrorBook) and hands requests and errors on to the app's handler.
     */
    public static class InternalClientErrorHandler implements ClientErrorHandler {
        private final Resources resources;
        private final HttpClientHandler handler;

        public InternalClientErrorHandler(Resources resources, HttpClientHandler handler) {
            this.resources = resources;
            this.handler = handler;
        }

        public void onPreRequest(HttpRequest request) {
            if (null != handler) handler.onPreRequest(request);
        }

        @Override
        public void onHandleError(ClientError error) {
            if (ErrorType.Timeout == error.type) {
                error.msg = resources.getString(R.string.erro_timeout);
            } else if (error.isNetwork()) {
                error.msg = resources.getString(R.string.prompt_network_unavailable);
            }
            if (null != handler) handler.onHandleError(error);
        }
    }

    /* ---------------- 回调 ---------------- */

    /**
     * data 为单个对象
     */
    public static abstract class PojoCallback<T extends Serializable> extends ClientCallback<T> {
        public PojoCallback() {
            super(sErrorHandler, null);
        }
    }

    /**
     * data 为字符串原文
     */
    public static abstract class DefaultCallback extends PojoCallback<String> {
    }

    /**
     * data 为数组，或含 results 数组的对象
     */
    public static abstract class ArrayCallback<T extends Serializable> extends ClientArrayCallback<T> {
        public ArrayCallback() {
            super(sErrorHandler, null);
        }
    }

    /**
     * data 含 sid 与 results
     */
    public static abstract class SidArrayCallback<T extends Serializable> extends ClientSidArrayCallback<T> {
        public SidArrayCallback() {
            super(sErrorHandler, null);
        }
    }

    /**
     * 只关心成功与否
     */
    public static abstract class VoidCallback extends ClientVoidCallback {
        public VoidCallback() {
            super(sErrorHandler, null);
        }
    }
}
