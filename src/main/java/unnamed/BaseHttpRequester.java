/*
 * Builds GET, POST, PUT, DELETE and polling requests, copies the caller's parameters into them,
 * and hands them to HttpConfig2 or, for polling, to a ResponseDispatcher. Each call returns a
 * WrappedCall that can cancel its request. Before a request is queued, this object becomes its
 * filter and lifecycle listener, so filter() records it in mRequestQueue by id and
 * onRequestClosed() drops it; cancel() walks that map. Callers' callbacks are wrapped, so a null
 * callback is tolerated and any ApiCallback is given mCallbackHandler. Subclasses that override
 * filter or onRequestClosed must call super, or the map stops tracking requests.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;

import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.HttpImpl;
import com.selnelio.tools.http.client.internal.HttpMethod;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseHttpRequester implements RequestLifecycleListener, RequestFilter, HttpCall {

    /**
     * Handler given to every ApiCallback that passes through CallbackWrapper or
     * ResponseCallbackWrapper.
     */
    public final Handler mCallbackHandler;
    /**
     * Requests admitted by filter and not yet closed, keyed by request id; a second request with
     * the same id replaces the first entry.
     */
    public final Map<Long, HttpRequest> mRequestQueue = new ArrayMap<>();

    public BaseHttpRequester(@NonNull Handler callbackHandler) {
        mCallbackHandler = callbackHandler;
    }

    @Override
    @CallSuper
    public boolean filter(@NonNull HttpRequest request) {
        // Records the request so cancel() can reach it, then always admits it; an override can
        // return its own verdict but must call super first so the request is tracked.
        mRequestQueue.put(request.id, request);
        return true;
    }

    @Override
    @CallSuper
    public void onRequestClosed(@NonNull HttpRequest request) {
        // Removing an id that is not in the map has no effect.
        mRequestQueue.remove(request.id);
    }

    @Override
    public void cancel() {
        // Cancels each tracked request whose value is non-null; entries are not removed here, only
        // when onRequestClosed runs for that request.
        for (Long key : mRequestQueue.keySet()) {
            if (mRequestQueue.get(key) != null) {
                mRequestQueue.get(key).cancel();
            }
        }
    }

    //***************** GET *********************

    public HttpCall get(@NonNull String url, @Nullable Map<String, String> params,
                        @Nullable HttpCallback callback) {
        // Same as the cache-aware overload, with a null cache config.
        return get(null, url, params, callback);
    }

    public HttpCall get(@Nullable CacheConfig2 cacheConfig, @NonNull String url,
                        @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
        HttpRequest request = HttpRequest.create(HttpMethod.GET, url);
        request.setCache(cacheConfig);

        // Null params add nothing; otherwise every entry becomes a request parameter, in the map's
        // iteration order.
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParam(key, params.get(key));
            }
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    //***************** POST *********************

    public HttpCall post(@NonNull String url, @Nullable Map<String, String> params,
                         @Nullable HttpCallback callback) {
        // Plain POST defaults to form encoding.
        return post(ContentType.Form, url, params, callback);
    }

    public HttpCall post(@Nullable ContentType contentType, @NonNull String url,
                         @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
        // A null content type is handed to setContentType as is.
        HttpRequest request = HttpRequest.create(HttpMethod.POST, url).setContentType(contentType);

        if (params != null) {
            for (String key : params.keySet()) {
                request.addParam(key, params.get(key));
            }
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    public HttpCall postObject(@NonNull String url, @Nullable Serializable params,
                               @Nullable HttpCallback callback) {
        // Unlike post, the object becomes the JSON body rather than key-value params; a null
        // object leaves the body unset.
        HttpRequest request = HttpRequest.create(HttpMethod.POST, url).setContentType(ContentType.Json);

        if (params != null) {
            request.setBody(params);
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    //***************** PUT *********************

    public HttpCall put(@NonNull String url, @Nullable Map<String, String> params,
                        @Nullable HttpCallback callback) {
        // Plain PUT defaults to form encoding, like post.
        return put(ContentType.Form, url, params, callback);
    }

    public HttpCall put(@Nullable ContentType contentType, @NonNull String url,
                        @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
        HttpRequest request = HttpRequest.create(HttpMethod.PUT, url).setContentType(contentType);

        if (params != null) {
            for (String key : params.keySet()) {
                request.addParam(key, params.get(key));
            }
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    public HttpCall putObject(@NonNull String url, @Nullable Serializable params,
                              @Nullable HttpCallback callback) {
        // Same JSON-body path as postObject, with the PUT method.
        HttpRequest request = HttpRequest.create(HttpMethod.PUT, url).setContentType(ContentType.Json);

        if (params != null) {
            request.setBody(params);
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    //***************** DELETE *********************

    public HttpCall delete(@NonNull String url, @Nullable Map<String, String> params,
                           @Nullable HttpCallback callback) {
        // DELETE names the OkHttp implementation explicitly and sets neither a content type nor a
        // cache config.
        HttpRequest request = HttpRequest.create(HttpImpl.OkHttp, HttpMethod.DELETE, url);

        if (params != null) {
            for (String key : params.keySet()) {
                request.addParam(key, params.get(key));
            }
        }

        dispatch(request, callback);
        return new WrappedCall(request);
    }

    //***************** POLL *********************

    public HttpCall poll(@Nullable ServiceTag serviceTag, HttpMethod method, CacheConfig2 config, @NonNull String url, @Nullable Map<String, String> params, @Nullable ResponseDispatcher.ResponseCallback callback) {
        // Polling also names the OkHttp implementation but takes the method and cache config from
        // the caller, and it sets the filter and listener itself because it does not go through
        // dispatch().
        HttpRequest request = HttpRequest.create(HttpImpl.OkHttp, method, url);
        request.setCache(config);
        request.setFilter((RequestFilter) this);
        request.setLifecycleListener((RequestLifecycleListener) this);

        if (params != null) {
            for (String key : params.keySet()) {
                request.addParam(key, params.get(key));
            }
        }

        // Sends through the dispatcher obtained for serviceTag, which may be null, instead of
        // through HttpConfig2.
        ResponseDispatcher dispatcher = ResponseDispatcher.obtain(serviceTag);
        dispatcher.dispatch(request, new ResponseCallbackWrapper(callback));
        return new WrappedCall(request);
    }

    private void dispatch(HttpRequest httpRequest, HttpCallback callback) {
        // Filter and listener are attached before enqueueing, so both are already set when
        // HttpConfig2 receives the request.
        httpRequest.setFilter((RequestFilter) this);
        httpRequest.setLifecycleListener((RequestLifecycleListener) this);
        HttpConfig2.enqueue(httpRequest, new CallbackWrapper(callback));
    }

    /**
     * Exposes only cancel(), which goes straight to the wrapped request and does not touch
     * mRequestQueue.
     */
    public static class WrappedCall implements HttpCall {

        public final HttpCall request;

        public WrappedCall(HttpCall call) {
            this.request = call;
        }

        @Override
        public void cancel() {
            request.cancel();
        }
    }

    /**
     * Inner rather than static so it can read mCallbackHandler; with a null callback, every
     * notification is dropped.
     */
    public class CallbackWrapper implements HttpCallback {

        public final HttpCallback callback;

        public CallbackWrapper(HttpCallback callback) {
            this.callback = callback;
            // The handler is set in the constructor, which runs before dispatch() enqueues the
            // request, so an ApiCallback has it before any notification.
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).setHandler(mCallbackHandler);
            }
        }

        @Override
        public void onHttpStart(@NonNull HttpRequest request) {
            if (callback != null) {
                callback.onHttpStart(request);
            }
        }

        @Override
        public boolean onHttpSuccess(@NonNull HttpResponse meta) {
            // Reports success as handled even when there is no callback, and ignores the wrapped
            // callback's return value.
            if (callback != null) {
                callback.onHttpSuccess(meta);
            }
            return true;
        }

        @Override
        public void onHttpFailed(@NonNull HttpResponse error) {
            if (callback != null) {
                callback.onHttpFailed(error);
            }
        }
    }

    /**
     * Polling counterpart of CallbackWrapper, with the same null handling and handler setup.
     */
    public class ResponseCallbackWrapper implements ResponseDispatcher.ResponseCallback {

        public final ResponseDispatcher.ResponseCallback callback;

        public ResponseCallbackWrapper(ResponseDispatcher.ResponseCallback callback) {
            this.callback = callback;
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).setHandler(mCallbackHandler);
            }
        }

        @Override
        public void onPolling(int index) {
            if (callback != null) {
                callback.onPolling(index);
            }
        }

        @Override
        public boolean shouldPoll(int code, @NonNull HttpRequest httpRequest) {
            // Without a callback, both shouldPoll and isPollDone answer false.
            if (callback != null) {
                return callback.shouldPoll(code, httpRequest);
            }
            return false;
        }

        @Override
        public boolean isPollDone(@NonNull HttpResponse httpFile) {
            if (callback != null) {
                return callback.isPollDone(httpFile);
            }
            return false;
        }

        @Override
        public void onPollEnd(@Nullable HttpResponse error) {
            if (callback != null) {
                callback.onPollEnd(error);
            }
        }

        @Override
        public void onHttpStart(@NonNull HttpRequest request) {
            if (callback != null) {
                callback.onHttpStart(request);
            }
        }

        @Override
        public boolean onHttpSuccess(@NonNull HttpResponse meta) {
            if (callback != null) {
                callback.onHttpSuccess(meta);
            }
            // Returns true regardless of the wrapped result, as CallbackWrapper does.
            return true;
        }

        @Override
        public void onHttpFailed(@NonNull HttpResponse error) {
            if (callback != null) {
                callback.onHttpFailed(error);
            }
        }
    }
}
