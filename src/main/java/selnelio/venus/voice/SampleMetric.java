/*
 * Holds the AAC encoding parameters, turns them into a muxer track with a given header, and gives
 * the byte rate used to time frames.
 */
package selnelio.venus.voice;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import selnelio.venus.helper.AudioInfo;

import java.nio.ByteBuffer;

/**
 * 音频编码器指标参数
 */
public final class SampleMetric {
    public final int bitrate;
    public final int channels;
    public final int sampleRate;

    /**
     * The defaults, also used wherever a constructor leaves a value out: 128000 bps, 2 channels,
     * 44100 Hz.
     */
    public SampleMetric() {
        this.bitrate = 128000;
        this.channels = 2;
        this.sampleRate = 44100;
    }

    public SampleMetric(int bitrate) {
        this.bitrate = bitrate;
        this.channels = 2;
        this.sampleRate = 44100;
    }

    public SampleMetric(int bitrate, int sampleRate) {
        this.bitrate = bitrate;
        this.channels = 2;
        this.sampleRate = sampleRate;
    }

    public SampleMetric(int bitrate, int sampleRate, int channels) {
        this.bitrate = bitrate;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public SampleMetric(AudioInfo meta) {
        this.bitrate = meta.bitrate;
        this.channels = meta.channels;
        this.sampleRate = meta.sampleRate;
    }

    public int createAudioTrack(MediaMuxer muxer, ByteBuffer csd0) {
        MediaFormat format = new MediaFormat();
        // csd-0 carries the header that each caller reads from its native encoder just before this
        // call.
        format.setByteBuffer("csd-0", csd0);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        // Returns the muxer's track index, which callers keep as trackId for writeSampleData.
        return muxer.addTrack(format);
    }

    public double sampleUnit() {
        // With the defaults this is 44100 * 2 * 2 = 176400, so 176400 source bytes count as one
        // second of timestamps.
        return sampleRate * channels * 2.d;
    }
}
