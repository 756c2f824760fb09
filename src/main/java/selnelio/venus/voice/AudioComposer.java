/*
 * Builds an AAC audio track natively, from either a fixed time or an asset clip, and writes it
 * into a MediaMuxer. attach sizes the encoder with metric, copies the native AAC header into csd-0
 * and registers the track. writeSample then pulls encoded frames until the native side has none
 * left, and stamps each frame from a running count of source bytes. detach frees the native
 * object, so the three calls run in that order, as AudioWriter runs them.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.venus.NativeObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * AAC音频合成器, 时间轴模式
 */
public final class AudioComposer
        extends NativeObject implements AudioSource {
    
    /**
     * Muxer track index; it stays -1 until attach registers the track.
     */
    public int trackId = -1;
    public SampleMetric metric = new SampleMetric();

    public AudioComposer(int time) {
        createWithTime(time);
    }

    @Override
    public native void destroy();
    
    private native void createWithTime(int duration);
    
    private native void createWithPath(String assetPath,
                                       int startPoint, int endPoint,
                                       float volume);

    public AudioComposer(@NonNull String assetPath) {
        // The shorter constructors pass AudioRange(0, 0) and a volume of 1 through to the
        // four-argument form.
        this(assetPath, new AudioRange(0, 0), 1.f);
    }

    public AudioComposer(@NonNull String assetPath, float volume) {
        this(assetPath, new AudioRange(0, 0), volume);
    }

    public AudioComposer(@NonNull String assetPath, @NonNull AudioRange range) {
        this(assetPath, range, 1.f);
    }

    public AudioComposer(@NonNull String assetPath, @NonNull
            AudioRange range, float volume) {
        // The asset path goes through Helper.pathAt before the native call, and the range's
        // srcStart and srcDuration fill the startPoint and endPoint parameters.
        String path = Helper.pathAt(assetPath);
        createWithPath(path,
                range.srcStart, range.srcDuration,
                volume);
    }


    public native void addSection(@NonNull String assetPath,
                                  @NonNull AudioRange range,
                                  @NonNull SampleKernel kernel);
    
    private native boolean hasAvailableSamples();
    
    private native void prepareEncode(SampleMetric metric);
    
    private native void readAACHeader(ByteBuffer csd0);
    
    private native void encodeSamples(ByteBuffer pcmBuffer, EncodeResult result);

    @Override public void attach(MediaMuxer muxer) {
        // readAACHeader fills csd0, and createAudioTrack then sets it as the format's csd-0, so
        // the header must be read before the track is added.
        ByteBuffer csd0 = ByteBuffer.allocateDirect(64);
        prepareEncode(metric);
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
        // The position and limit bound the buffer to offset..offset+size, so the muxer reads only
        // the bytes the encoder produced.
        muxer.writeSampleData(trackId, pcmBuffer, info);
    }

    @Override public void writeSample(MediaMuxer muxer) {
        double aacUnit = metric.sampleUnit();
        EncodeResult result = new EncodeResult();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long sampleSize = 0; int newSize = 0;
        ByteBuffer pcmBuffer = ByteBuffer.allocateDirect(2048);
        while (hasAvailableSamples()) {
            encodeSamples(pcmBuffer, result);
            newSize = result.outSize;
            // A call that produces no output also adds nothing to sampleSize, because srcSize is
            // added only inside this branch.
            if (newSize > 0) {
                info.offset = 0;
                info.size = newSize;
                // The stamp uses the source bytes counted before this frame, so the first frame
                // lands at 0 µs. With the default metric (unit 176400), a prior total of 4096
                // bytes gives 23219 µs.
                info.presentationTimeUs = (long) (sampleSize * 1e6 / aacUnit);
                sampleSize += result.srcSize;
                writeSampleInternal(muxer, pcmBuffer, info);
            }
        }
    }
}
