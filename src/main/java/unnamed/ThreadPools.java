/*
 * Process-wide, lazily created thread pools for IO, log and AIDL work, plus a single-thread
 * scheduler. Each getter uses double-checked locking on the class with a volatile field, so
 * concurrent first calls build a pool only once. The execute helpers create the pool on demand and
 * hand it a PriorityTask. The three non-scheduled pools queue work in a PriorityBlockingQueue, so
 * waiting tasks are taken by priority rather than arrival order. Any task the pools reject is
 * dropped silently by DiscardPolicy.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 公用线程池
 */
public class ThreadPools {
    /**
     * Used only as the initial capacity of the IO queue. PriorityBlockingQueue grows past it, so
     * it does not bound queued work.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public volatile static ThreadPoolExecutor ioPool;
    public volatile static ThreadPoolExecutor logPool;
    public volatile static ThreadPoolExecutor aidlPool;
    public volatile static ScheduledExecutorService scheduledPool;
    public static ResultListener taskScheduler;
    public static boolean enabled = true;

    public static ExecutorService getIoPool() {
        if (ioPool == null) synchronized (ThreadPools.class) {
            if (ioPool == null) {
                ioPool = new ThreadPoolBuilder.PoolBuilder().setName("io")
                        .setPoolSize(4)
                        .setPriority(10)
                        .setKeepAliveTime(10L)
                        .setTimeUnit(TimeUnit.SECONDS)
                        .setWorkQueue(new PriorityBlockingQueue(cpuCount))
                        .setRejectedHandler(getRejectHandler()).build();
                // Lets idle core threads exit after the 10 second keep-alive, so an unused pool
                // holds no threads.
                ioPool.allowCoreThreadTimeOut(true);
            }
        }
        return ioPool;
    }

    public static ExecutorService getLogPool() {
        if (logPool == null) synchronized (ThreadPools.class) {
            if (logPool == null) {
                logPool = new ThreadPoolBuilder.PoolBuilder().setName("log")
                        .setPriority(5)
                        .setPoolSize(2)
                        .setKeepAliveTime(10L)
                        .setTimeUnit(TimeUnit.SECONDS)
                        .setWorkQueue(new PriorityBlockingQueue())
                        .setRejectedHandler(getRejectHandler()).build();
                logPool.allowCoreThreadTimeOut(true);
            }
        }
        return logPool;
    }

    public static ExecutorService getAidlPool() {
        if (aidlPool == null) synchronized (ThreadPools.class) {
            if (aidlPool == null) {
                aidlPool = new ThreadPoolBuilder.PoolBuilder().setName("aidl")
                        .setPriority(9)
                        .setPoolSize(1)
                        .setKeepAliveTime(5L)
                        .setTimeUnit(TimeUnit.SECONDS)
                        .setWorkQueue(new PriorityBlockingQueue())
                        .setRejectedHandler(getRejectHandler()).build();
                aidlPool.allowCoreThreadTimeOut(true);
            }
        }
        return aidlPool;
    }

    public static ScheduledExecutorService getScheduledPool() {
        if (scheduledPool == null) synchronized (ThreadPools.class) {
            if (scheduledPool == null) {
                // A single thread runs every scheduled task in turn, so a long task delays the
                // ones after it.
                scheduledPool = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory
                        (Thread.NORM_PRIORITY, "scheduled"));
            }
        }
        return scheduledPool;
    }

    public static RejectedExecutionHandler getRejectHandler() {
        // A new handler is created on each call, so each pool gets its own instance.
        return new DiscardPolicy();
    }

    public static void executeIo(PriorityTask task) {
        if (ioPool == null) {
            getIoPool();
        }
        if (ioPool != null) {
            ioPool.execute(task);
        }
    }

    public static void executeLog(PriorityTask task) {
        if (logPool == null) {
            getLogPool();
        }
        if (logPool != null) {
            logPool.execute(task);
        }
    }

    /**
     * The priority is set before execute, so it is in place when the task enters the priority
     * queue. A null task is ignored.
     */
    public static void executeIo(PriorityTask task, int priority) {
        if (ioPool == null) {
            getIoPool();
        }
        if (task == null || ioPool == null) return;
        task.setPriority(priority);
        ioPool.execute(task);
    }

    /**
     * Same as the prioritised IO overload but on the AIDL pool. A null task is likewise ignored.
     */
    public static void executeAidl(PriorityTask task, int priority) {
        if (aidlPool == null) {
            getAidlPool();
        }
        if (task == null || aidlPool == null) return;
        task.setPriority(priority);
        aidlPool.execute(task);
    }
}
