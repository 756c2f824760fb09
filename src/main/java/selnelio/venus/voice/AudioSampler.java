/*
 * A thin wrapper over a native audio engine created with a sample rate and channel count. Saving,
 * swizzling, reading and counting samples are all native calls on that engine.
 */
package selnelio.venus.voice;

import selnelio.venus.venus.NativeObject;

public final class AudioSampler
        extends NativeObject {

    public AudioSampler(int sampleRate, int channelCount) {
        createEngine(sampleRate, channelCount);
    }

    @Override
    public native void destroy();
    
    private native void createEngine(int sampleRate, int channelCount);

    /**
     * 解码原始音频数据到指定的本地文件
     */
    public native void save2pcm(String path);

    public native void save2wav(String path);
    
    public native void swizzle(String path, long begin, long duration);

    public native int read(byte[] buffer, int size);

    /**
     * @return 总采样点数
     */
    public native int getSampleSize();
}
