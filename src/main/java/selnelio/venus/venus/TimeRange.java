/*
 * Immutable frame interval with min inclusive and max exclusive, so (10, 20) is visible for
 * indexes 10 through 19.
 */
package selnelio.venus.venus;

public final class TimeRange implements Cloneable {
    public final int min;
    public final int max;

    public TimeRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean isVisible(int index) {
        return index >= min && index < max;
    }

    @Override
    public TimeRange clone() {
        TimeRange range;
        try {
            // If super.clone throws, an equal new instance is built instead.
            range = (TimeRange) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            range = new TimeRange(min, max);
        }
        return range;
    }
}
