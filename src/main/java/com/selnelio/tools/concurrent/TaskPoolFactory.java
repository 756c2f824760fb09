/*
 * Supplies one shared process-wide thread pool and builds separate pools with keep-alive times in
 * milliseconds.
 */
package com.selnelio.tools.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 线程池构造工具 建议创建较多任务池请缓存
// 形如 int corePoolSize(保活最小线程数), maxPoolSize, keepAliveTime超时回收线程的时间
public final class TaskPoolFactory {

    private static final ThreadPoolExecutor GLOBAL_POOL;

    private static final RejectedExecutionHandler DEFAULT_HANDLER =
            new ThreadPoolExecutor.AbortPolicy();

    static {
        // The executor starts threads beyond the core size only when the queue refuses a task, and
        // this unbounded queue accepts them, so tasks wait behind the single core thread.
        GLOBAL_POOL = new ThreadPoolExecutor(
                1, 5, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), DEFAULT_HANDLER
        );
    }

    private TaskPoolFactory() {

    }

    /**
     * 获取系统线程池
     */
    public synchronized static ThreadPoolExecutor getGlobal() {
        return GLOBAL_POOL;
    }

    /**
     * 创建线程池
     */
    public synchronized static ThreadPoolExecutor create(int corePoolSize, int maxPoolSize) {
        // Both keep-alives are zero, so core threads do not time out.
        return create(corePoolSize, 0, maxPoolSize, 0);
    }

    /**
     * 创建线程池
     */
    public synchronized static ThreadPoolExecutor create(int corePoolSize, int keepAliveOfCorePool,
                                                         int maxPoolSize, int keepAliveOfMaxPool) {
        final ThreadPoolExecutor newPool =
                new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        // The larger keep-alive is used, so it is positive whenever core timeout is turned on;
        // allowCoreThreadTimeOut(true) throws if the keep-alive is zero. For example, create(2,
        // 500, 4, 0) lets idle core threads exit after 500 ms.
        newPool.setKeepAliveTime(Math.max(keepAliveOfCorePool, keepAliveOfMaxPool), TimeUnit.MILLISECONDS);
        newPool.allowCoreThreadTimeOut(keepAliveOfCorePool > 0);
        return newPool;
    }

}
