/*
 * Wraps a RequestTaskHolder as a standard Future so callers can cancel the underlying request
 * through that interface. Cancellation is tracked by a local flag rather than queried from the
 * task, and both get overloads route to awaitResult and awaitResultTimed.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CancellableFuture implements Future {

    public RequestTaskHolder task;
    public boolean cancelled;

    public CancellableFuture(RequestTaskHolder task) {
        this.task = task;
    }

    public RequestResult awaitResult() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public RequestResult awaitResultTimed() throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag ensures repeated calls forward to the task only once. The method returns true
        // whether or not this call did the cancelling, and it ignores mayInterruptIfRunning.
        if (!cancelled) {
            task.cancel();
            cancelled = true;
        }
        return true;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.awaitResult();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.awaitResultTimed();
    }
}
