/*
 * Records camera frames drawn into an AVC encoder's input surface, plus microphone audio, into one
 * MPEG-4 file. Creating, draining and flushing each run as messages on the handler built in the
 * constructor, so setResolution must come before start. Start configures the codec and muxer and
 * hands the input surface to the renderer. Each frameAvailable message drains encoded output into
 * the muxer, and frameCompleted stops further drains and queues the flush. The first output-format
 * change starts the muxer and then an audio thread that loops while the shared working flag stays
 * true; flush drains to end-of-stream, joins that thread, then stops and releases codec and muxer
 * before reporting the file path.
 */
package selnelio.venus.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.voice.AudioEncoder;
import selnelio.venus.voice.SampleMetric;

import java.nio.ByteBuffer;

public final class ObsoleteVideoEncoder implements Handler.Callback {
    private static final String TAG = "ObsoleteVideoEncoder";
    /**
     * Message codes handled by handleMessage: encode drains ready output, start builds the codec
     * and muxer, flush finishes the file.
     */
    public static final int what_msg_encode = 100;
    public static final int what_msg_start = 102;
    public static final int what_msg_flush = 103;

    public Handler handler;
    public Size2i size;
    public IMakerClient client;
    public VideoRenderer renderer;

    public String filepath;
    /**
     * Starts true so frameCompleted can queue a flush; set false on completion or failure, which
     * ends both the drain loop and the audio thread's record loop. It is written under the object
     * lock, and the audio thread reads it through isRecording.
     */
    public boolean working = true;
    public MediaMuxer muxer;
    public MediaCodec videoEncoder;
    /**
     * Muxer track of the video stream, -1 until the encoder reports its output format; write_frame
     * needs the real index, so no frame can be written before that.
     */
    public int trackIndex = -1;
    /**
     * Reused by every dequeueOutputBuffer call, on the handler thread only.
     */
    public final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();

    public AudioEncoder audioEncoder;
    /**
     * Created only after the muxer starts, so audio samples never reach an unstarted muxer; it is
     * joined before the muxer is stopped or released.
     */
    private Thread audioThread;

    /**
     * Called for each frame drawn into the encoder surface; posting a message keeps all draining
     * on the encoder's handler thread.
     */
    public void frameAvailable() {
        handler.sendEmptyMessage(what_msg_encode);
    }

    public void frameError(Exception e) {
        client.makeException(e);
    }

    /**
     * Synchronized with isRecording so the audio thread sees working turn false. Only the first
     * call while working queues a flush, and pending encode messages are removed first so no drain
     * runs after end-of-stream is signalled; a second call, or one after a failure, only logs.
     */
    public synchronized void frameCompleted() {
        Log.e(TAG, "frameCompleted()");
        if (working) {
            working = false;
            handler.removeMessages(what_msg_encode);
            handler.sendEmptyMessage(what_msg_flush);
        } else {
            Log.e(TAG, "avc encoder not configure");
        }
    }

    /**
     * Must be called before start, because create_encoder_internal reads size to build the video
     * format.
     */
    public void setResolution(Size2i size) {
        this.size = size;
    }

    public void start() {
        handler.sendEmptyMessage(what_msg_start);
    }

    /**
     * Helper.newFile gives the path used by the muxer and reported on completion; the handler
     * receives this object as its callback.
     */
    public ObsoleteVideoEncoder(IMakerClient client, VideoRenderer renderer, String outpath) {
        this.client = client;
        this.renderer = renderer;
        this.filepath = Helper.newFile(outpath);
        handler = Helper.newHandler(TAG, this);
    }

    private void create_encoder_internal() throws Exception {
        Log.e(TAG, "start create_encoder_internal()");

        muxer = new MediaMuxer(filepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        /* ****** 图像轨 ******** */
        videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // 8,000,000 bit/s at 30 frames per second with a key frame interval of 1 second, so
        // roughly one key frame every 30 frames; COLOR_FormatSurface means input comes from the
        // surface created below rather than queued buffers.
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.width, size.height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8000_000);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        Log.e(TAG, "output format: " + videoFormat.toString());
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        Surface surface = videoEncoder.createInputSurface();
        working = true;
        videoEncoder.start();

        audioEncoder.attach(muxer);
        Log.e(TAG, "create_encoder_internal() success");
        // In the live studio this renderer posts onEncoderCreated, which begins drawing camera
        // frames into this surface; it runs last so frames only arrive once the codec has started.
        renderer.createGLRenderer(surface);
    }

    private void create_internal() {
        try {
            // The audio encoder must exist before create_encoder_internal, which attaches the
            // muxer to it.
            audioEncoder = new AudioEncoder(new SampleMetric());
            create_encoder_internal();
            client.makeStarted();
        } catch (Exception e) {
            // With working false, a later frameCompleted only logs instead of queuing a flush on
            // released objects.
            working = false;
            e.printStackTrace();
            Log.e(TAG, "create_encoder_internal() fail");
            release_encoder_internal();
            client.makeException(e);
        }
    }

    /**
     * Failure cleanup: joins any audio thread, releases the codec and muxer only if they were
     * created, and quits the handler's looper so no further messages run.
     */
    private void release_encoder_internal() {
        join_audio_thread();
        if (videoEncoder != null) videoEncoder.release();
        if (muxer != null) muxer.release();
        handler.getLooper().quit();
    }

    private void join_audio_thread() {
        // Null when the muxer never started, for example when creation failed.
        if (audioThread == null) return;
        try {
            audioThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread can still observe it.
            Thread.currentThread().interrupt();
        }
    }

    private void encode_internal() {
        try {
            drain_next_frame();
        } catch (Exception e) {
            // Clearing working ends the audio loop, so the join inside release_encoder_internal
            // can return.
            synchronized (this) {
                working = false;
            }
            e.printStackTrace();
            release_encoder_internal();
            client.makeException(e);
        }
    }

    /**
     * Order matters: end-of-stream is drained first, the audio thread is joined so it has detached
     * before the muxer stops, then codec and muxer are stopped and released, and only then is the
     * path reported and the looper quit.
     */
    private void flush_internal() {
        flush_encoder_buffer();
        join_audio_thread();
        videoEncoder.stop();
        muxer.stop();
        muxer.release();
        videoEncoder.release();
        client.makeCompleted(filepath);
        handler.getLooper().quit();
        Log.e(TAG, "encode finish");
    }

    /**
     * Drains whatever encoded output is ready and returns on the first other negative status, such
     * as INFO_TRY_AGAIN_LATER after the timeout, leaving later output to the next encode message.
     */
    private void drain_next_frame() {
        ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();

        while (working) {
            int status = videoEncoder.dequeueOutputBuffer(videoInfo, Helper.kTIMEOUT_USEC);

            /** 正常返回数据 */
            if (status >= 0) {
                /* 需要排除第一帧BUFFER_FLAG_CODEC_CONFIG*/
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.e(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG ");
                    // Codec-config data already reaches the muxer through the output format passed
                    // to addTrack, so this buffer is dropped rather than written as a sample.
                    videoInfo.size = 0;
                }
                if (videoInfo.size != 0) {
                    write_frame(outputBuffers[status], videoInfo);
                }
                videoEncoder.releaseOutputBuffer(status, false);

                /** 输出编码格式改变 */
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = videoEncoder.getOutputFormat();
                Log.e(TAG, "encoder output format changed: " + newFormat);
                // The muxer can only start after the track is added, and audio recording starts
                // only after that so its samples land in a started muxer.
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                audioThread = new Thread(this::start_audio_record);
                audioThread.start();

                /** 无帧数据可用，则当前函数运行终止 */
            } else {
                break;
            }
        }
    }

    private void write_frame(@NonNull ByteBuffer frameBuffer, @NonNull MediaCodec.BufferInfo info) {
        // Narrows the buffer to this frame's bytes: offset 0 and size 4000 give position 0 and
        // limit 4000.
        frameBuffer.position(info.offset);
        frameBuffer.limit(info.offset + info.size);
        muxer.writeSampleData(trackIndex, frameBuffer, info);
    }

    /**
     * Blocks until the encoder emits its end-of-stream buffer. A format change adds the track and
     * starts the muxer; other negative statuses are simply polled again every 10 ms.
     */
    private void flush_encoder_buffer() {
        Log.e(TAG, "flush encoder and sending EOS to encoder");
        videoEncoder.signalEndOfInputStream();
        ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
        while (true) {
            int encodeStatus = videoEncoder.dequeueOutputBuffer(videoInfo, Helper.kTIMEOUT_USEC);
            if (encodeStatus >= 0) {
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    videoInfo.size = 0;
                if (videoInfo.size != 0) {
                    write_frame(outputBuffers[encodeStatus], videoInfo);
                }
                videoEncoder.releaseOutputBuffer(encodeStatus, false);
                // Checked after release because videoInfo keeps the flags; any data in the
                // end-of-stream buffer was already written above.
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e(TAG, "end of stream reached");
                    return;
                }
            } else if (encodeStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Covers a format change not yet seen in drain_next_frame; unlike there, no audio
                // thread is started.
                trackIndex = muxer.addTrack(videoEncoder.getOutputFormat());
                muxer.start();
            }
        }
    }

    /**
     * Synchronized read so the audio thread sees the change made by frameCompleted or
     * encode_internal.
     */
    private synchronized boolean isRecording() {
        return working;
    }

    private void start_audio_record() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

        SampleMetric params = audioEncoder.getSampleMetric();
        // Twice the platform minimum for 16-bit stereo; the direct buffer has the same size, so
        // one read can at most fill it.
        int buffSize = 2 * AudioRecord.getMinBufferSize(params.sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, params.sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, buffSize);
        ByteBuffer buffer = ByteBuffer.allocateDirect(buffSize);

        audioRecord.startRecording();
        while (isRecording()) {
            // A zero or negative result (an error code) is skipped and the loop checks the flag
            // again.
            int pcmSize = audioRecord.read(buffer, buffSize);
            if (pcmSize > 0) {
                audioEncoder.encode(muxer, buffer, pcmSize);
                // Cleared only after a successful read; encode is given the byte count, not the
                // buffer position.
                buffer.clear();
            }
        }

        // Runs before the handler thread, which is joining this one, stops the muxer.
        audioEncoder.detach(muxer);
        audioRecord.stop();
        audioRecord.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case what_msg_encode:
                encode_internal();
                break;

            case what_msg_start:
                create_internal();
                break;

            case what_msg_flush:
                flush_internal();
                break;
        }

        // Returning true marks every message as handled, unknown codes included, so the Handler
        // does no further dispatch.
        return true;
    }
}
