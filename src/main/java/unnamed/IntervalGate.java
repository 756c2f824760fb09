/*
 * Rate gate: allow() returns true at most once per interval milliseconds, 500 by default.
 */
package unnamed;

/**
 * 时间间隔捕获器
 *
 */
public class IntervalGate {
    public long interval = 500;
    public long lastTime;

    public IntervalGate() {
    }

    public IntervalGate(long interval) {
        this.interval = interval;
    }

    public boolean allow() {
        long now = System.currentTimeMillis();
        // The comparison is strict, and lastTime starts at 0, so the first call passes.
        if (now - lastTime > interval) {
            lastTime = now;
            return true;
        } else {
            return false;
        }
    }
}
