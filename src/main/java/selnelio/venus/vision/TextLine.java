package selnelio.venus.vision;

/**
 * One line of the text video: its text (or its chunks in block layout), the time it shows, and
 * the sizes the layout computes for it.
 */
public final class TextLine implements Cloneable {
    public String text;
    public String[] chunk;
    public long inPoint;
    public long outPoint;
    public boolean rotated;
    public int color;
    public float fontSize;
    public float spacing;
    public float width;
    public float height;
    public float descent;

    @Override
    public TextLine clone() {
        try {
            return (TextLine) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
