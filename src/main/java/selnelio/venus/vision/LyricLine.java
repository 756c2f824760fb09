package selnelio.venus.vision;

/**
 * One lyric line and the time it shows, in microseconds.
 */
public final class LyricLine {
    public String text;
    public long inPoint;
    public long outPoint;
}
