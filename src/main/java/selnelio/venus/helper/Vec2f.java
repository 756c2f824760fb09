/*
 * A mutable two-float vector with public x and y. Every arithmetic method returns a new Vec2f and
 * leaves this one unchanged, applying the operation to each component separately. The int and
 * double constructors convert their values into the float fields.
 */
package selnelio.venus.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringHelper;

public final class Vec2f implements Cloneable {
    public float x;
    public float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2f(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public Vec2f(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Vec2f(float value) {
        this.x = this.y = value;
    }

    public Vec2f(double value) {
        this.x = this.y = (float) value;
    }

    public Vec2f(int value) {
        this.x = this.y = value;
    }

    public Vec2f(Vec2f vec2) {
        this.x = vec2.x;
        this.y = vec2.y;
    }

    /**
     * org.json optDouble returns NaN for a missing index or key, so here and in the JSONObject
     * constructor an absent component becomes NaN rather than 0.
     */
    public Vec2f(JSONArray array) {
        this.x = (float) array.optDouble(0);
        this.y = (float) array.optDouble(1);
    }

    public Vec2f(JSONObject object) {
        this.x = (float) object.optDouble("x");
        this.y = (float) object.optDouble("y");
    }
    
    public float min() {
        return Math.min(x, y);
    }

    public float max() {
        return Math.max(x, y);
    }

    public Vec2f plus(float offset) {
        return new Vec2f(x + offset, y + offset);
    }

    public Vec2f multiply(float scale) {
        return new Vec2f(x * scale, y * scale);
    }

    /**
     * Squares each component separately, so (2, -3) gives (4, 9).
     */
    public Vec2f square() {
        return new Vec2f(x * x, y * y);
    }

    /**
     * Euclidean length from the origin, so (3, 4) gives 5.
     */
    public float distance() {
        float x = this.x * this.x;
        float y = this.y * this.y;
        return (float) Math.sqrt(x + y);
    }

    public Vec2f negative() {
        return new Vec2f(-x, -y);
    }

    /**
     * Swaps the components rather than turning the vector, so (1, 2) becomes (2, 1).
     */
    public Vec2f rotate() {
        return new Vec2f(y, x);
    }

    /**
     * Float division, so a zero divisor yields infinity or NaN instead of an exception.
     */
    public Vec2f divide(float scale) {
        return new Vec2f(x / scale, y / scale);
    }

    public Vec2f subtract(Vec2f vec2) {
        return new Vec2f(x - vec2.x, y - vec2.y);
    }

    public Vec2f plus(Vec2f vec2) {
        return new Vec2f(x + vec2.x, y + vec2.y);
    }

    /**
     * Component-wise product, not a dot product, so (2, 3) times (4, 5) gives (8, 15).
     */
    public Vec2f multiply(Vec2f vec2) {
        return new Vec2f(x * vec2.x, y * vec2.y);
    }

    public Vec2f divide(Vec2f vec2) {
        return new Vec2f(x / vec2.x, y / vec2.y);
    }

    @Override
    public String toString() {
        return StringHelper.newBuilder("Vec2f [x = ")
                .append(x)
                .append(", y = ")
                .append(y)
                .append("]").toString();
    }

    @Override
    public Vec2f clone() {
        try {
            return (Vec2f) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Vec2f(this);
        }
    }
}
