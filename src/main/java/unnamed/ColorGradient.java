/*
 * Holds parallel arrays of stop positions and packed int colors, and can overwrite its own stops
 * in place with a blend of two other gradients of equal length, so one instance can be refilled on
 * every step.
 */
package unnamed;

public class ColorGradient {

    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getColorCount() {
        return colors.length;
    }

    /**
     * Writes into this instance's arrays, which are the same array objects that getColors and
     * getPositions return, so callers holding them see the new values. Stop i is blended on its
     * own: its position through MathUtils.lerp and its color through ColorLerp.evaluate, both with
     * the same amount.
     */
    public void interpolate(ColorGradient start, ColorGradient end, float amount) {
        if (start.colors.length != end.colors.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" +
                    start.colors.length + " vs " + end.colors.length + ")");
        }

        for (int i = 0; i < start.colors.length; i++) {
            positions[i] = MathUtils.lerp(start.positions[i], end.positions[i], amount);
            colors[i] = ColorLerp.evaluate(amount, start.colors[i], end.colors[i]);
        }
    }
}
