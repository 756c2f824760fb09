/*
 * Video reader for user-supplied clips whose three timing tests forward to the same-named methods
 * of the RangeGroup given at construction.
 */
package selnelio.venus.venus;

public final class UserVideoReader extends TimedVideoReader {
    public RangeGroup ranges;

    public UserVideoReader(String filepath, String srcId, RangeGroup ranges, int width, int height) {
        super(filepath, srcId, width, height);
        this.ranges = ranges;
    }

    @Override
    public boolean isTimeJustBegin(int value) {
        return ranges.isTimeJustBegin(value);
    }

    @Override
    public boolean isVisible(int value) {
        return ranges.isVisible(value);
    }

    @Override
    public boolean outOfTime(int value) {
        return ranges.outOfTime(value);
    }
}
