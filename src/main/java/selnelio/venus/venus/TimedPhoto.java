/*
 * Template photo whose loading TemplateEngine defers until the frame index equals firstFrame, then
 * loads from filepath.
 */
package selnelio.venus.venus;

public final class TimedPhoto {
    public final int firstFrame;
    public final String srcId;
    public final String filepath;

    public TimedPhoto(int firstFrame, String srcId, String filepath) {
        this.srcId = srcId;
        this.filepath = filepath;
        this.firstFrame = firstFrame;
    }
}
