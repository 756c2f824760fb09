/*
 * Records from the microphone on a worker thread and hands raw PCM chunks to notifyPcm and
 * notifyData, optionally also writing them to the file at path. startRecording sizes the buffer,
 * opens the writer, resets the stop flags and starts a thread running run. run creates and starts
 * the AudioRecord, then reads until stopRequested or cancelled is set or a read or write fails.
 * Every exit from run ends in stopRecording, which releases the recorder, closes the file, deletes
 * it when cancelled and posts onStopped.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 录音并输出PCM裸数据
 * 支持采样率，声道设置
 */
public class PcmRecorder extends RecorderBase {

    public Logger2 logger = new Logger2(PcmRecorder.class.getSimpleName());

    public RandomFileWriter fileWriter;

    /**
     * PCM缓冲区
     */
    public int bufferSize;

    public AudioRecord audioRecord;

    public long startTick;

    /**
     * Defaults are 32000 Hz mono; bitDepth comes from the base class.
     */
    public PcmRecorder(Handler handler) {
        super(handler);
        setSampleRate(32000);
        setChannels(1);
    }

    public final void stopRecording() {
        try {
            if (audioRecord != null) {
                try {
                    // AudioRecord.stop throws IllegalStateException on an uninitialised recorder,
                    // so that case is caught on its own and release still runs.
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audioRecord.release();
            }
            if (fileWriter != null) {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so a cancelled take's file is deleted and onStopped is posted
            // even if closing threw.
            if (cancelled && fileWriter != null) {
                fileWriter.deleteFile();
            }
            post(listener::onStopped);
        }
    }

    public void startRecording() {
        if (listener == null)
            throw new IllegalStateException("None SourceListener");

        try {
            // Minimum buffer size for the chosen rate, channel mask and encoding; a depth of 8
            // selects 8-bit PCM and any other depth selects 16-bit.
            bufferSize = AudioRecord.getMinBufferSize(
                    sampleRate,
                    (1 == channels) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    (8 == bitDepth) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT
            );
            if (!TextUtils.isEmpty(path)) {
                fileWriter = new RandomFileWriter(path);
            }
        } catch (Exception e) {
            logger.debugTrace(e);
            post(() -> listener.onError(-1, e.getLocalizedMessage()));
            return;
        }

        // The flags are reset only after setup succeeded and before the thread starts, so the loop
        // sees them cleared.
        cancelled = false;
        stopRequested = false;

        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // A recorder left from an earlier run is stopped and released unless it is already
            // stopped, then replaced.
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    (1 == channels) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    (8 == bitDepth) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
            );
            audioRecord.startRecording();
        } catch (Exception e) {
            logger.debugTrace(e);
            post(() -> listener.onError(-1, "录音设备未打开或权限不足"));
            // onStopped is posted after onError because the failure path also runs stopRecording.
            stopRecording();
            return;
        }

        post(listener::onStarted);

        // The read size is 640 bytes scaled by whole-number ratios to 16 kHz, mono and 16-bit. At
        // 32000 Hz mono 16-bit that is 640 * 2 = 1280 bytes; integer division makes 44100 Hz count
        // as 2.
        int buffers = 640;
        int bufferTimes = 1;

        bufferTimes *= Math.max(sampleRate, 16_000) / 16_000;
        bufferTimes *= Math.max(channels, 1) / 1;
        bufferTimes *= Math.max(bitDepth, 16) / 16;
        ByteBuffer buffer = ByteBuffer.allocateDirect(buffers * bufferTimes);

        startTick = System.currentTimeMillis();

        // Bytes per second, for example 32000 * 1 * 16 / 8 = 64000.
        int dataRate = sampleRate * channels * bitDepth / 8;

        while (!stopRequested && !cancelled) {
            ((Buffer) buffer).clear();
            int read = audioRecord.read(buffer, buffer.capacity());
            // AudioRecord.read returns negative error codes; zero or a negative value is reported
            // with that code and ends the loop.
            if (read <= 0) {
                final int tmpRead = read;
                post(() -> listener.onError(tmpRead, "录音失败，请检查录音权限"));
                break;
            }

            byte[] data = new byte[read];
            buffer.get(data, 0, read);

            // The flags are checked again after the blocking read, so data read after a stop
            // request is dropped.
            if (!stopRequested && !cancelled) {
                // PCM普通数据转存RawPCM
                if (fileWriter != null) {
                    try {
                        fileWriter.write(data, 0, data.length);
                    } catch (IOException e) {
                        logger.debugTrace(e);
                        post(() -> listener.onError(-1, e.getLocalizedMessage()));
                        break;
                    }
                }

                byte[] result;
                // The reduced chunk is the read length divided by bufferTimes, filled by resample;
                // for example 1280 bytes at 32 kHz become 640.
                if (bufferTimes > 1 || bitDepth != 16) {
                    // 要统一为16位深度
                    result = new byte[read / bufferTimes];
                    resample(data, result, bufferTimes);
                } else {
                    result = data;
                }

                notifyPcm(result, 0, result.length);

                long currTick = System.currentTimeMillis();
                // notifyData receives the full unreduced chunk together with the depth and the
                // byte rate.
                notifyData(data, bitDepth, dataRate);
            }

            ((Buffer) buffer).position(read);
            ((Buffer) buffer).flip();
        }

        stopRecording();
    }
}
