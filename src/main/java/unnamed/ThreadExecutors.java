/*
 * Provides two shared executors. One posts each runnable to a Handler on the main looper, so it
 * runs later on the UI thread. The other runs the runnable immediately on the calling thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 线程调度
 */
public final class ThreadExecutors {
    public static final Executor mainThreadExecutor = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable r) {
            handler.post(r);
        }
    };

    public final static Executor directExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable r) {
            r.run();
        }
    };
}
