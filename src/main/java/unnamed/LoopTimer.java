/*
 * Repeats a TickListener callback on a Handler every intervalMs after an initial delayMs. The
 * constructor already schedules the ticker, but the listener runs only after start sets running.
 * stop clears the flag and removes pending posts, which ends the loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LoopTimer {
    public interface TickListener {

        void next();
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    public int intervalMs = 5000;
    public int delayMs = 5000;
    public final Ticker tickRunnable = new Ticker();
    public TickListener listener;


    public LoopTimer(Handler handler, TickListener listener) {
        if (null != handler) {
            this.handler = handler;
        }
        this.listener = listener;
        this.handler.postDelayed(tickRunnable, delayMs);
    }

    public void stop() {
        tickRunnable.running = false;
        handler.removeCallbacks(tickRunnable);
    }

    public void start() {
        tickRunnable.running = true;
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, delayMs);
    }

    public final void scheduleTick(int delay) {
        handler.postDelayed(tickRunnable, delay);
    }

    /**
     * Reschedules itself on every run, even while not running, so the loop continues until stop
     * removes it.
     */
    public final class Ticker implements Runnable {
        public boolean running;

        @Override
        public void run() {
            if (running) {
                listener.next();
            }
            scheduleTick(intervalMs);
        }
    }
}
