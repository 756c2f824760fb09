/*
 * Encodes frames drawn onto a MediaCodec input surface into H.264 and muxes them, with audio from
 * the agent, into an MP4, driven by the codec's asynchronous callbacks rather than by polling. At
 * construction it looks up an encoder whose name does not start with "OMX.google." and that
 * supports AVC, keeping its video capabilities to align the resolution and clamp the bitrate.
 * start posts encoder creation onto the handler; the output format change then starts the muxer,
 * each output buffer is written, and frameCompleted signals end of input, whose end-of-stream
 * output stops and releases everything and reports completion or cancellation. frameAvailable does
 * nothing, since encoded output itself drives writing.
 */
package selnelio.venus.helper;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioSourceAgent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.StringHelper;

/**
 * 当预期编码的视频帧率已知，请以编码器的回调方法 {@link #onOutputBufferAvailable} 来提供写入视频的信号
 */
@TargetApi(21)
public final class VideoEncoder5p extends MediaCodec.Callback implements VideoEncoder {
    public String filepath;
    public String mimeType;
    public IMakerClient client;
    public VideoRenderer renderer;
    public Size2i size;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    /**
     * Null when no matching encoder was found; the setters then fall back to fixed alignment and
     * bitrate limits.
     */
    public MediaCodecInfo.VideoCapabilities capability;
    public final Mutex mutex = new Mutex();
    public final AudioSourceAgent asAgent = new AudioSourceAgent();

    public int bitrate = 8000_000;
    public int trackIndex = -1;
    public int frameIndex = 0;
    //输入帧(无音频)总数量
    public int frameCount = 1;
    //耗时
    public long timeStart = 0;
    //输入的视频长度(单位us)
    public long durationUs = 1L;
    /**
     * volatile so a value set by frameCompleted is seen by the output callback, which can run on
     * another thread.
     */
    public volatile boolean working = true;
    public Handler handler;

    public VideoEncoder5p(@NonNull IMakerClient client, @NonNull VideoRenderer renderer, @NonNull String filepath) {
        this.client = client;
        this.renderer = renderer;
        this.mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        // No callback is given; work reaches this handler as posted Runnables.
        this.handler = Helper.newHandler("VideoEncoder5p");

        this.filepath = Helper.newFile(filepath);
        this.capability = createVideoCapabilities();
    }

    /**
     * First pass keeps encoders whose names do not start with "OMX.google."; second pass returns
     * the capabilities of the first of those listing AVC, or null when none does.
     */
    private MediaCodecInfo.CodecCapabilities createCodecCapability() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        ArrayList<MediaCodecInfo> codecList = new ArrayList<>(codecInfos.length / 2);
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) continue;
            StringHelper.newBuilder("codec name: ").append(codecInfo.getName()).toString();

            //跳过软件编码器
            if (!codecInfo.getName().startsWith("OMX.google.")) {
                codecList.add(codecInfo);
            }
        }

        for (MediaCodecInfo codecInfo : codecList) {
            MediaCodecInfo.CodecCapabilities caps = findCodecCapability(codecInfo, MediaFormat.MIMETYPE_VIDEO_AVC);
            if (caps != null) {
                mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                return caps;
            }
        }
        return null;
    }

    /**
     * Returns the video capabilities of the encoder found above, or null when there is none.
     */
    private MediaCodecInfo.VideoCapabilities createVideoCapabilities() {
        MediaCodecInfo.CodecCapabilities caps = createCodecCapability();
        if (caps == null) return null;

        MediaCodecInfo.VideoCapabilities vc = caps.getVideoCapabilities();
        Range<Integer> widths = vc.getSupportedWidths();
        String widthsStr = "widths: " + widths;
        Range<Integer> heights = vc.getSupportedHeights();
        String heightsStr = "heights: " + heights;
        Range<Integer> bitRates = vc.getBitrateRange();
        String bitRatesStr = "bitRates: " + bitRates;
        Range<Integer> frameRates = vc.getSupportedFrameRates();
        String frameRatesStr = "frameRates: " + frameRates;
        String widthAlignmentStr = "WidthAlignment: " + vc.getWidthAlignment();
        String heightAlignmentStr = "HeightAlignment: " + vc.getHeightAlignment();
        return vc;
    }

    /**
     * Matches the supported type strings exactly against the requested MIME type.
     */
    private MediaCodecInfo.CodecCapabilities findCodecCapability(MediaCodecInfo codecInfo, String mimeType) {
        for (String type : codecInfo.getSupportedTypes()) {
            if (mimeType.equals(type)) {
                StringHelper.newBuilder("hardware encoder name: ").append(codecInfo.getName()).toString();
                return codecInfo.getCapabilitiesForType(mimeType);
            }
        }
        return null;
    }

    /**
     * Configured at 30 fps with a key frame every second for surface input; the muxer is created
     * first so onOutputFormatChanged can add the track once output starts. timeStart is taken
     * after the renderer has the surface and is used only for the final elapsed-time log.
     */
    private void create_encoder(String mime) throws Exception {
        Log.e("VideoEncoder5p", "start create_encoder()");
        muxer = new MediaMuxer(filepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        encoder = MediaCodec.createEncoderByType(mime);

        MediaFormat format = MediaFormat.createVideoFormat(mime, size.width, size.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        Log.e("VideoEncoder5p", "video output format: " + format.toString());

        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.setCallback(this);
        Surface surface = encoder.createInputSurface();
        encoder.start();
        working = true;
        //创建离屏渲染
        renderer.createGLRenderer(surface);
        timeStart = System.currentTimeMillis();
    }

    /**
     * On failure the partly built codec and muxer are released, the looper quits and the client
     * gets the exception; on success the client is told encoding started.
     */
    private void start_internal() {
        try {
            create_encoder(mimeType);
            client.makeStarted();
        } catch (Exception e) {
            working = false;
            if (encoder != null) encoder.release();
            if (muxer != null) muxer.release();
            handler.getLooper().quit();
            Log.e("VideoEncoder5p", "create_encoder_internal() fail");
            e.printStackTrace();
            client.makeException(e);
        }
    }

    /**
     * A null output buffer is skipped without counting a frame. Progress is reported as frames
     * written out of frameCount and presentation time out of durationUs.
     */
    private void writeSampleData(@NonNull MediaCodec codec, @NonNull MediaCodec.BufferInfo info, int index) {
        ByteBuffer buffer = codec.getOutputBuffer(index);
        if (buffer != null) {
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            muxer.writeSampleData(trackIndex, buffer, info);
            //更新进度
            client.makeProgress(frameIndex, frameCount);
            client.makeProgress(info.presentationTimeUs, durationUs);
            ++frameIndex;
        }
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
        if (capability != null) {
            // Uses the codec's own width and height alignment when capabilities were found,
            // otherwise 16 and 4.
            size = Helper.newResolution(width, height, capability.getWidthAlignment(), capability.getHeightAlignment());
        } else {
            size = Helper.newResolution(width, height, 16, 4);
        }
        Log.e("VideoEncoder5p", StringHelper.newBuilder("setResolution(): ").append(size).toString());
    }

    /**
     * 设置视频码率
     *
     * @param bitsPerSecond 码率（单位：bps）
     */
    @Override
    public void setVideoBitrate(int bitsPerSecond) {
        if (capability != null) {
            Range<Integer> range = capability.getBitrateRange();
            // Clamped to the codec's reported bitrate range, e.g. a range of 64000..20000000 turns
            // a request of 30000000 into 20000000; without capabilities the limits are 50 kbps..32
            // Mbps.
            bitrate = Helper.clamp(bitsPerSecond, range.getLower(), range.getUpper());
        } else {
            bitrate = Helper.clamp(bitsPerSecond, 50000, 32000000);
        }
        Log.e("VideoEncoder5p", StringHelper.newBuilder("setBitrate(): ").append(bitrate).toString());
    }

    /**
     * 设置视频长度
     *
     * @param milliseconds 视频长度(单位ms)
     */
    @Override
    public void setVideoDuration(long milliseconds) {
        // Converts milliseconds to microseconds, e.g. 5000 ms becomes 5000000 us, with a minimum
        // of 1.
        durationUs = Math.max(milliseconds * 1000, 1L);
        Log.e("VideoEncoder5p", "setVideoDuration(): " + milliseconds);
    }

    @Override
    public void setFrameCount(int count) {
        frameCount = Math.max(count, 1);
        Log.e("VideoEncoder5p", "setFrameCount(): " + count);
    }

    @Override
    public void start() {
        if (size == null || !size.isValid()) {
            throw new IllegalStateException("not set video resolution");
        }
        // Only the resolution is checked here; creation runs later on the handler.
        handler.post(this::start_internal);
    }

    /**
     * 告诉录制组件，渲染了新的视频帧，请编码接收
     */
    @Override
    public void frameAvailable() {
        //这里编码不会使用
    }

    @Override
    public void frameCompleted(boolean finished) {
        Log.e("VideoEncoder5p", "frameCompleted()");
        // working takes the finished value before end of input is signalled, so the end-of-stream
        // callback reports completion when finished is true and cancellation when false. End of
        // input is signalled only when working was true before this call.
        boolean wasWorking = working;
        working = finished;
        if (wasWorking) {
            //通知编码器流将结束
            encoder.signalEndOfInputStream();
        } else {
            Log.e("VideoEncoder5p", "avc encoder not configure");
        }
    }

    @Override
    public void frameError(Exception error) {
        client.makeException(error);
    }

    @Override
    public boolean isWorking() {
        return working;
    }

    @Override
    public Size2i getResolution() {
        return size.clone();
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        //输入来自Surface，这里无需处理
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            // Once a sample has been written, every later buffer is written. Before that, a buffer
            // is written only when its time is above 0 or it holds more than 127 bytes, e.g. 30
            // bytes at time 0 are dropped and 2000 bytes at time 0 are written.
            if (frameIndex > 0) {
                writeSampleData(codec, info, index);
            } else if (info.presentationTimeUs > 0 || info.size > 127) {
                writeSampleData(codec, info, index);
            } else {
                Log.e("VideoEncoder5p", StringHelper.newBuilder("blank size: ").append(info.size).toString());
            }
            // Every non-end-of-stream buffer goes back to the codec, written or dropped.
            codec.releaseOutputBuffer(index, 0L);
        } else {
            try {
                // Teardown order: stop the encoder, write the agent's audio samples, release the
                // encoder, detach the audio source, stop and release the muxer, then open the
                // mutex and report by the working flag before quitting the looper.
                encoder.stop();
                asAgent.writeSample(muxer);
                encoder.release();
                asAgent.detach();
                asAgent.unbind();
                muxer.stop();
                muxer.release();
                mutex.open();

                if (working) {
                    client.makeCompleted(filepath);
                } else {
                    client.makeCanceled();
                }

                // Elapsed time since encoder creation, in milliseconds, used only for the log.
                long diff = System.currentTimeMillis() - timeStart;
                handler.getLooper().quit();
                Log.e("VideoEncoder5p", "Video Encode Time: " + diff);
            } catch (Exception e) {
                // A teardown failure still opens the mutex and quits the looper after reporting
                // the exception.
                e.printStackTrace();
                mutex.open();
                client.makeException(e);
                handler.getLooper().quit();
            }
        }
    }

    @Override
    public void onError(@NonNull MediaCodec codec, MediaCodec.CodecException e) {
        // Only reports the error; nothing is stopped or released here.
        e.printStackTrace();
        client.makeException(e);
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        // The encoder's output format defines the video track; audio is attached before
        // muxer.start, after which the muxer accepts no more tracks, and writeSampleData depends
        // on the trackIndex set here.
        Log.e("VideoEncoder5p", "encoder output format changed: " + format);
        trackIndex = muxer.addTrack(format);
        asAgent.attach(muxer);
        muxer.start();
    }
}
