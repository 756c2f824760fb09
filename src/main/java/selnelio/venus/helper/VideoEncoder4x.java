/*
 * Encodes frames drawn onto a MediaCodec input surface into H.264 and muxes them, together with
 * audio from the agent, into an MP4 file. All codec and muxer work runs on the handler's looper:
 * start posts creation, each frameAvailable posts a drain of whatever output is ready, and
 * frameCompleted posts a flush that sends end-of-stream, drains everything, releases codec and
 * muxer and reports completion or cancellation before quitting the looper. The mutex lets
 * frameCompleted wait on the caller's thread until the flush opens it or one second passes.
 * Resolution must be set before start; bitrate is read at creation, frame count and duration when
 * progress is reported.
 */
package selnelio.venus.helper;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioSourceAgent;

import java.nio.ByteBuffer;

import unnamed.StringHelper;

public final class VideoEncoder4x implements VideoEncoder, Handler.Callback {
    /**
     * Message codes dispatched by handleMessage.
     */
    public static final int what_msg_encode = 100;
    public static final int what_msg_start = 102;
    public static final int what_msg_flush = 103;

    public IMakerClient client;
    public VideoRenderer renderer;
    public Handler handler;
    public Size2i size;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    public final Mutex mutex = new Mutex();
    public final MediaCodec.BufferInfo bufInfo = new MediaCodec.BufferInfo();
    public final AudioSourceAgent asAgent = new AudioSourceAgent();

    /**
     * Default 8,000,000 bps, replaced by setVideoBitrate; read only when the encoder is created.
     */
    public int bitrate = 8000_000;
    /**
     * -1 until the first output format change adds the video track to the muxer.
     */
    public int trackIndex = -1;
    public int frameIndex = 0;
    //输入帧(无音频)总数量
    public int frameCount = 1;
    //输入的视频长度(单位us)
    public long durationUs = 1L;
    /**
     * Cleared on creation failure, on drain failure and by frameCompleted; frameAvailable posts no
     * work while it is false.
     */
    public boolean working = true;
    public String filepath;

    public VideoEncoder4x(@NonNull IMakerClient client, @NonNull VideoRenderer renderer, @NonNull String filepath) {
        this.client = client;
        this.renderer = renderer;
        this.filepath = Helper.newFile(filepath);
        // Passing this as the callback routes every message to handleMessage on the handler's
        // looper; quitting that looper ends all further message handling.
        this.handler = Helper.newHandler("VideoEncoder4x", this);
    }

    /**
     * The muxer is created first, then the encoder is configured for surface input at 30 fps with
     * a key frame every second; the input surface is created after configure and before start, as
     * MediaCodec requires, and the renderer receives it only after the codec has started.
     */
    private void create_encoder_internal() throws Exception {
        Log.e("VideoEncoder4x", "start create_encoder_internal()");
        muxer = new MediaMuxer(filepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.width, size.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        Log.e("VideoEncoder4x", "output format: " + format.toString());

        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = encoder.createInputSurface();
        working = true;
        encoder.start();
        Log.e("VideoEncoder4x", "create_encoder_internal() success");
        //创建离屏渲染
        renderer.createGLRenderer(surface);
    }

    /**
     * On success the client is told the encoder started; on failure the partly built codec and
     * muxer are released, the looper quits so no later message runs, and the client gets the
     * exception.
     */
    private void create_internal() {
        try {
            create_encoder_internal();
            client.makeStarted();
        } catch (Exception e) {
            working = false;
            e.printStackTrace();
            Log.e("VideoEncoder4x", "create_encoder_internal() fail");
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            handler.getLooper().quit();
            client.makeException(e);
        }
    }

    /**
     * Dequeues with a timeout while working. Codec-config buffers get size 0 so they are released
     * unwritten; the muxer gets that data through addTrack instead. The loop continues past a
     * negative index only on a format change, which adds the track, attaches audio and starts the
     * muxer; any other negative index ends this drain, leaving later output for the next
     * frameAvailable or the flush.
     */
    private void drain_next_frame() {
        ByteBuffer[] bufArr = encoder.getOutputBuffers();
        while (working) {
            int outputIndex = encoder.dequeueOutputBuffer(bufInfo, Helper.kTIMEOUT_USEC);
            if (outputIndex >= 0) {
                if ((bufInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.e("VideoEncoder4x", "ignoring BUFFER_FLAG_CODEC_CONFIG ");
                    bufInfo.size = 0;
                }
                if (bufInfo.size != 0) {
                    write_frame(bufArr[outputIndex], bufInfo);
                }
                encoder.releaseOutputBuffer(outputIndex, false);
                continue;
            }
            if (outputIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                break;
            }
            MediaFormat format = encoder.getOutputFormat();
            Log.e("VideoEncoder4x", "encoder output format changed: " + format);
            trackIndex = muxer.addTrack(format);
            // Audio is attached between addTrack and muxer.start, after which the muxer accepts no
            // more tracks.
            asAgent.attach(muxer);
            muxer.start();
        }
    }

    //使用OpenGL渲染进行编码
    private void encode_internal() {
        // A drain error stops encoding and is reported to the client.
        try {
            drain_next_frame();
        } catch (Exception e) {
            working = false;
            e.printStackTrace();
            client.makeException(e);
        } finally {
            // This runs on both success and failure; once frameCompleted has closed the mutex, only the flush opens it.
            synchronized (mutex) {
                if (working) {
                    mutex.open();
                }
            }
        }
    }

    /**
     * Signals end of input, then polls until a buffer carries the end-of-stream flag; unlike
     * drain_next_frame, other negative indices do not end the loop, and a format change here still
     * sets up the muxer if it was not started yet.
     */
    private void flush_encoder_buffer() {
        Log.e("VideoEncoder4x", "flush encoder and sending EOS to encoder");
        //通知编码器流将结束
        encoder.signalEndOfInputStream();
        int outputIndex;
        ByteBuffer[] bufArr = encoder.getOutputBuffers();
        for (; ; ) {
            outputIndex = encoder.dequeueOutputBuffer(bufInfo, Helper.kTIMEOUT_USEC);
            if (outputIndex >= 0) {
                if ((bufInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufInfo.size = 0;
                }
                if (bufInfo.size != 0) {
                    write_frame(bufArr[outputIndex], bufInfo);
                }
                encoder.releaseOutputBuffer(outputIndex, false);

                if ((bufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e("VideoEncoder4x", "end of stream reached");
                    break;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                asAgent.attach(muxer);
                muxer.start();
            }
        }
    }

    /**
     * Order matters: drain to end-of-stream, write the agent's audio samples, stop and release
     * codec and muxer, detach the audio source, then open the mutex so frameCompleted stops
     * waiting. finished true reports the file path as completed; false reports cancellation.
     * Quitting the looper ends the encoder's message handling.
     */
    private void flush_internal(boolean finished) {
        flush_encoder_buffer();

        asAgent.writeSample(muxer);
        encoder.stop();
        muxer.stop();
        muxer.release();
        encoder.release();
        asAgent.detach();
        asAgent.unbind();
        mutex.open();

        if (finished) {
            client.makeCompleted(filepath);
        } else {
            client.makeCanceled();
        }

        handler.getLooper().quit();
        Log.e("VideoEncoder4x", "encode finish");
    }

    /**
     * Position and limit restrict the buffer to the encoded bytes given by offset and size before
     * the sample is written.
     */
    private void write_frame(@NonNull ByteBuffer bufEnc, @NonNull MediaCodec.BufferInfo bufInfo) {
        bufEnc.position(bufInfo.offset);
        bufEnc.limit(bufInfo.offset + bufInfo.size);
        muxer.writeSampleData(trackIndex, bufEnc, bufInfo);

        //更新进度
        client.makeProgress(frameIndex, frameCount);
        // Two progress pairs are sent: frames written out of frameCount, and time reached out of
        // durationUs, e.g. frame 30 of 300 and 1000000 of 10000000 us.
        client.makeProgress(bufInfo.presentationTimeUs, durationUs);
        ++frameIndex;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown message codes are ignored; every message is reported as handled.
        switch (msg.what) {
            case what_msg_start: {
                create_internal();
                break;
            }
            case what_msg_encode: {
                encode_internal();
                break;
            }
            case what_msg_flush: {
                try {
                    // msg.obj is the boolean passed by frameCompleted.
                    flush_internal((boolean) msg.obj);
                } catch (Exception e) {
                    // If the flush throws, the mutex is still opened so frameCompleted is released
                    // early, the client is told, and the looper quits.
                    e.printStackTrace();
                    mutex.open();
                    client.makeException(e);
                    handler.getLooper().quit();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void setAudioSource(AudioSource audioSource) {
        asAgent.bind(audioSource);
    }

    /**
     * 设置视频分辨率
     */
    @Override
    public void setResolution(int width, int height) {
        // Alignment is fixed at 16 and 4 here, unlike VideoEncoder5p, which asks the codec for its
        // alignment.
        size = Helper.newResolution(width, height, 16, 4);
        Log.e("VideoEncoder4x", StringHelper.newBuilder("setResolution(): ").append(size).toString());
    }

    /**
     * 设置视频码率
     *
     * @param bitsPerSecond 码率（单位：bps）
     */
    @Override
    public void setVideoBitrate(int bitsPerSecond) {
        // Clamped to 50 kbps..32 Mbps; the log shows the requested value, not the clamped one.
        bitrate = Helper.clamp(bitsPerSecond, 50000, 32000000);
        Log.e("VideoEncoder4x", "setBitrate(): " + bitsPerSecond);
    }

    /**
     * 设置视频长度
     *
     * @param microseconds 视频长度(单位us)
     */
    @Override
    public void setVideoDuration(long microseconds) {
        // Stored as given, in microseconds, and kept at least 1 so progress has a non-zero total.
        durationUs = Math.max(microseconds, 1L);
        Log.e("VideoEncoder4x", "setVideoDuration(): " + microseconds);
    }

    @Override
    public void setFrameCount(int count) {
        // Kept at least 1, so a count of 0 or less becomes 1.
        frameCount = Math.max(count, 1);
        Log.e("VideoEncoder4x", "setFrameCount(): " + count);
    }

    @Override
    public void start() {
        // Only the resolution is checked here; creation runs later on the handler and reports
        // success or failure through the client.
        if (size == null || !size.isValid()) {
            throw new IllegalStateException("not set video resolution");
        }
        handler.sendEmptyMessage(what_msg_start);
    }

    @Override
    public boolean isWorking() {
        return working;
    }

    @Override
    public Size2i getResolution() {
        return size.clone();
    }

    /**
     * 告诉录制组件，渲染了新的视频帧，请编码接收
     */
    @Override
    public void frameAvailable() {
        if (working) {
            // Each rendered frame posts one drain; output arrives asynchronously, so each drain
            // writes whatever is ready at that moment.
            handler.sendEmptyMessage(what_msg_encode);
        } else {
            Log.e("VideoEncoder4x", "avc encoder not configure");
        }
    }

    @Override
    public void frameCompleted(boolean finished) {
        Log.e("VideoEncoder4x", "frameCompleted()");
        if (working) {
            // Waits 100 ms, then closes the mutex and clears working under its lock, so a
            // concurrent encode_internal cannot reopen it. Pending drains are removed, the flush
            // is posted with the finished flag, and the caller blocks up to 1000 ms for the flush
            // to open the mutex, continuing after the timeout even if the flush is still running.
            Helper.blockMillis(100L);
            //需要阻塞等待编码结束
            synchronized (mutex) {
                mutex.close();
                working = false;
            }
            //清空所有编码的任务
            handler.removeMessages(what_msg_encode);
            handler.obtainMessage(what_msg_flush, finished).sendToTarget();
            mutex.block(1000L);
        } else {
            Log.e("VideoEncoder4x", "avc encoder not configure");
        }
    }

    @Override
    public void frameError(Exception error) {
        // Only forwards the error; encoding state is unchanged.
        client.makeException(error);
    }
}
