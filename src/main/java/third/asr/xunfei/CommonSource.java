/*
 * Base for audio sources: it stores format settings (16 kHz, mono, 16-bit by default), runs the
 * subclass's run method on a new thread at each start, and posts listener callbacks to
 * eventHandler's thread. stop and cancel only set volatile flags that the running loop polls.
 * formatSample and convert turn captured audio into 16-bit samples, dropping samples when the rate
 * is higher.
 */
package third.asr.xunfei;

import android.os.Handler;

abstract class CommonSource implements AudioSource, Runnable {

    static final int SAMPLE_RATE = 16000;
    static final int SAMPLE_CHANNEL = 1;
    static final int SAMPLE_BITS = 16;
    /**
     * 640 bytes is 20 ms of 16 kHz mono 16-bit audio, which runs at 32000 bytes per second.
     */
    static final int BUFFER_LEN = 640;

    protected final Handler eventHandler;
    protected String pcmFile;
    protected int sampleRate = SAMPLE_RATE;
    protected int channels = SAMPLE_CHANNEL;
    protected int sampleBits = SAMPLE_BITS;
    protected SourceListener listener;
    /**
     * Volatile because the caller's thread sets them while the capture thread reads them.
     */
    protected volatile boolean stopped, cancelled;
    /**
     * Milliseconds, set by the subclass as capture runs.
     */
    protected int duration;

    public CommonSource(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void setPcmFile(String pcmFile) {
        this.pcmFile = pcmFile;
    }

    @Override
    public String getPcmFile() {
        return pcmFile;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public void setChannels(int channels) {
        this.channels = channels;
    }

    @Override
    public void setSampleBits(int sampleBits) {
        this.sampleBits = sampleBits;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannels() {
        return channels;
    }

    @Override
    public int getSampleBits() {
        return sampleBits;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setListener(SourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Both flags are cleared before the thread starts, so a source can start again after stop
        // or cancel.
        cancelled = false;
        stopped = false;
        new Thread(this).start();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void release() {

    }

    /**
     * Once cancel has been called every later event is dropped, including the final onSourceExit,
     * so a cancelled source goes silent.
     */
    void post(Runnable runnable) {
        if (!cancelled) {
            eventHandler.post(runnable);
        }
    }

    void postRawData(byte[] data, int position, int len) {
        post(() -> {
            // The listener is read when the event runs on the handler thread, not when it was
            // posted.
            final SourceListener listener = this.listener;
            if (null != listener) {
                listener.onRawBuffer(data, position, len);
            }
        });
    }

    void postAudioRawData(byte[] data, int sampleBits, int sampleRate) {
        post(() -> {
            final SourceListener listener = this.listener;
            if (null != listener) {
                listener.onAudioRawBuffer(data, sampleBits, sampleRate);
            }
        });
    }

    /**
     * Keeps the first sample of every group of multiple samples and writes each one as 2 bytes.
     * Like the caller's ratio, multiple counts a 32-bit sample twice, so it steps 2 × multiple bytes.
     * Example: multiple 2 with 16-bit input steps 4 bytes at a time, so 1280 input bytes give 640
     * output bytes.
     */
    void formatSample(byte[] input, byte[] output, int multiple) {
        final int lengthPerSample = sampleBits / 8;//一个sample的大小
        final byte[] sample = new byte[lengthPerSample];
        final byte[] value = new byte[2];
        int j = 0;

        // Stops when less than one full sample is left in input or output has no room for another
        // 2-byte pair.
        for (int i = 0; i <= input.length - lengthPerSample && j < output.length - 1; i = i + Math.min(lengthPerSample, 2) * multiple, j = j + 2) {
            System.arraycopy(input, i, sample, 0, lengthPerSample);
            convert(sample, value);

            output[j] = value[0];
            output[j + 1] = value[1];
        }
    }

    /**
     * Rescales one little-endian signed sample to another width by the ratio of their maximum
     * values, taking the sign from the last byte. Example: a 1-byte sample 64 becomes round(64 /
     * 127 × 32767) = 16513. Equal lengths are copied unchanged, and odd lengths above 1 are
     * rejected.
     */
    private void convert(byte[] sample, byte[] value) {
        if ((sample.length > 1 && 0 != (sample.length & 1)) ||
                (value.length > 1 && 0 != (value.length & 1))) {
            throw new IllegalArgumentException("参数长度不合法: Array length: " + sample.length + ", " + value.length);
        }

        if(sample.length == value.length) {
            System.arraycopy(sample, 0, value, 0, value.length);
            return;
        }

        long longSrc = 0;
        final long bitSrc = sample.length == 1 ? 127 : sample.length == 2 ?
                32767 : sample.length == 4 ? 2147483647 : Long.MAX_VALUE;
        final long bitDst = value.length == 1 ? 127 : value.length == 2 ?
                32767 : value.length == 4 ? 2147483647 : Long.MAX_VALUE;
        for (int i = 0; i < sample.length; i++) {
            longSrc |= (i == sample.length - 1 ? (long) sample[i] : (sample[i] & 0xFFL)) << (i * 8);
        }
        // Computed in float, so wide samples lose low bits; the result is clamped at the target's
        // minimum, e.g. -32768 for 2 bytes.
        final long longDst = Math.max(-bitDst - 1, Math.round(longSrc * 1.f / bitSrc * bitDst));
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) (longDst >> (i * 8));
        }
    }
}
