/*
 * Runs one HTTP request through its executor and reports the outcome to a callback, combining
 * cache lookup, lifecycle listeners, network execution and cache fallback. run calls
 * execute(true), which wraps doRequest and, unless the request was canceled, closes it and calls
 * prepareRetry for asynchronous runs. doRequest stamps a timing field on the request as each stage
 * ends, reruns itself on retryable HttpExceptions, serves a 304 without a body from cache, and on
 * other failures tries the executor again before reporting failure. Subclasses decide
 * cancellation, post-close handling and whether an interceptor already handled a response, which
 * suppresses the callbacks.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.tools.http.client.internal.ErrorType;
import com.selnelio.tools.http.client.internal.HttpException;

public abstract class HttpRequestTask implements Runnable {
    public static final Logger2 LOG = new Logger2(HttpRequestTask.class.getSimpleName());

    public final HttpRequest request;
    public final HttpCallback callback;

    public HttpRequestTask(@NonNull HttpRequest request, @NonNull HttpCallback callback) {
        this.request = request;
        this.callback = callback;
        // Cancellation is judged once, at construction; a request judged canceled is canceled
        // before it ever runs.
        if (isCanceled(request)) {
            request.cancel();
        }
    }

    @WorkerThread
    public HttpResponse execute(boolean async) {
        // Resets the worker thread to normal priority, whatever its previous setting.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        try {
            return doRequest(async);
        } finally {
            // Runs whether doRequest returned or threw; closing, prepareRetry and logging are all
            // skipped for a canceled request.
            if (!request.isCanceled()) {
                if (async) {
                    request.close();
                    prepareRetry(request);
                }
                if (HttpConfig.debug) {
                    LOG.error(StringHelper.newBuilder("complete-->").append(request.getResponse()).toString());
                }
            }
        }
    }

    public final HttpResponse doRequest(boolean async) {
        HttpExecutor executor = request.getExecutor();
        HttpResponse response = null;
        try {
            // Check the cache local
            executor.isCached(request);
            // cacheCheckTime, existsCheckTime, responseTime and finishTime record when each stage
            // ended.
            request.cacheCheckTime = System.currentTimeMillis();

            // Pre execute the request
            for (RequestLifecycleListener requestLifecycleListener : request.getLifecycleListeners()) {
                requestLifecycleListener.onExecuteRequest(request);
            }

            // First to check exists
            executor.exists(request);
            request.existsCheckTime = System.currentTimeMillis();

            // Try to execute the request
            response = executor.tryExecute(request);
            if (null == response) {
                response = request.performRequest();
                request.responseTime = System.currentTimeMillis();
            }

            // Not thing can read
            if (null == response) {
                throw new HttpException(ErrorType.Unknown);
            }

            // If response has been handled by interceptors,
            // will give up to notify more.
            boolean handledByInterceptor = isResponseHandled(response);
            // Load from cache if 304 without body.
            if (response.code == 304 && TextUtils.isEmpty(response.body)) {

                // A 304 with an empty body forces the cache strategy to Must for one more
                // tryExecute; the saved config is restored in finally even if that call throws.
                CacheConfig config = request.getOptions().getCacheConfig();
                // Request cache must exists
                request.setCacheConfig(CacheConfig.of(CacheStrategy.Must));
                HttpResponse tempResponse;
                try {
                    tempResponse = executor.tryExecute(request);
                } finally {
                    // Restore the cache config
                    request.setCacheConfig(config);
                }
                request.responseTime = System.currentTimeMillis();
                // Cache not found
                if (null == tempResponse) {
                    throw new HttpException(ErrorType.NotFound);
                }

                // Copy http message to execute response
                tempResponse.httpMessage = response.httpMessage;
                tempResponse.code = response.code;

                response = tempResponse;
            }

            // Only check exists request will skip parse body
            if (request.isCheckOnly()) {
                if (!handledByInterceptor) {
                    callback.onRequestChecked(request);
                }
            } else {
                if (!handledByInterceptor) {
                    callback.onHttpSuccess(response);
                }
                request.finishTime = System.currentTimeMillis();
                // Recycled only after the success callback has used it.
                executor.recycle(response);
            }
        } catch (HttpException e) {
            e.printStackTrace();

            // Retry if the exception and the request allow it
            if (e.needRetry() && request.canRetry()) {
                if (HttpConfig.debug) {
                    LOG.error(StringHelper.newBuilder("Connected failed: ").append(e.toString())
                            .append("\n").append(" retry ").append(request.getRetryCount()).toString());
                }
                request.close();
                return doRequest(async);
            }

            // The request's own response object carries the error, so the failure callback gets it
            // even when nothing was received.
            response = request.getResponse();
            response.error = e;
            // If response has been handled by interceptors,
            // will give up to notify more.
            boolean handledByInterceptor = isResponseHandled(response);

            // Only check exists request will skip parse body
            if (request.isCheckOnly()) {
                if (!handledByInterceptor) {
                    callback.onRequestChecked(request);
                }
            } else {
                HttpResponse tempResponse = null;

                // If connect failed, try get from cache progressive
                if (ErrorType.NotFound != e.getType() && ErrorType.Forbidden != e.getType()) {
                    try {
                        tempResponse = executor.tryExecute(request);
                        request.responseTime = System.currentTimeMillis();

                        if (null != tempResponse) {
                            request.setResponse(tempResponse);
                        }
                    } catch (HttpException e1) {
                        // A failing fallback is swallowed so the original error is the one
                        // reported.
                        e1.printStackTrace();
                    }
                }

                // A fallback response counts as success and sets finishTime; otherwise the errored
                // response goes to onHttpFailed.
                if (null != tempResponse) {
                    if (!handledByInterceptor) {
                        callback.onHttpSuccess(tempResponse);
                    }
                    request.finishTime = System.currentTimeMillis();
                } else {
                    if (!handledByInterceptor) {
                        callback.onHttpFailed(response);
                    }
                }
            }
        }

        // Holds the live or cached response on success, or the request's errored response on
        // failure; retries return from the recursive call instead.
        return response;
    }

    @Override
    public void run() {
        execute(true);
    }

    /***
     * Determine the request is canceled
     */
    public abstract boolean isCanceled(@NonNull HttpRequest request);

    /**
     * Called after an asynchronous request has been closed
     */
    public abstract void prepareRetry(@NonNull HttpRequest request);

    /**
     * Validates the response is intercepted
     */
    public abstract boolean isResponseHandled(@NonNull HttpResponse response);
}
