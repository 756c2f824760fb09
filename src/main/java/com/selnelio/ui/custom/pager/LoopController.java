/*
 * Repeats a callback on a Handler, by default on the main looper. The constructor immediately
 * posts the task after the current delay. The task then reposts itself every interval, but calls
 * next only after start. pause clears the flag and removes the pending post, which stops the
 * cycle. Times are in milliseconds.
 */
package com.selnelio.ui.custom.pager;

import android.os.Handler;
import android.os.Looper;

final class LoopController {
    LoopController(Handler handler, LoopCallback callback) {
        if (null != handler) {
            this.handler = handler;
        }

        this.callback = callback;
        // Field initializers have already run here, so task exists and delay is 5000; a later
        // setDelay only affects start.
        this.handler.postDelayed(task, delay);
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private final LoopTask task = new LoopTask();
    private LoopCallback callback;
    /**
     * 循环间隔
     */
    private int interval = 5 * 1000;
    /**
     * 启动的延迟
     */
    private int delay = 5 * 1000;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void start() {
        task.started = true;
        // Removing any pending post first keeps a single task chain when start is called
        // repeatedly.
        handler.removeCallbacks(task);
        nextLoop(delay);
    }

    public void pause() {
        task.started = false;
        handler.removeCallbacks(task);
    }

    private void nextLoop(int interval) {
        handler.postDelayed(task, interval);
    }

    private final class LoopTask implements Runnable {
        private boolean started;

        @Override
        public void run() {
            if (started) {
                callback.next();
            }
            // Reposting happens whether or not started is set, and interval is read each time, so
            // setInterval applies from the next tick.
            nextLoop(interval);
        }
    }

    interface LoopCallback {
        void next();
    }
}
