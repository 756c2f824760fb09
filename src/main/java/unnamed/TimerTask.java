/*
 * Renders the next frame of a FrameDrawable into its buffer and reschedules itself after the delay
 * that the decoder returns. A negative delay ends playback: nextFrameTime becomes Long.MIN_VALUE
 * and running is cleared. While the drawable is visible, running and not suspended, the task
 * removes itself from the executor and schedules itself again. On the last frame, if listeners
 * exist, it queues the loop message at the next frame time.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 定时器Task
 */
public class TimerTask extends DrawableTask {

    public TimerTask(FrameDrawable scroller) {
        super(scroller);
    }

    @Override
    public void onRun() {
        final long nextDelay = drawable.decoder.renderFrame(drawable.buffer);
        if (nextDelay >= 0) {
            //下一帧的时间点
            drawable.nextFrameTime = SystemClock.uptimeMillis() + nextDelay;
            if (drawable.isVisible() && drawable.running && !drawable.scheduleSuspended) {
                drawable.executor.remove(this);
                drawable.scheduledFuture = drawable.executor.schedule(this, nextDelay, TimeUnit.MILLISECONDS);
            }

            if (!drawable.listeners.isEmpty() && drawable.getCurrentFrameIndex() == drawable.decoder.getFrameCount() - 1) {
                drawable.handler.sendEmptyMessageAtTime(drawable.getLoopMessage(), drawable.nextFrameTime);
            }
        } else {
            drawable.nextFrameTime = Long.MIN_VALUE;
            drawable.running = false;
        }

        // Message -1 is queued at time 0, which is already due, and only when none is pending, so
        // frequent frames do not pile up duplicate messages.
        if (drawable.isVisible() && !drawable.handler.hasMessages(-1)) {
            drawable.handler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
