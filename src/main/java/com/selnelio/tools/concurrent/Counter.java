/*
 * Steps an integer from start toward end by step, one step every intervalMs, by posting itself on
 * a Handler (the main looper by default), so listener calls run on that handler's thread. start()
 * runs the first step at once. Each step reports the current value and reschedules until the value
 * reaches or passes end; end() then reports end and calls complete(). pause() and cancel() remove
 * the pending step.
 */
package com.selnelio.tools.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class Counter {

    private int start, end, step, current, intervalMs;
    private boolean paused, finished, canceled;
    private Handler handler;
    private final Listener listener;
    private Object tag;

    private final Runnable action = this::next;

    public static Counter create(int start, int end, int step, int intervalMs,
                                 Listener listener) {
        return create(new Handler(Looper.getMainLooper()),
                start, end, step, intervalMs, listener);
    }

    public static Counter create(Handler handler, int start, int end,
                                 int step, int intervalMs, Listener listener) {
        return create(handler, start, end, step, intervalMs, listener, null);
    }

    public static Counter create(Handler handler, int start, int end, int step,
                                 int intervalMs, Listener listener, Object tag) {
        return new Counter(handler, start, end, step, intervalMs, listener, tag);
    }

    private Counter(Handler handler, int start, int end, int step, int intervalMs,
                    Listener listener, Object tag) {
        this.handler = handler;
        this.listener = listener;
        this.start = start;
        this.step = step;
        this.end = end;
        this.intervalMs = intervalMs;
        this.current = start;
        this.tag = tag;

        // A non-negative product means start is already at or beyond end in the step's direction,
        // or step is zero. For example, start 10, end 0, step 1 gives 10, so complete() fires
        // inside the constructor, before create returns.
        if ((start - end) * step >= 0) {
            finished = true;
            listener.complete();
        }
    }

    public Counter start() {
        // After pause(), calling start() runs a step at once, reporting the already-advanced value
        // without waiting an interval.
        paused = false;
        next();
        return this;
    }

    public Counter pause() {
        handler.removeCallbacks(action);
        paused = true;
        return this;
    }

    public Counter cancel(boolean complete) {
        handler.removeCallbacks(action);
        // finished stays false, so a later end() still reports end and calls complete().
        canceled = true;

        if (complete && !finished) {
            listener.complete();
        }

        return this;
    }

    public Counter end() {
        if (!finished) {
            finished = true;
            listener.update(end);
            listener.complete();
        }

        return this;
    }

    public boolean isRunning() {
        return !finished && !paused && !canceled && (current - end) * step < 0;
    }

    public int getCurrent() {
        return current;
    }

    public Object getTag() {
        return tag;
    }

    private void next() {
        if (!finished) {
            if ((current - end) * step < 0) {
                // The start value itself is not reported: with start 0, end 6, step 2 the listener
                // sees 2 and 4, then 6 from end(), then complete().
                if (current != start) {
                    listener.update(current);
                }

                if (!canceled) {
                    current += step;
                    if (!paused) {
                        handler.postDelayed(action, intervalMs);
                    }
                }
            } else {
                end();
            }
        }
    }

    public interface Listener {
        void update(int current);

        void complete();
    }

}
