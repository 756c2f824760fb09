/*
 * Contract for a video encoder that takes rendered frames through RenderWriter and is given
 * resolution, bitrate, frame count, duration and an optional audio source before start.
 */
package selnelio.venus.helper;

import android.support.annotation.Nullable;

import selnelio.venus.voice.AudioSource;

public interface VideoEncoder extends RenderWriter {
    void start();

    boolean isWorking();

    Size2i getResolution();

    void setAudioSource(@Nullable AudioSource source);

    void setFrameCount(int frameCount);

    void setResolution(int width, int height);

    void setVideoBitrate(int bitsPerSecond);

    void setVideoDuration(long milliseconds);
}
