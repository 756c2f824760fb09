package selnelio.venus.vision;

/**
 * Stroke of the text or of the chunk border: colour, width, and for a border its padding and
 * corner radius.
 */
public final class StrokeInfo {
    public int color;
    public float width;
    public float padding;
    public int radius;

    public StrokeInfo(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public StrokeInfo(int color, float width, float padding, int radius) {
        this.color = color;
        this.width = width;
        this.padding = padding;
        this.radius = radius;
    }
}
