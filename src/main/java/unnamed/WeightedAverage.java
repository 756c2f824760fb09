/*
 * Stores one latest value per weight slot and recomputes the weighted mean over all slots on each
 * update; slots never updated count as 0.
 */
package unnamed;

/**
 * 加权平均计算器
 */
public class WeightedAverage {
    public final float[] weights;
    public final float[] values;

    public WeightedAverage(float... weights) {
        this.weights = weights;
        values = new float[weights.length];
    }

    /**
     * Each weight is divided by the weight total before it multiplies its value: weights 1 and 3
     * with values 2 and 6 give 0.25 * 2 + 0.75 * 6 = 5.
     */
    public float updateAverage(int index, float currentValue) {
        values[index] = currentValue;
        float average = 0;
        float totalWeight = 0F;

        for (float w : this.weights) {
            totalWeight += w;
        }

        for (int i = 0; i < values.length; i++) {
            average += this.weights[i] / totalWeight * values[i];
        }

        return average;
    }
}
