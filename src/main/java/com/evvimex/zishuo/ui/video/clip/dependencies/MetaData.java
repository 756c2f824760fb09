/*
 * Holds the video and audio properties of one media source, built from the info objects Vision
 * returns, with default values when either info is null. The constructor fills the final fields
 * once, and only duration and keyPos can change afterwards. A zero frame rate falls back first to
 * the platform retriever's capture frame rate and then to 15. The helper methods derive frame
 * count, whether rotation swaps width and height, and audio presence from these stored fields.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.vision.Vision;

import java.io.Serializable;

import unnamed.FileUtils;

public class MetaData implements Cloneable, Serializable {

    //资源地址
    public final String uri;

    public int keyPos;

    //视频时长
    public int duration;

    //视频帧率
    public final int fps;

    //宽高比（按旋转后的方向计算）
    public final float ratio;

    //视频宽度
    public final int width;

    //视频高度
    public final int height;

    //视频旋转角度
    public final int rotation;

    //音频码率 bitrate = 音频码率 + 视频码率
    public final int abps, bps;

    //校验是否有音频流以及通道数
    public final int trackMask;

    //音频采样率
    public final int sampleRate, channels;

    public MetaData(String uri) {
        // Reads both infos from the source, and either may be null. The main constructor turns a
        // null info into zeroed fields.
        this(Vision.getVideoInfo(uri), Vision.getAudioInfo(uri), uri);
    }


    /**
     * 判断视频和音频信息是否都能读取
     */
    public static boolean verify(String uri) {
        // Makes its own two reads, separate from any instance, so it is true only when both infos
        // are readable.
        return Vision.getVideoInfo(uri) != null && Vision.getAudioInfo(uri) != null;
    }

    public MetaData(@Nullable VideoInfo video, @Nullable AudioInfo audio, String uri) {
        this.uri = uri;

        if (video != null) {
            this.width = video.width;
            this.height = video.height;
            this.duration = video.duration;
            this.rotation = video.rotation;

            int fps = video.frameRate;

            // The retriever is tried only for paths FileUtils accepts. A missing frame-rate value
            // makes Float.parseFloat throw, and the catch then leaves fps at zero.
            if (fps == 0) {
                if (FileUtils.areValidPaths(uri)) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(uri);
                        // Flooring drops the fraction, so a capture rate of "29.97" becomes 29.
                        fps = (int) Math.floor(Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Released in finally so the retriever is freed whether or not reading
                        // succeeded.
                        try { retriever.release(); } catch (Exception ignored) { }
                    }
                }

                if (fps == 0) fps = 15;
            }

            this.fps = fps;
            // The ratio is taken in display orientation. For example, 1920x1080 at rotation 0
            // gives 1.78, while at 90 or 270 it gives 1080/1920 = 0.5625.
            this.ratio = this.rotation % 180 == 0 ?
                    this.width * 1.0f / this.height :
                    this.height * 1.0f / this.width;

        } else {
            this.rotation = 0;
            this.duration = 0;
            this.height = 0;
            this.width = 0;
            this.ratio = 1.0f;
            this.fps = 15;

        }


        if (audio != null) {
            // Channel count doubles as the audio-track marker, and non-positive counts become 0.
            this.trackMask = audio.channels > 0 ? audio.channels : 0;
            // The total bitrate sums video and audio. Without video info only the audio bitrate
            // counts.
            this.bps = (video != null ? video.bitrate : 0) + audio.bitrate;
            this.abps = audio.bitrate;
            this.sampleRate = audio.sampleRate;
            this.channels = audio.channels;
        } else {
            this.trackMask = 0;
            this.bps = 0;
            this.abps = 0;
            this.sampleRate = 0;
            this.channels = 0;
        }
    }

    /**
     * 拷贝 MetaData
     */
    @Override
    public MetaData clone() {
        try {
            // Field-by-field copy. All fields are primitives or an immutable String, so the copy
            // shares nothing that can change.
            return (MetaData) super.clone();
        } catch (CloneNotSupportedException e) {
            return new MetaData(null, null, uri);
        }
    }

    public boolean available() {
        // An audio-only source with zero total bitrate still counts, as long as duration is
        // positive and abps is above zero.
        return this.duration > 0 && (this.bps > 0 || this.abps > 0);
    }

    /**
     * 获取视频的frameCount
     */
    public int getFrameCount() {
        // Duration is in milliseconds. For example, 10000 ms at 30 fps gives 300, and 1500 ms at
        // 15 fps gives 22.5, which rounds to 23.
        return Math.round(this.duration / 1000f * this.fps);
    }

    public int getKeyPos() {
        return keyPos;
    }

    public void setKeyPos(int keyPos) {
        this.keyPos = keyPos;
    }

    /**
     * 判断是否有音频流
     */
    public boolean hasAudioTrack() {
        return this.trackMask > 0;
    }

    /**
     * 判断宽高是否因旋转而互换
     */
    public boolean isAspectReversed() {
        // True for 90 and 270, false for 0 and 180.
        return (this.rotation % 180) == 90;
    }
}
