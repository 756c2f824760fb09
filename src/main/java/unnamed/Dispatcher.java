/*
 * Schedules asynchronous calls on a lazily built thread pool, capping how many run in total and
 * per host, and tracks synchronous calls only so they can be counted. enqueue either starts a call
 * at once or parks it in readyAsyncCalls. When an async call finishes, finish removes it and
 * promoteCalls moves waiting calls into the running set. All three deques are changed under the
 * instance lock, and idleCallback runs once no call of either kind is left running.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {

    public int maxRequests = 64;

    public int maxRequestsPerHost = 5;

    public Runnable idleCallback;

    public ExecutorService executorPool;

    public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    public final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

    /**
     * Returns the input with every character XORed with its own index. For example, "ab" gives
     * 'a'^0 = 'a' and 'b'^1 = 'c', so "ac", and applying it twice restores the input. Starting
     * from state 74 and key 55, the first pass leaves the transition block and sets state 73 and
     * key 96. The second pass then breaks out of decode into the loop below.
     */
    public static String xorDecode(String input) {
        stateMachine:
        while (true) {
            int state = 74;
            int key = 55;
            while (true) {
                int i = 0;
                transition:
                {
                    decode:
                    {
                        probe:
                        {
                            switch (state) {
                                case 72:
                                    continue stateMachine;
                                case 73:
                                    switch (key) {
                                        case 94:
                                            break transition;
                                        case 95:
                                            break probe;
                                        case 96:
                                            break decode;
                                        default:
                                            break;
                                    }
                                    break;
                                case 74:
                                    break;
                                default:
                                    state = 72;
                                    continue;
                            }
                            switch (key) {
                                case 57:
                                    break;
                                default:
                                    break transition;
                            }
                        }
                        switch (1) {
                            case 60:
                                if (StringHelper.mulSubMod(0, 1 << 1, 1, 0 * (0 - 1), 6) != 0) {
                                    break;
                                }
                                continue stateMachine;
                            case 61:
                                break;
                            case 62:
                                continue stateMachine;
                            default:
                                break decode;
                        }
                        if (StringHelper.mulSubMod(18, 1 << 1, 1, 18 * (18 - 1), 6) != 0) {
                            break;
                        }
                        break transition;
                    }
                    char[] chars = input.toCharArray();
                    for (; i < chars.length; i++) {
                        chars[i] ^= i;
                    }

                    return new String(chars);
                }
                state = 73;
                key = 96;
            }
        }
    }

    public synchronized ExecutorService executorService() {
        if (executorPool == null) {
            // With no core threads and a SynchronousQueue, each execute hands the call to an idle
            // thread or starts a new one, and idle threads end after 60 seconds. The pool itself
            // is unbounded, so only the caps in enqueue and promoteCalls limit how many calls run.
            executorPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    ThreadFactories.threadFactory("OkHttp Dispatcher", false));
        }
        return executorPool;
    }

    public synchronized void enqueue(RealCall.AsyncCall call) {
        // Example: with five calls to one host already running, a sixth call to that host waits in
        // readyAsyncCalls even though far fewer than 64 calls run overall.
        if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
            runningAsyncCalls.add(call);
            executorService().execute(call);
        } else {
            readyAsyncCalls.add(call);
        }
    }

    public synchronized void executed(RealCall call) {
        runningSyncCalls.add(call);
    }

    public void finishAsyncCall(RealCall.AsyncCall call) {
        finish(runningAsyncCalls, call, true);
    }

    public void finishSyncCall(RealCall call) {
        finish(runningSyncCalls, call, false);
    }

    public final <T> void finish(Deque<T> calls, T call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            // A call that is not in the given deque, such as one finished twice, raises
            // AssertionError.
            if (!calls.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
            // Only async finishes promote, since only enqueue ever puts calls in readyAsyncCalls.
            if (promoteCalls) promoteCalls();
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }

        // The callback is read under the lock but run outside it, so it can call back into the
        // dispatcher without holding its monitor.
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * Not synchronized itself; the shown caller runs it inside the locked block of finish. A call
     * whose host is at its cap is skipped and stays queued in place, while later calls for other
     * hosts can still start.
     */
    public final void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // 运行队列已满时直接返回，不进行下面的请求
        if (readyAsyncCalls.isEmpty()) return; // 缓存的请求, 也就是等待的请求为空直接返回

        for (Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            RealCall.AsyncCall call = i.next();

            if (runningCallsForHost(call) < maxRequestsPerHost) { // 同域名的请求未达上限
                i.remove();
                runningAsyncCalls.add(call);
                executorService().execute(call);
            }

            if (runningAsyncCalls.size() >= maxRequests) return; // 运行队列已满
        }
    }

    /**
     * Counts only running async calls, comparing hosts with equals. It reads runningAsyncCalls
     * without locking, and both shown callers already hold the dispatcher lock.
     */
    public final int runningCallsForHost(RealCall.AsyncCall call) {
        int result = 0;
        for (RealCall.AsyncCall c : runningAsyncCalls) {
            if (c.host().equals(call.host())) result++;
        }
        return result;
    }

    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }
}
