/*
 * Copies bitrate, duration, channel count and sample rate from an AudioInfo into final fields,
 * next to the source path. The AudioInfo must not be null, since every field is read from it.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import selnelio.venus.helper.AudioInfo;

import java.io.Serializable;

public class MusicMetaData implements Cloneable, Serializable {

    //音频码率
    public final int bitrate;

    //音频时长
    public final int duration;

    //音频声道数
    public final int channels;

    //音频采样率
    public final int sampleRate;

    /**
     * Source path of the audio, stored as given.
     */
    public final String src;

    public MusicMetaData(AudioInfo audioInfo, String src) {
        this.bitrate = audioInfo.bitrate;
        this.duration = audioInfo.duration;
        this.channels = audioInfo.channels;
        this.sampleRate = audioInfo.sampleRate;
        this.src = src;
    }
}
