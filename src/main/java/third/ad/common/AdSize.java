/*
 * Pair of a width and a height of any Number type; ratio divides them as floats, so 16 by 9 gives
 * about 1.78.
 */
package third.ad.common;

public class AdSize<T extends Number> {

    public final T width;
    public final T height;

    public AdSize(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public float ratio() {
        return width.floatValue() / height.floatValue();
    }

}
