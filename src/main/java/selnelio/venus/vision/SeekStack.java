package selnelio.venus.vision;

import java.util.ArrayDeque;

/**
 * Timestamps asked for while a seek is running: begin() marks a seek running (dropping what an
 * earlier one left), push() queues later ones, and the running seek drains them with
 * hasNext()/next() before end().
 */
public final class SeekStack {
    private final ArrayDeque<Long> timestamps = new ArrayDeque<>();
    private boolean seeking = false;

    public synchronized void begin() {
        timestamps.clear();
        seeking = true;
    }

    public synchronized boolean seeking() {
        return seeking;
    }

    public synchronized void push(long timestamp) {
        timestamps.addLast(timestamp);
    }

    public synchronized boolean hasNext() {
        return !timestamps.isEmpty();
    }

    public synchronized long next() {
        return timestamps.pollFirst();
    }

    public synchronized void end() {
        seeking = false;
    }

    /** Queues the timestamp while a seek runs (true); else marks one running (false). */
    public synchronized boolean pushOrBegin(long timestamp) {
        if (!seeking) {
            begin();
            return false;
        }
        push(timestamp);
        return true;
    }

    /** The next queued timestamp, or null once none is left, and the seek then ends. */
    public synchronized Long nextOrEnd() {
        if (!hasNext()) {
            end();
            return null;
        }
        return next();
    }
}
