/*
 * Immutable pair of in and out timestamps.
 */
package selnelio.venus.vision;

public final class TimeRange {
    public final long inPoint;
    public final long outPoint;

    public TimeRange(long in, long out) {
        inPoint = in;
        outPoint = out;
    }
}
