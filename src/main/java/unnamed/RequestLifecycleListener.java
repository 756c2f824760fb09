/*
 * Declares four hooks on a request's stages. The first is annotated for the main thread and the
 * next two for a worker thread. Three return a boolean, while onRequestClosed returns nothing and
 * has no thread annotation.
 */
package unnamed;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public interface RequestLifecycleListener {

    /**
     * 请求预处理 {@link MainThread}
     */
    @MainThread
    boolean onPreRequest(@NonNull HttpRequest request);

    /**
     * 请求执行 {@link WorkerThread}
     */
    @WorkerThread
    boolean onExecuteRequest(@NonNull HttpRequest request);

    /**
     * 后置操作 {@link WorkerThread}
     */
    @WorkerThread
    boolean onPostResponse(@NonNull HttpResponse response);

    /**
     * 关闭请求
     */
    void onRequestClosed(@NonNull HttpRequest request);

}
