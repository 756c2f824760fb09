/*
 * A native AAC encoder driven step by step by the caller. Each encode call passes in a block of
 * PCM and writes any encoded output straight to the muxer. attach reads the AAC header, registers
 * the track and also sets aacUnit, so it must run before encode for the timestamps to be finite.
 * detach flushes the remaining output, writes it and frees the native object.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;
import android.util.Log;

import selnelio.venus.venus.NativeObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 基于Native的音频编码器
 */
public final class AudioEncoder extends NativeObject {
    public SampleMetric metric;
    public int trackId = -1;
    public double aacUnit;
    /**
     * Running total of srcSize over the frames written so far; it sets each frame's timestamp.
     */
    public int sampleSize;
    public ByteBuffer output;
    public EncodeResult result = new EncodeResult();
    public MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    @Override
    public native void destroy();
    
    private native void native_create(int sampleRate, int channels, int aacBitRate, float volume);
    
    private native void flushAACEncode(ByteBuffer aacAccBuffer, EncodeResult result);
    
    private native void readAACHeader(ByteBuffer csd0);
    
    private native void encodeSamples(
            ByteBuffer samplesOutBuffer,
            EncodeResult result,
            ByteBuffer pcmAccBuffer, int pcmAccBufferSize);

    public AudioEncoder(@NonNull SampleMetric metric) {
        this.metric = metric;
        // One 8192-byte direct buffer is reused for every encoded frame.
        output = ByteBuffer.allocateDirect(8192);
        // The volume is fixed at 1 here.
        native_create(metric.sampleRate, metric.channels, metric.bitrate, 1.f);
    }

    public void encode(MediaMuxer muxer, ByteBuffer pcmAccBuffer, int pcmAccBufferSize) {
        encodeSamples(output, result, pcmAccBuffer, pcmAccBufferSize);
        writeSample(muxer);
    }

    public void attach(MediaMuxer muxer) {
        ByteBuffer csd0 = ByteBuffer.allocateDirect(64);
        readAACHeader(csd0);
        aacUnit = metric.sampleUnit();
        trackId = metric.createAudioTrack(muxer, csd0);
    }

    public void detach(MediaMuxer muxer) {
        flushAACEncode(output, result);
        writeSample(muxer);
        destroy();
    }

    private void writeSample(MediaMuxer muxer) {
        int newSize = result.outSize;
        if (newSize > 0) {
            info.offset = 0;
            info.size = newSize;
            // The timestamp is taken before sampleSize grows, so the first frame lands at 0 µs.
            info.presentationTimeUs = (long) (sampleSize * 1e6 / aacUnit);
            ((Buffer) output).position(0);
            ((Buffer) output).limit(info.size);
            sampleSize += result.srcSize;
            muxer.writeSampleData(trackId, output, info);
        } else {
            Log.e("AudioEncoder", "writeSample(): no output data to write");
        }
    }
    
    public SampleMetric getSampleMetric() {
        return metric;
    }
}
