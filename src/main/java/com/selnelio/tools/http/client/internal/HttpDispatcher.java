package com.selnelio.tools.http.client.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests: send() on the calling thread, dispatch() on a pool thread. The request's
 * interceptors see it before sending, after the response and when it closes.
 */
public final class HttpDispatcher {

    public static boolean LOG_ENABLE = false;

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "http-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private static final HttpCallback NONE = new HttpCallback() {
        @Override
        public boolean onHttpSuccess(HttpResponse response) {
            return false;
        }

        @Override
        public void onHttpFailed(HttpResponse response) {
        }

        @Override
        public void onHttpCanceled(HttpRequest request) {
        }
    };

    private HttpDispatcher() {
    }

    /**
     * Sends at once and leaves the request open, so a streamed body can still be read; the caller
     * closes the request.
     */
    public static HttpResponse send(HttpRequest request) {
        return new InterceptedExecutor(request, NONE).execute(false);
    }

    /**
     * Sends at once, reports to the callback, then closes the request.
     */
    public static HttpResponse send(HttpRequest request, HttpCallback callback) {
        return new InterceptedExecutor(request, null != callback ? callback : NONE).execute(true);
    }

    public static void dispatch(HttpRequest request, HttpCallback callback) {
        POOL.execute(new InterceptedExecutor(request, null != callback ? callback : NONE));
    }

    private static final class InterceptedExecutor extends HttpExecutor {

        InterceptedExecutor(HttpRequest request, HttpCallback callback) {
            super(request, callback);
        }

        /**
         * True (cancel) when an interceptor turns the request down.
         */
        @Override
        boolean onPreExecute(HttpRequest request) {
            boolean cancel = false;
            for (HttpInterceptor interceptor : request.getInterceptors()) {
                cancel |= !interceptor.onPreRequest(request);
            }
            return cancel;
        }

        @Override
        void onRequestClosed(HttpRequest request) {
            for (HttpInterceptor interceptor : request.getInterceptors()) {
                interceptor.onRequestClosed(request);
            }
        }

        @Override
        boolean onPostExecute(HttpResponse response) {
            boolean shield = false;
            for (HttpInterceptor interceptor : response.request.getInterceptors()) {
                shield |= interceptor.onPostResponse(response);
            }
            return shield;
        }
    }
}
