/*
 * Time window in microseconds, built from a millisecond start and duration, that VideoReader5p
 * uses to pick which decoded frames to render.
 */
package selnelio.venus.helper;

public final class VideoRange implements Cloneable {
    public static final long TimeInfinity = 72057594037927936L;
    // 单位：us
    public final long inPoint, outPoint;

    public VideoRange() {
        this.inPoint = 0;
        this.outPoint = TimeInfinity;
    }

    public VideoRange(VideoSection section) {
        this.inPoint = section.start * 1000;
        this.outPoint = section.duration > 0 ? this.inPoint + section.duration * 1000 : TimeInfinity;
    }

    public VideoRange(long start, long duration) {
        this.inPoint = start * 1000;
        // A duration of 0 or less leaves the end open. Start 1500 with duration 2000 yields
        // 1,500,000 and 3,500,000; with duration 0 the out point is TimeInfinity.
        this.outPoint = duration > 0 ? this.inPoint + duration * 1000 : TimeInfinity;
    }

    @Override public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return new VideoRange();
    }
}
