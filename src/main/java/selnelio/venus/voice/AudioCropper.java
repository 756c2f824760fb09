/*
 * Crops an audio file to a range, applies volume and stretch natively, and encodes the result to
 * AAC for a MediaMuxer. The constructor opens the file, then sets the kernel, then the range.
 * attach prepares the encoder with metric's bitrate and the optional wavPath, reads the AAC header
 * into csd-0 and adds the track. writeSample loops while native samples remain and times each
 * frame from a running count of source bytes. detach frees the native object.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import selnelio.venus.helper.Helper;
import selnelio.venus.venus.NativeObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioCropper
        extends NativeObject implements AudioSource {
    public SampleMetric metric;
    public int trackId = -1;
    /**
     * Null by default. attach passes it to prepareEncode, so setWavPath takes effect only if it is
     * called before attach.
     */
    public String wavPath = null;

    private native void createInstance(String path);
    
    @Override
    public native void destroy();

    public AudioCropper(@NonNull String audioPath) {
        this(audioPath, new AudioRange(0, 0));
    }

    public AudioCropper(@NonNull String audioPath, @NonNull AudioRange range) {
        this(audioPath, range, new SampleKernel(), new SampleMetric());
    }

    public AudioCropper(@NonNull String audioPath,
                        @NonNull AudioRange range,
                        @NonNull SampleKernel kernel) {
        this(audioPath, range, kernel, new SampleMetric());
    }

    public AudioCropper(@NonNull String audioPath,
                        @NonNull AudioRange range,
                        @NonNull SampleKernel kernel,
                        @Nullable SampleMetric metric) {
        // A null metric falls back to 128000 bps, 2 channels and 44100 Hz.
        this.metric = (metric != null ? metric : new SampleMetric());
        createInstance(Helper.pathAt(audioPath));
        // The kernel and then the range are set right after the native instance is created, before
        // any encoding call.
        makeAACKernel(kernel.volume, kernel.stretch);
        setAudioRange(range.srcStart, range.srcDuration);
    }

    private native void setAudioRange(int startPoint, int endPoint);
    
    private native void makeAACKernel(float volume, float stretch);
    
    private native boolean hasAvailableSamples();

    private native void prepareEncode(SampleMetric metric, int aacBitRate, String wavPath);

    private native void readAACHeader(ByteBuffer csd0);
    
    private native void encodeSamples(ByteBuffer pcmBuffer, EncodeResult result);

    public void setWavPath(String path) {
        wavPath = path;
    }

    @Override public void attach(MediaMuxer muxer) {
        ByteBuffer csd0 = ByteBuffer.allocateDirect(64);
        // metric.bitrate is passed as its own argument, alongside the metric object itself.
        prepareEncode(metric, metric.bitrate, wavPath);
        readAACHeader(csd0);
        trackId = metric.createAudioTrack(muxer, csd0);
    }

    @Override public void detach() {
        destroy();
    }

    private void writeSampleInternal(MediaMuxer muxer,
                                     ByteBuffer pcmBuffer,
                                     MediaCodec.BufferInfo info) {
        ((Buffer) pcmBuffer).position(info.offset);
        ((Buffer) pcmBuffer).limit(info.offset + info.size);
        // The buffer is limited to this frame's encoded bytes before it is handed to the muxer.
        muxer.writeSampleData(trackId, pcmBuffer, info);
    }
    
    @Override public void writeSample(MediaMuxer muxer) {
        double aacUnit = metric.sampleUnit();
        EncodeResult result = new EncodeResult();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long sampleSize = 0; int newSize = 0;
        // This buffer holds 4096 bytes, against 2048 in AudioComposer and AudioStitch.
        ByteBuffer pcmBuffer = ByteBuffer.allocateDirect(4096);
        while (hasAvailableSamples()) {
            encodeSamples(pcmBuffer, result);
            newSize = result.outSize;
            if (newSize > 0) {
                info.offset = 0;
                info.size = newSize;
                // The timestamp is the source bytes before this frame divided by
                // metric.sampleUnit(), in microseconds. For example, 88200 bytes at the default
                // unit of 176400 gives 500000 µs.
                info.presentationTimeUs = (long) (sampleSize * 1e6 / aacUnit);
                sampleSize += result.srcSize;
                writeSampleInternal(muxer, pcmBuffer, info);
            }
        }
    }
}
