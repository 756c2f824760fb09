/*
 * Copies compressed audio from an extractor to a muxer without decoding, keeping only the samples
 * inside a time range. The constructor records the extractor's current sample time as the origin
 * and seeks toward the start of the range. attach adds a track with the source format, and
 * writeSample copies samples until one reaches the end of the range. detach releases the
 * extractor.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.MediaTrack;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 基于MediaExtractor的音频拆分器
 */
public final class AudioTransfer implements AudioSource {
    public MediaExtractor demuxer;
    public long firstFrameTimestamp;
    public MediaTrack track;
    public VideoRange range;
    public int trackId = -1;

    public AudioTransfer(MediaExtractor demuxer, MediaTrack track, @NonNull VideoRange range) {
        this.track = track;
        this.range = range;
        this.demuxer = demuxer;

        // The range points are measured from this first sample time, not from zero.
        this.firstFrameTimestamp = demuxer.getSampleTime();
        Helper.seekVideoTo(demuxer, range.inPoint, firstFrameTimestamp);
    }

    public static AudioTransfer newInstance(@NonNull String audioPath,
                                            @Nullable AudioRange range) {
        MediaExtractor demuxer = new MediaExtractor();
        try {
            demuxer.setDataSource(Helper.pathAt(audioPath));
            MediaTrack track = Helper.selectAudioTrack(demuxer);
            // When there is no audio track, or the file fails to open, the extractor is released
            // and null is returned.
            if (track != null) {
                if (range != null) {
                    return new AudioTransfer(demuxer, track, new VideoRange(range.srcStart, range.srcDuration));
                } else {
                    // A null range gets VideoRange's no-argument default.
                    return new AudioTransfer(demuxer, track, new VideoRange());
                }
            } else {
                demuxer.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            demuxer.release();
        }

        return null;
    }

    @Override public void attach(MediaMuxer muxer) {
        trackId = muxer.addTrack(track.format);
    }

    @Override public void detach() {
        demuxer.release();
    }

    @Override public void writeSample(MediaMuxer muxer) {
        ByteBuffer accBuffer = ByteBuffer.allocateDirect(8192);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int sampleSize = -1;
        while ((sampleSize = demuxer.readSampleData(accBuffer, 0)) >= 0) {
            info.offset = 0;
            info.size = sampleSize;
            info.flags = demuxer.getSampleFlags();
            // The output keeps the source timestamps; only the range test uses times relative to
            // firstFrameTimestamp.
            info.presentationTimeUs = demuxer.getSampleTime();
            long clockUs = info.presentationTimeUs - firstFrameTimestamp;
            // Samples before inPoint are skipped but still advanced past. The first sample at or
            // after outPoint stops the loop without being written.
            if (clockUs >= range.inPoint) {
                if (clockUs >= range.outPoint) {
                    break;
                }
                muxer.writeSampleData(trackId, accBuffer, info);
            }
            demuxer.advance();
        }
    }
}
