/*
 * Rejection handler that silently drops any task an executor refuses, so the task never runs and
 * the caller sees no exception.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 任务拒绝策略
 */
public final class DiscardPolicy implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        //empty
    }
}
