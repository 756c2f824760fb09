/*
 * Base for HTTP response callbacks: it resolves the subclass's first type argument into a
 * DataParser and implements ResponseDispatcher.ResponseCallback with empty or false-returning
 * hooks for count, request, cache, interception and failure. dispatchResponse runs the abstract
 * parseResponse and routes a non-null result to onSuccess. runOnHandler and runOnHandlerSafely
 * move work onto the optional Handler, and the safe variant turns reported exceptions into onError
 * calls.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.Serializable;

/**
 * Description: API调用回调实现
 */
public abstract class ApiCallback<T extends Serializable> extends TypeResolver implements ResponseDispatcher.ResponseCallback {
    public static final Logger2 logger = new Logger2(ApiCallback.class.getSimpleName());

    public Handler handler;
    /**
     * 解析出的数据结构
     */
    public final DataParser<T> dataParser;

    public ApiCallback(Handler handler, Object tag) {
        setHandler(handler);
        // Resolves the first generic argument of the concrete subclass; a void argument leaves
        // dataParser null, so callers must check it before use.
        Class dataType = getGenericType(0);
        if (void.class != dataType) {
            dataParser = new DataParser<>(dataType);
        } else {
            dataParser = null;
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 解析结果, 解析出错误时释放并分发
     */
    @Override
    @CallSuper
    public boolean dispatchResponse(@NonNull HttpResponse response) {
        // A non-null result from parseResponse ends the exchange here: the response is released
        // first, then the result is handed to onSuccess.
        ClientError error = parseResponse(response);
        if (null != error) {
            //释放缓存resource等
            response.release();

            //回调
            onSuccess(error);
        }
        // True only when parseResponse returned null.
        return null == error;
    }

    /**
     * With no Handler set, the task runs synchronously on the calling thread instead of being
     * posted.
     */
    public final void runOnHandler(Runnable task) {
        if (null != handler) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    public final void runOnHandlerSafely(Runnable task) {
        // Exceptions the wrapper reports are logged and forwarded to this callback's onError, on
        // whichever thread runs the task.
        Runnable safeTask = new SafeRunnable(task) {
            @Override
            public void onError(Exception error) {
                logger.debugTrace(error);
                ApiCallback.this.onError(error);
            }
        };
        runOnHandler(safeTask);
    }

    @MainThread
    public abstract void onError(Exception error);

    @Override
    @WorkerThread
    public void onCount(int count) {}

    @Override
    @CallSuper
    public void onRequest(@NonNull HttpRequest request) {}

    @Override
    @CallSuper
    @WorkerThread
    public boolean checkCache(int cacheMode, @NonNull HttpRequest request) {
        // Default never serves from cache; subclasses override to claim the request.
        return false;
    }

    /**
     * 拦截响应
     */
    @Override
    @CallSuper
    @WorkerThread
    public boolean interceptResponse(@NonNull HttpResponse request) {
        return false;
    }

    @Override
    @CallSuper
    @WorkerThread
    public void onResponse(@Nullable HttpResponse request) {}

    @Override
    @CallSuper
    public void onHttpFailed(@NonNull HttpResponse request) {}

    /**
     * 回调接口
     * @param data
     */
    @WorkerThread
    public abstract void onSuccess(@NonNull ClientError data);

    /**
     * 数据解析器
     * @param request
     * @return
     */
    @Nullable
    @WorkerThread
    public abstract ClientError parseResponse(@NonNull HttpResponse request);

}
