/*
 * Holds one clip's placement on an output: source path, playback speed, trim window and 2D
 * transform. The source's metadata is read once, in the constructor. normalize() validates and
 * bounds the trim and must run before outPoint() is trusted.
 */
package selnelio.venus.helper;

import selnelio.venus.vision.Vision;

public final class VideoSection {
    /**
     * 视频路径
     */
    public String filepath;
    /**
     * 视频信息
     */
    public final VideoInfo videoInfo;
    /**
     * 倍速
     */
    public float stretch = 1;
    /**
     * 视频开始时间
     */
    public long start;
    /**
     * 视频长度
     */
    public long duration;
    /**
     * 视频缩放模式
     */
    public int scaleMode;
    /**
     * 旋转角度
     */
    public float angle = 0;
    /**
     * 缩放
     */
    public float scale = 1;
    /**
     * 水平偏移
     */
    public float offsetX = 0;
    /**
     * 垂直偏移
     */
    public float offsetY = 0;
    /**
     * 首帧路径
     */
    public String thumbPath;

    public VideoSection(String inputPath, int scaleMode) {
        this.filepath = inputPath;
        this.scaleMode = scaleMode;
        this.videoInfo = Vision.getVideoInfo(inputPath);
    }

    public void normalize() {
        // A zero scale would collapse the transform, so it is rejected before any trim is
        // adjusted.
        if (scale == 0) {
            throw new IllegalArgumentException("scale of transform is 0");
        }
        this.start = Helper.clamp(start, 0L, videoInfo.duration);
        this.duration = Helper.upper(duration, VideoRange.TimeInfinity);

        // This check runs after start is bounded, so it fails whenever start lands at or past the
        // end of the source.
        if (start >= videoInfo.duration) {
            throw new IllegalArgumentException("start >= duration");
        }
    }

    /**
     * End of the trim window, in the same unit as start; both terms are bounded only after
     * normalize().
     */
    public long outPoint() {
        return start + duration;
    }
}
