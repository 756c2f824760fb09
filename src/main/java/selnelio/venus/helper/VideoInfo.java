/*
 * Immutable record of a video file, holding its path, stored size, rotation, duration in ms, frame
 * rate and bitrate. It derives display size, frame count and per-frame duration from these.
 */
package selnelio.venus.helper;

import unnamed.StringHelper;

public final class VideoInfo implements Cloneable {
    public final int width;
    public final int height;
    public final int rotation;

    public final int duration; // ms
    public final int bitrate;
    public final int frameRate;

    public final String path;

    public VideoInfo(String path, int width, int height,
                     int rotation, int duration, int frameRate, int bitrate) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    @Override public VideoInfo clone() {
        try {
            // All fields are final, so the shallow copy is complete; the constructor below runs
            // only if cloning throws.
            return (VideoInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return new VideoInfo(this.path, this.width, this.height,
                this.rotation, this.duration, this.frameRate, this.bitrate);
    }

    public Size2i videoSize() {
        return new Size2i(width, height);
    }

    public Size2i displaySize() {
        // Width and height swap when rotation is not a multiple of 180: 1920x1080 at rotation 90
        // gives 1080x1920, and at 180 stays 1920x1080.
        return rotation % 180 == 0 ? new Size2i(width, height) : new Size2i(height, width);
    }

    // 得到视频的总帧数
    public int frameCount() {
        // A duration of 10000 ms at 30 fps gives round(10.0 * 30) = 300.
        return Math.round((duration / (1000.f)) * (frameRate));
    }

    // 得到每帧时长(ms)
    public int frameDuration() {
        // Integer division truncates, so 30 fps gives 33 ms, not 33.3; frameRate must not be 0, or
        // it throws ArithmeticException.
        return 1000 / frameRate;
    }

    @Override public String toString() {
        return StringHelper.appendIntString(StringHelper.newBuilder("VideoInfo [\npath = ").append(path)
                .append("\nwidth = ").append(width)
                .append("\nheight = ").append(height)
                .append("\nbitrate = ").append(bitrate)
                .append("\nduration = ").append(duration)
                .append("\nrotation = ").append(rotation)
                .append("\nframeRate = "), frameRate, "\n]");
    }
}
