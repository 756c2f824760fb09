/*
 * Immutable source and destination spans. The two-argument form sets dstStart to 0 and dstDuration
 * equal to srcDuration, and the four-argument form takes all four values as given.
 */
package selnelio.venus.voice;

public final class AudioRange {
    public final int srcStart;
    public final int srcDuration;
    public final int dstStart;
    public final int dstDuration;

    public AudioRange(int srcStart, int srcDuration) {
        this.srcStart = srcStart;
        this.dstStart = 0;
        this.srcDuration = srcDuration;
        this.dstDuration = srcDuration;
    }

    public AudioRange(int srcStart, int srcDuration, int dstStart, int dstDuration) {
        this.srcStart = srcStart;
        this.dstStart = dstStart;
        this.srcDuration = srcDuration;
        this.dstDuration = dstDuration;
    }
}
