/*
 * Contract for the ExoPlayer-backed player. A caller sets one or more sources, attaches a surface
 * and an ExoListener, then prepares and controls playback, including volume, speed, pitch, fit
 * mode, track selection and audio attributes. prepare and start report success as a boolean.
 */
package com.selnelio.ui.custom.player.exo;

import android.view.Surface;

public interface IExoPlayer {
    void setLoopable(boolean loop);

    void setDataSource(String uri);

    /**
     * 添加播放元素
     *
     * @param uri     播放地址
     * @param startMs 开始位置
     * @param endMs   结束位置
     */
    void addDataSource(String uri, long startMs, long endMs);

    void setSurface(Surface surface);

    void setListener(ExoListener playerListener);

    boolean start();

    void pause();

    void toggle();

    void stop();

    void reset();

    void reload();

    void release();

    void setVolume(float volume);

    float getVolume();

    void setSpeed(float speed);

    void setPitch(float pitch);

    void setFitMode(boolean fit);

    boolean prepare(long seek);

    boolean isPrepared();

    boolean isPlaying();

    void seekTo(long position);

    void setTrackEnable(boolean audio, boolean video, boolean subtitle);

    long getCurrentPosition();

    void setAudioUsage(int usage);

    void setAudioType(int type);

    /**
     * 获取AudioSession
     */
    long getAudioSession();

    void setAutoStart(boolean autoStart);

    long getDuration();
}
