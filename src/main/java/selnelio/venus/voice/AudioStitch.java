/*
 * Joins several audio clips, each with its own range, volume and stretch, into one natively
 * encoded AAC track. The native object is created with metric's bitrate, and clips are queued with
 * addSection. attach then prepares the encoder, reads the AAC header into csd-0 and adds the
 * track. writeSample pulls encoded frames until none remain, and detach frees the native object.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import selnelio.venus.venus.NativeObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioStitch
        extends NativeObject implements AudioSource {
    public SampleMetric metric;
    public int trackId = -1;

    private native void native_create(int aacBitRate);

    @Override
    public native void destroy();

    public AudioStitch(@Nullable SampleMetric metric) {
        // A null metric falls back to the defaults, and that metric's bitrate is the one passed to
        // native_create.
        this.metric = (metric != null ? metric : new SampleMetric());
        native_create(this.metric.bitrate);
    }

    public native void addSection(@NonNull String audioPath,
                                  int startPoint, int endPoint,
                                  float volume, float stretch);
    
    private native boolean hasAvailableSamples();
    
    private native void prepareEncode(SampleMetric metric);

    private native void readAACHeader(ByteBuffer csd0);
    
    private native void encodeSamples(ByteBuffer pcmBuffer, EncodeResult result);

    @Override public void attach(MediaMuxer muxer) {
        // csd0 must hold the header before createAudioTrack places it in the track format.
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
            if (newSize > 0) {
                info.offset = 0;
                info.size = newSize;
                // The frame time is the source bytes already counted divided by sampleUnit(). At
                // 44100 Hz stereo, 176400 bytes before a frame put it at 1000000 µs.
                info.presentationTimeUs = (long) (sampleSize * 1e6 / aacUnit);
                sampleSize += result.srcSize;
                writeSampleInternal(muxer, pcmBuffer, info);
            }
        }
    }
}
