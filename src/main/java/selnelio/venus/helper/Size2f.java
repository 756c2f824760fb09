/*
 * Mutable float width and height in public fields, built from floats, ints or a Size2i. center
 * returns the midpoint, so 640x480 gives (320, 240).
 */
package selnelio.venus.helper;

public final class Size2f implements Cloneable {
    public float width;
    public float height;

    public Size2f(float width, float height) {
        this.width  = width;
        this.height = height;
    }

    public Size2f(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    public Size2f(Size2i size) {
        this.width  = size.width;
        this.height = size.height;
    }

    public Vec2f center() {
        return new Vec2f(width * 0.5f, height * 0.5f);
    }

    /**
     * Shallow field copy; the fallback builds a new instance with the same values.
     */
    @Override
    public Size2f clone() {
        try {
            return (Size2f) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Size2f(width, height);
        }
    }
}
