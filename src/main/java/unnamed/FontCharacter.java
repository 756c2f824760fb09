/*
 * Holds one glyph of a font: its outline shapes, its advance width, and the family and style it
 * belongs to. Hashing uses only the character, family and style, and the static hashFor exposes
 * the same formula so a lookup key can be computed without building an instance. The constructor
 * takes a size but does not store it.
 */
package unnamed;

import android.support.annotation.RestrictTo;

import java.util.List;

/**
 * Data class representing a font character.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontCharacter {
    public final List<FontShape> shapes;
    public final char character;
    public final double width;
    public final String style;
    public final String fontFamily;

    public FontCharacter(List<FontShape> shapes, char character, double size, double width, String style,
                         String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public static int hashFor(char c, String fontFamily, String style) {
        // Seeds with the character code and then folds in family and style with factor 31; for
        // example 'A' starts at 65 and becomes 31 * 65 + familyHash. A null family or style
        // throws.
        int result = c;
        result = 31 * result + fontFamily.hashCode();
        result = 31 * result + style.hashCode();
        return result;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Uses the same formula as hashFor, so hashFor(c, family, style) matches the hash of the
        // instance built from those values.
        return hashFor(character, fontFamily, style);
    }

    public List<FontShape> getShapes() {
        return shapes;
    }
}
