/*
 * Wraps a native converter built from the input sample rate, channel count and frame sizes.
 * swizzle passes a PCM buffer and an output buffer to native code together with a frame size, and
 * flush hands native code one final output buffer.
 */
package selnelio.venus.voice;

import android.support.annotation.NonNull;

import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

/**
 * Pcm音频-->Amr音频 转换器
 */
public final class AudioSwizzle
        extends NativeObject {
    private native void createEngine(int inSampleRate, int inChannelCount, int inFrameSize, int outFrameSize);

    public AudioSwizzle(int inSampleRate, int inChannelCount,
                        int inFrameSize,
                        int outFrameSize) {
        createEngine(inSampleRate, inChannelCount, inFrameSize, outFrameSize);
    }

    @Override
    public native void destroy();

    public native int swizzle(@NonNull ByteBuffer pcmData,
                              @NonNull ByteBuffer amrData,
                              int inputFrameSize);

    public native int flush(@NonNull ByteBuffer encodedAmrData);
}
