/*
 * Inflates layouts either on the calling thread or on one shared background thread, and hands the
 * views back through OnInflateFinishedListener. Static helpers cache one Inflater per Context in a
 * weak map and replace it when a different kind is requested. Synchronous calls go through
 * BlockInflater, which times each inflation and uses BasicInflater to resolve bare tag names under
 * a few framework packages. Asynchronous calls become pooled InflateEvents queued to a single
 * InflateThread. That thread inflates in the background and posts each event to the Handler of the
 * AsyncInflater that queued it. The handler retries a failed inflation, invokes the callback and
 * returns the event to the pool.
 */
package com.selnelio.ui.util.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.log.Logcat;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;

public class SuperLayoutInflater {
    
    private static final Logcat LOGCAT = Logcat.obtain(SuperLayoutInflater.class);
    
    /**
     * Weak keys let a Context be collected once nothing else references it. The map itself does no
     * locking.
     */
    private static final Map<Context, Inflater> INFLATERS = new WeakHashMap<>();
    
    public static Inflater obtainBlockInflater(Context context) {
        Inflater target = INFLATERS.get(context);

        // A cached AsyncInflater is replaced by a new BlockInflater, and obtainAsyncInflater does
        // the reverse. Alternating calls for one Context therefore build a new inflater each time.
        if (!(target instanceof SuperLayoutInflater.BlockInflater))
            target = new SuperLayoutInflater.BlockInflater(LayoutInflater.from(context), context);

        INFLATERS.put(context, target);
        return target;
    }

    public static Inflater obtainAsyncInflater(Context context) {
        Inflater target = INFLATERS.get(context);

        if (!(target instanceof SuperLayoutInflater.AsyncInflater))
            target = new SuperLayoutInflater.AsyncInflater(context);

        INFLATERS.put(context, target);
        return target;
    }

    /**
     * Wraps an existing LayoutInflater for another context. The result is not put in the cache.
     */
    public static LayoutInflater from(Context innerContext, LayoutInflater original) {
        return new BlockInflater(original, innerContext);
    }
    
    public static View blockInflate(Context context, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return blockInflate(null, context, layoutRes, parent, attachToRoot);
    }

    public static View blockInflate(String bizName, Context context, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        // Passes a no-op listener, so BlockInflater's listener branch runs but does nothing, and
        // the view is returned directly.
        return obtainBlockInflater(context).inflate(bizName, layoutRes, parent, attachToRoot, (v, r, p) -> {
        });
    }

    public static void asyncInflater(String bizName, Context context, int layoutRes, ViewGroup parent, OnInflateFinishedListener listener) {
        // attachToRoot is always false here. The view reaches the caller only through the
        // listener, because AsyncInflater.inflate returns null.
        obtainAsyncInflater(context).inflate(bizName, layoutRes, parent, false, listener);
    }

    public static void asyncInflater(String bizName, Context context, OnInflateFinishedListener listener, int... layoutRes) {
        Inflater inflater = obtainAsyncInflater(context);

        for (int layout : layoutRes) {
            // Each layout is queued separately with a null parent. The listener fires once per id,
            // in queue order, because one thread consumes the queue and posts to one handler.
            inflater.inflate(bizName, layout, null, false, listener);
        }
    }

    private static class BlockInflater extends BasicInflater implements Inflater {

        BlockInflater(Context context) {
            super(context);
        }

        BlockInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public View inflate(String bizName, int layoutRes, ViewGroup parent, boolean attachToRoot, OnInflateFinishedListener listener) {
            // begin and printCost bracket the inflation, so the logged cost is labelled with
            // bizName, or with "inflate" when bizName is null or empty.
            LOGCAT.begin();

            View target = inflate(layoutRes, parent, attachToRoot);

            if (listener != null) {
                listener.onInflateFinished(target, layoutRes, parent);
            }

            LOGCAT.printCost(TextUtils.isEmpty(bizName) ? "inflate" : bizName);
            return target;
        }

        @Override
        public View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
            return super.inflate(layoutRes, parent, attachToRoot);
        }
    }

    private static class BasicInflater extends LayoutInflater {

        /**
         * For a tag with no package, these prefixes are tried in this order before
         * LayoutInflater's own default lookup.
         */
        private static final String sClassPrefixList[] = {
                "android.widget.",
                "android.webkit.",
                "android.app.",
        };

        BasicInflater(Context context) {
            super(context);
        }

        BasicInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Builds the clone from the new context alone, through the one-argument constructor,
            // rather than from this instance.
            return new BasicInflater(newContext);
        }

        /**
         * 依次尝试常用包名前缀创建控件，均失败时交给父类处理
         */
        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            View view;
            for (String prefix : sClassPrefixList) {
                try {
                    // A null view or a ClassNotFoundException moves on to the next prefix.
                    view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                }
            }

            return super.onCreateView(name, attrs);
        }
    }

    private static final class AsyncInflater implements Inflater {

        private static final String TAG = "AsyncInflater";

        Inflater mInflater;
        Handler mHandler;

        /**
         * Runs on the Looper thread the Handler was built on. A null view means the background
         * attempt threw, so inflation is retried here. The second attempt is not caught.
         */
        Handler.Callback mHandlerCallback =
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        InflateEvent inflateEvent = (InflateEvent) msg.obj;
                        if (inflateEvent.view == null) {
                            inflateEvent.view = mInflater.inflate(inflateEvent.bizName, inflateEvent.resId, inflateEvent.parent, false, null);
                        }
                        inflateEvent.callback.onInflateFinished(inflateEvent.view, inflateEvent.resId, inflateEvent.parent);
                        // Released only after the callback has run, because releaseEvent clears
                        // view, parent and callback.
                        mInflateThread.releaseEvent(inflateEvent);
                        return true;
                    }
                };

        InflateThread mInflateThread;

        AsyncInflater(Context context) {
            // This private inflater is kept apart from the per-Context cache. The background
            // thread and the handler retry both use it.
            mInflater = new BlockInflater(context);
            // The Handler binds to the constructing thread's Looper, so every callback runs on
            // that thread.
            mHandler = new Handler(mHandlerCallback);
            mInflateThread = InflateThread.getInstance();
        }

        @Override
        public View inflate(String bizName, int resId, ViewGroup parent, boolean attachToRoot, OnInflateFinishedListener callback) {
            // Rejected up front because the callback is the only way the view is delivered.
            if (callback == null) {
                throw new NullPointerException("callback argument may not be null!");
            }
            InflateEvent inflateEvent = mInflateThread.obtainEvent();
            inflateEvent.bizName = bizName;
            inflateEvent.inflater = this;
            inflateEvent.resId = resId;
            inflateEvent.parent = parent;
            inflateEvent.callback = callback;
            // put blocks the caller while ten events are already waiting. An interrupt during that
            // wait is rethrown as a RuntimeException.
            mInflateThread.enqueue(inflateEvent);
            return null;
        }

        private static class InflateThread extends Thread {
            /**
             * A single thread for the whole process, started when this class is first loaded and
             * shared by every AsyncInflater.
             */
            private static final InflateThread sInstance;

            static {
                sInstance = new InflateThread();
                sInstance.start();
            }

            public static InflateThread getInstance() {
                return sInstance;
            }

            /**
             * At most 10 requests wait at once. The pool keeps up to 10 idle events and creates
             * more on demand.
             */
            private ArrayBlockingQueue<InflateEvent> mQueue = new ArrayBlockingQueue<>(10);
            private Pools.SynchronizedPool<InflateEvent> mRequestPool = new Pools.SynchronizedPool<>(10);

            void runInner() {
                InflateEvent inflateEvent;
                try {
                    // Blocks until an event arrives. An interrupt only skips this round, because
                    // run calls runInner again.
                    inflateEvent = mQueue.take();
                } catch (InterruptedException ex) {
                    // Odd, just continue
                    Log.w(TAG, ex);
                    return;
                }
                try {
                    // Uses the BlockInflater of the AsyncInflater that queued the event, passes a
                    // null listener and never attaches to the parent.
                    inflateEvent.view = inflateEvent.inflater.mInflater.inflate(
                            inflateEvent.bizName, inflateEvent.resId, inflateEvent.parent, false, null);
                } catch (RuntimeException ex) {
                    // Retry on the UI thread
                    Log.w(TAG, "Failed to inflate resource in the background! Retrying on the UI"
                            + " thread", ex);
                }
                // Posted even after a failure. The view then stays null, which makes the handler
                // retry on its own thread.
                Message.obtain(inflateEvent.inflater.mHandler, 0, inflateEvent)
                        .sendToTarget();
            }

            @Override
            public void run() {
                // The loop never exits, so the thread runs for the life of the process.
                while (true) {
                    runInner();
                }
            }

            InflateEvent obtainEvent() {
                InflateEvent result = mRequestPool.acquire();
                return (result == null) ? new InflateEvent() : result;
            }

            void releaseEvent(InflateEvent event) {
                // bizName is left as it is. inflate sets bizName, inflater, resId, parent and
                // callback before queueing, and view starts out null.
                event.callback = null;
                event.inflater = null;
                event.parent = null;
                event.resId = 0;
                event.view = null;
                mRequestPool.release(event);
            }

            void enqueue(InflateEvent request) {
                try {
                    mQueue.put(request);
                } catch (InterruptedException e) {
                    throw new RuntimeException(
                            "Failed to enqueue async inflate request", e);
                }
            }
        }

        /**
         * A mutable record that moves from caller to background thread to handler, is used by one
         * stage at a time, and is then recycled through the pool.
         */
        private static class InflateEvent {
            AsyncInflater inflater;
            String bizName;
            ViewGroup parent;
            int resId;
            View view;
            OnInflateFinishedListener callback;

            InflateEvent() {
            }
        }
    }
}
