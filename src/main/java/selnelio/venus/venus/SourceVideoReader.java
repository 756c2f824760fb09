/*
 * Binds a timed video reader to one TimeRange and answers every timing query from that range
 * alone. Time begins exactly at its min, ends at or past its max, and visibility is delegated to
 * the range.
 */
package selnelio.venus.venus;

/**
 * 按时间范围读取的视频源
 */
public final class SourceVideoReader extends TimedVideoReader {
    /**
     * 视频在时间轴上的可见范围
     */
    public final TimeRange range;

    public SourceVideoReader(String filepath, TimeRange range, String srcId, int width, int height) {
        super(filepath, srcId, width, height);
        this.range = range;
    }

    @Override
    public boolean isTimeJustBegin(int frameIndex) {
        return range.min == frameIndex;
    }

    @Override
    public boolean isVisible(int frameIndex) {
        return range.isVisible(frameIndex);
    }

    @Override
    public boolean outOfTime(int frameIndex) {
        return frameIndex >= range.max;
    }
}
