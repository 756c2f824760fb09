/*
 * Runs tasks on two single-thread executors picked by an integer key, so tasks given keys that map
 * to the same executor run one at a time in submission order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorPool {
    public static final ExecutorService[] EXECUTORS = new ExecutorService[2];
    public static AtomicInteger counter = new AtomicInteger(0);

    static {
        for (int i = 0; i < EXECUTORS.length; i++) {
            EXECUTORS[i] = Executors.newSingleThreadExecutor(new PoolThreadFactory());
        }
    }

    public static void submit2(int v, Runnable r) {
        // Java's remainder keeps the sign, so v becomes -1, 0 or 1 and Math.abs folds it to index
        // 0 or 1; for example, -3 gives -1, which gives executor 1.
        v = v % 2;

        EXECUTORS[Math.abs(v)].submit(r);
    }
}
