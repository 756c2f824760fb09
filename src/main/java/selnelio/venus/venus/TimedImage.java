/*
 * Editable image that TemplateEngine fetches from its client when the frame index equals min.
 */
package selnelio.venus.venus;

public final class TimedImage {
    public final int min;
    public final int max;
    public final String srcId;

    public TimedImage(int min, int max, String srcId) {
        this.min = min;
        this.max = max;
        this.srcId = srcId;
    }
}
