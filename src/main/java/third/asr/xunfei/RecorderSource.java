/*
 * Captures microphone audio with AudioRecord on the thread started by start, 32 kHz mono by
 * default. Each chunk is optionally written unchanged to the pcm file, reduced to 16-bit samples
 * at a lower rate for onRawBuffer, and passed whole to onAudioRawBuffer. Capture ends on stop,
 * cancel or a failed read, after which the recorder and file are released and onSourceExit is
 * posted.
 */
package third.asr.xunfei;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;

import java.nio.ByteBuffer;

public class RecorderSource extends CommonSource {
    private Logcat logcat = Logcat.obtain(this);

    private PcmFileWriter fileWriter;//写缓存一个pcm文件
    private int bufferSizeInBytes;
    private long startTimestamp;
    private AudioRecord mRecorder;

    public RecorderSource(Handler eventHandler) {
        super(eventHandler);

        setSampleRate(32000);
        setChannels(1);
    }

    @Override
    public void start() {
        // A listener must be set first, since every failure and data path posts to it.
        if (null == listener) {
            throw new IllegalStateException("None SourceListener");
        }

        try {
            // A failure here is reported through onSourceFailed with code -1, and the capture
            // thread is not started.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate,
                    SAMPLE_CHANNEL == channels ?
                            AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    8 == sampleBits ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);

            if (!TextUtils.isEmpty(pcmFile)) {
                fileWriter = new PcmFileWriter(pcmFile);
            }
        } catch (Exception e) {
            logcat.exception(e);
            post(() -> listener.onSourceFailed(-1, e.getLocalizedMessage()));

            return;
        }

        super.start();
    }

    @Override
    public void run() {
        try {
            // A recorder left recording by an earlier run is stopped and released before a new one
            // is created.
            if (null != mRecorder && AudioRecord.RECORDSTATE_STOPPED != mRecorder.getRecordingState()) {
                mRecorder.stop();
                mRecorder.release();
            }

            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    SAMPLE_CHANNEL == channels ?
                            AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    8 == sampleBits ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes);
            //开始录音
            mRecorder.startRecording();
        } catch (Exception e) {
            logcat.exception(e);
            post(() -> listener.onSourceFailed(-1, "录音设备未打开或权限不足"));
            internalRelease();
            return;
        }

        post(listener::onSourcePrepared);

        // 相对16k/单声道/16bit的倍数
        final int ratio = Math.max(sampleRate, SAMPLE_RATE) / SAMPLE_RATE
                * (Math.max(channels, SAMPLE_CHANNEL) / SAMPLE_CHANNEL)
                * (Math.max(sampleBits, SAMPLE_BITS) / SAMPLE_BITS);
        // ratio counts how many 16 kHz mono 16-bit frames fit in one captured frame, using integer
        // division: 32 kHz mono 16-bit gives 2, so each read asks for 1280 bytes.
        ByteBuffer buff = ByteBuffer.allocateDirect(ratio * BUFFER_LEN);
        byte[] buffer;

        startTimestamp = System.currentTimeMillis();
        duration = 0;
        // Bytes per second, e.g. 32000 × 1 × 16 / 8 = 64000, sent as the third argument of
        // onAudioRawBuffer.
        final int cacheDuration = sampleRate * channels * sampleBits / 8;
        while (!stopped && !cancelled) {
            buff.clear();
            int read = mRecorder.read(buff, buff.capacity());
            if (read <= 0) {
                post(() -> listener.onSourceFailed(read, "录音失败，请检查录音权限"));
                break;
            } else {
                buffer = new byte[read];
                buff.get(buffer, 0, read);

                // A chunk read after stop or cancel is discarded: it is neither written nor
                // posted.
                if (stopped || cancelled) {
                    break;
                } else {
                    //将录音缓存写到pcm文件中
                    if (null != fileWriter) {
                        fileWriter.write(buffer, 0, buffer.length);
                    }

                    final byte[] value;
                    if (ratio > 1 || SAMPLE_BITS != sampleBits) {
                        //对读到的数据进行采样处理
                        value = new byte[read / ratio * (8 == sampleBits ? 2 : 1)];
                        formatSample(buffer, value, ratio);
                    } else {
                        value = buffer;
                    }

                    postRawData(value, 0, value.length);
                    duration = (int) (System.currentTimeMillis() - startTimestamp);
                    postAudioRawData(buffer, sampleBits, cacheDuration);
                }
            }

            buff.position(read);
            buff.flip();
        }

        internalRelease();
    }

    private void internalRelease() {
        try {
            if (null != mRecorder) {
                try {
                    // stop can throw IllegalStateException when the recorder never started, so it
                    // is caught on its own to let release still run.
                    mRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mRecorder.release();
            }
            if (null != fileWriter) {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A cancelled capture removes its pcm file; onSourceExit is still posted, but post
            // drops it because cancelled is set.
            if (cancelled && null != fileWriter) {
                fileWriter.delete();
            }

            post(listener::onSourceExit);
        }
    }
}
