/*
 * Immutable record of a template header: feature flags, output size, duration, frame rate and
 * frame count, all set once by the constructor.
 */
package selnelio.venus.venus;

/**
 * 模版的头文件信息
 */
public final class Header {
    public final int flags;
    public final int width, height;
    public final int duration, frameRate;
    public final int numFrames;

    public Header(int flags, int width, int height, int duration, int frameRate, int numFrames) {
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.frameRate = frameRate;
        this.numFrames = numFrames;
    }
}
