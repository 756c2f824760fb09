/*
 * Tracks a layer's overall frame span, [min, max), plus the sub-ranges in which it is shown.
 * Frames that fall between sub-ranges count as hidden but not yet finished.
 */
package selnelio.venus.venus;

import java.util.ArrayList;

/**
 * 时间范围组
 */
public final class RangeGroup {
    public final ArrayList<TimeRange> ranges;
    public int min = 0;
    public int max = 0;

    public RangeGroup(int inPoint, int outPoint, ArrayList<TimeRange> ranges) {
        this.min = inPoint;
        this.max = outPoint;
        this.ranges = ranges;
    }

    public boolean isTimeJustBegin(int frameIndex) {
        return frameIndex == min;
    }

    public boolean isVisible(int frameIndex) {
        for (TimeRange range : ranges) {
            // Half-open test: a range from 10 to 20 shows frames 10 through 19, and an empty list
            // is never visible.
            if (frameIndex >= range.min && frameIndex < range.max) {
                return true;
            }
        }
        return false;
    }

    public boolean outOfTime(int frameIndex) {
        return frameIndex >= max;
    }
}
