/*
 * Runs one HttpRequest through its HttpEngine and reports the outcome to an HttpCallback, either
 * through run or by calling execute directly. Subclasses supply three hooks. onPreExecute can
 * cancel the request at construction, onPostExecute sees the response and returns true to suppress
 * the callback, and onRequestClosed follows closing. A request passes through engine init,
 * interceptors, prepare, a cache read, the network, 304 cache substitution, callback dispatch and
 * a cache write. Failures may retry on the same thread or fall back to a cached response.
 */
package com.selnelio.tools.http.client.internal;

import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;

abstract class HttpExecutor implements Runnable {

    private static final Logcat LOGCAT = Logcat.obtain(HttpExecutor.class);

    private final HttpRequest request;
    private final HttpCallback callback;

    HttpExecutor(HttpRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;

        // Runs inside the constructor, before subclass field initializers have run; a true result
        // cancels the request before it executes.
        if (onPreExecute(request)) {
            request.cancel();
        }
    }

    abstract boolean onPreExecute(HttpRequest request);

    abstract void onRequestClosed(HttpRequest request);

    abstract boolean onPostExecute(HttpResponse response);

    @Override
    public void run() {
        execute(true);
    }

    HttpResponse execute(boolean needClose) {
        // Runs at normal priority whatever the thread was set to before.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

        try {
            return internalExecute(needClose);
        } finally {
            // Nothing happens here for an already closed request; needClose false leaves closing
            // and onRequestClosed to the caller.
            if (!request.closed()) {
                if (needClose) {
                    request.close();
                    onRequestClosed(request);
                }
                if (HttpDispatcher.LOG_ENABLE) LOGCAT.e("complete-->" + request.getResponse());
            }
        }
    }

    private HttpResponse internalExecute(boolean needClose) {
        HttpResponse response;
        final HttpEngine httpEngine = request.getEngine();

        try {
            /*初始化资源*/
            httpEngine.init(request);
            // Stage timestamps: initTsp after init, preTsp after interceptors and prepare, respTsp
            // once a response is obtained, recTsp after the success callback.
            request.initTsp = System.currentTimeMillis();
            //执行插件的拦截方法
            for (HttpInterceptor interceptor : request.getInterceptors()) {
                interceptor.onExecuteRequest(request);
            }
            //准备请求
            httpEngine.prepare(request);
            request.preTsp = System.currentTimeMillis();
            //读取本地缓存
            response = httpEngine.readCache(request);
            // A non-null cache result skips the network, and respTsp is then not set here.
            if (null == response) {
                //请求网络资源
                response = request.execute();
                request.respTsp = System.currentTimeMillis();
            }
            //没有得到响应，抛出异常
            if (null == response) throw new HttpException(ErrorType.Unknown);

            // Called before the 304 substitution, so the hook sees the raw response; a true result
            // shields the callbacks, but the cache is still written.
            boolean shield = onPostExecute(response);

            //304且没有内容时，改用本地缓存，并保留新的header信息与状态码
            if (304 == response.statusCode && TextUtils.isEmpty(response.responseContent)) {
                // A 304 with an empty body reuses the cache. The strategy is forced to Must for
                // this one read, and the saved config is restored in finally even if the read
                // throws.
                CacheConfig config = request.getConfig().getCacheConfig();
                //强制读取缓存
                request.cacheStrategy(CacheConfig.create(CacheStrategy.Must));
                HttpResponse cached;
                try {
                    //执行本地缓存的读取
                    cached = httpEngine.readCache(request);
                } finally {
                    //还原请求配置
                    request.cacheStrategy(config);
                }
                request.respTsp = System.currentTimeMillis();
                //如果有缓存数据，就用新的响应的header信息与状态码填充缓存数据
                if (cached == null) throw new HttpException(ErrorType.NotFound);
                else {
                    // The cached body keeps its content but takes the fresh headers and the 304
                    // status; when nothing was cached, the NotFound thrown above also rules out
                    // the cache fallback in the catch.
                    cached.headers = response.headers;
                    cached.statusCode = response.statusCode;
                    response = cached;
                }
            }

            //分发回调
            if (request.isCanceled()) {
                // A request canceled at any stage, including by onPreExecute, gets onHttpCanceled
                // instead of success, and its response is not cached.
                if (!shield) callback.onHttpCanceled(request);
            } else {
                if (!shield) callback.onHttpSuccess(response);
                // The return value of onHttpSuccess is not used here.
                request.recTsp = System.currentTimeMillis();

                //写入本地缓存
                httpEngine.writeCache(response);
            }

        } catch (HttpException exception) {
            exception.printStackTrace();
            //处理重试
            if (exception.needRetry() && request.retry()) {
                if (HttpDispatcher.LOG_ENABLE) LOGCAT.e("Connected failed: " + exception.toString() + "\n retry " + request.getRetriedTimes());
                request.close();
                // 在当前线程重新执行
                return execute(needClose);
            }

            // The request's own response object carries the exception, so the hook and the
            // callbacks see the error even without a server reply.
            response = request.getResponse();
            response.exception = exception;
            boolean shield = onPostExecute(response);

            if (request.isCanceled()) {
                if (!shield) callback.onHttpCanceled(request);
            } else {
                //读取本地缓存
                HttpResponse local = null;
                // NotFound and Forbidden never fall back to the cache. For other errors, a cached
                // entry turns the failure into a success, and a failed cache read is only printed.
                if (ErrorType.NotFound != exception.getType() && ErrorType.Forbidden != exception.getType()) {
                    try {
                        local = httpEngine.readCache(request);
                        request.respTsp = System.currentTimeMillis();
                        //刷新header信息之类
                        if (null != local) request.setResponse(local);
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }

                //如果有缓存，将API回调成success
                if (null != local) {
                    if (!shield) callback.onHttpSuccess(local);
                    request.recTsp = System.currentTimeMillis();
                    //如果没有缓存，回调onFailed
                } else if (!shield) {
                    // Gets the response that holds the exception, and only when no cached copy was
                    // found.
                    callback.onHttpFailed(response);
                }
            }
        }

        // On success this is the network, cached or 304-merged response; on failure it is the
        // request's response with the exception attached, even when a cached copy was delivered to
        // the callback.
        return response;
    }

}
