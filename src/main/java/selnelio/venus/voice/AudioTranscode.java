/*
 * Re-encodes an audio asset to AAC at a chosen bitrate and writes it into a MediaMuxer. The native
 * instance is opened first. attach then prepares the encoder with the metric, reads the AAC header
 * into csd-0 and adds the track. writeSample drains encoded frames while native samples remain,
 * and detach frees the native object.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import selnelio.venus.venus.NativeObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioTranscode extends NativeObject implements AudioSource {

    public SampleMetric metric;
    public int trackId = -1;

    public AudioTranscode(String audioAsset, int bitRate) {
        createInstance(audioAsset);
        // Only the bitrate is chosen here. Channels stay at 2 and the sample rate at 44100, which
        // also fixes sampleUnit at 176400.
        metric = new SampleMetric(bitRate);
    }

    @Override
    public native void destroy();
    
    private native void createInstance(String audioAsset);
    
    private native boolean hasAvailableSamples();
    
    private native void prepareEncode(SampleMetric metric, int aacBitRate);
    
    private native void readAACHeader(ByteBuffer csd0);
    
    private native void encodeSamples(ByteBuffer pcmBuffer, EncodeResult result);

    @Override public void attach(MediaMuxer muxer) {
        ByteBuffer csd0 = ByteBuffer.allocateDirect(64);
        prepareEncode(metric, metric.bitrate);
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
        // The buffer's position and limit bracket exactly this frame's encoded bytes.
        muxer.writeSampleData(trackId, pcmBuffer, info);
    }

    @Override public void writeSample(MediaMuxer muxer) {
        double aacUnit = metric.sampleUnit();
        EncodeResult result = new EncodeResult();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long sampleSize = 0; int newSize = 0;
        ByteBuffer pcmBuffer = ByteBuffer.allocateDirect(4096);
        while (hasAvailableSamples()) {
            encodeSamples(pcmBuffer, result);
            newSize = result.outSize;
            if (newSize > 0) {
                info.offset = 0;
                info.size = newSize;
                // sampleSize is read before this frame's srcSize is added, so each stamp marks the
                // start of its frame.
                info.presentationTimeUs = (long) (sampleSize * 1e6 / aacUnit);
                sampleSize += result.srcSize;
                writeSampleInternal(muxer, pcmBuffer, info);
            }
        }
    }
}
