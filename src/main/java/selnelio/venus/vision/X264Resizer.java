/*
 * Native transcoder that scales to an even output size and writes to a file. Video and audio bit
 * rates and the sample rate are set at creation and can be changed by setters. encode feeds
 * frames, close ends encoding and destroy frees the object.
 */
package selnelio.venus.vision;

import android.text.TextUtils;

import selnelio.venus.helper.Helper;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class X264Resizer extends NativeObject {

    public X264Resizer(int width, int height, int videoBitRate,
                       int audioBitRate, int audioSampleRate, String filepath, String presets) {
        if (Helper.isOdd(width)) {
            throw new IllegalArgumentException("destWidth must be even number");
        }

        if (Helper.isOdd(height)) {
            throw new IllegalArgumentException("destHeight must be even number");
        }

        // TextUtils.isEmpty is true for null and for the empty string, so both throw here.
        if (TextUtils.isEmpty(filepath)) {
            throw new IllegalArgumentException("filepath must be non-null");
        }

        if (TextUtils.isEmpty(presets)) {
            throw new IllegalArgumentException("extra must be non-null");
        }

        // The presets string reaches native_create as its extra parameter, and filepath goes
        // through Helper.newFile first.
        native_create(width, height, videoBitRate, audioBitRate, audioSampleRate, Helper.newFile(filepath), presets);
    }

    private native void native_create(int destWidth, int destHeight,
                                      int videoBitRate, int audioBitRate, int audioSampleRate, String filepath, String extra);

    public native int createCodecs();

    public native void setVideoMetric(int width, int height, int rotation);

    public native void setVideoBitRate(int videoBitRate);

    public native void setAudioBitRate(int audioBitRate);

    public native void setAudioSampleRate(int audioSampleRate);

    public native void setVideoPreset(String preset);

    public native void setAudioSource(String audioSource);

    public native void setAudioChannels(int audioChannels);

    /**
     * Arguments go in as stride, width, height, unlike X264Encoder.encode, which takes width,
     * height, stride.
     */
    public native void encode(ByteBuffer pixels, int stride, int width, int height, long presetTimeUs);

    /**
     * 结束编码
     */
    public native void close();

    /**
     * 销毁对象
     */
    @Override
    public native void destroy();
}
