package selnelio.venus.vision;

import android.graphics.Typeface;

/**
 * Text attributes applied to every line: typeface, colours, shadow and stroke.
 */
public final class TextAttribute {
    public Typeface typeface;
    public int[] colorTable;
    public int colorCount;
    public ShadowInfo shadow;
    public StrokeInfo stroke;

    public void copy(TextAttribute other) {
        typeface = other.typeface;
        colorTable = other.colorTable;
        colorCount = other.colorCount;
        shadow = other.shadow;
        stroke = other.stroke;
    }
}
