/*
 * Decodes the video track of a file asynchronously with MediaCodec and hands each decoded frame to
 * a consumer, but only frames whose time, counted from the track's first sample, lies in [inPoint,
 * outPoint). The constructor opens the file, selects the track, reports size and rotation,
 * configures a decoder with no output surface, seeks the extractor and starts the codec; after
 * that all work happens in the codec callbacks. onInputBufferAvailable feeds extractor samples
 * until input ends, onOutputFormatChanged reports the pixel layout, and onOutputBufferAvailable
 * filters frames by range and stops the codec at outPoint or at end of stream, then calls
 * onVideoCompleted. The monitor serialises the decoding flags, codec stop and destroy with the
 * input callbacks.
 */
package selnelio.venus.helper;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import selnelio.venus.venus.Protocol;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.StringHelper;

/**
 * 以异步回调方式解码视频，把指定范围内的视频帧缓冲区交给消费者
 */
@TargetApi(21)
public final class VideoBufferReader5p extends MediaCodec.Callback {
    public MediaCodec codec;
    public VideoBufferConsumer5p consumer;
    public MediaExtractor extractor;
    public PixelBufferInfo pixelInfo;
    public VideoRange range;
    public FileInputStream inStream;
    //首帧的时间戳
    public long firstFrameTimestamp;
    /**
     * Lock held while the decoding flags change, while the codec is stopped or released, and for
     * the whole of each input callback, so no input is queued into a stopped or released codec.
     */
    public final Object monitor = new Object();

    //是否开始解码
    public boolean isDecoding;

    /**
     * Cleared when the extractor has no more samples, when a read fails, or when the range end is
     * reached; once false, input callbacks leave their slots unfilled.
     */
    public boolean haveNextPacket;

    public VideoBufferReader5p(@NonNull VideoBufferConsumer5p consumer, @NonNull VideoSection section) throws IOException {
        // Builds the range from the section and reads the same section's file path.
        this(consumer, new VideoRange(section), section.filepath);
    }

    /**
     * 用于创建解码器
     *
     * @param consumer 消费者
     * @param range    视频处理范围
     * @param filepath 视频文件
     */
    public VideoBufferReader5p(@NonNull VideoBufferConsumer5p consumer, @NonNull VideoRange range, @NonNull String filepath) throws IOException {
        this.range = range;
        this.consumer = consumer;
        this.pixelInfo = new PixelBufferInfo();

        MediaTrack trackHolder;
        // On an IOException or runtime failure, destroy releases whatever was already created
        // before the exception is rethrown, so a half-built reader leaves no open codec, extractor
        // or stream.
        try {
            inStream = new FileInputStream(filepath);
            extractor = new MediaExtractor();
            extractor.setDataSource(inStream.getFD());
            trackHolder = Helper.selectVideoTrack(extractor);
            takeVideoSize(trackHolder.format, filepath);

            codec = MediaCodec.createDecoderByType(trackHolder.mime);
            codec.configure(trackHolder.format, null, null, 0);
        } catch (IOException | RuntimeException e) {
            destroy();
            throw e;
        }
        // The callback is set before start, so all input and output afterwards arrive through this
        // object's callback methods.
        codec.setCallback(this);

        //设置标志 表示解码开始
        isDecoding = true;
        //设置标志 如果有next数据包
        haveNextPacket = true;
        // Read before the seek, so this is the time of the track's first sample; every range check
        // subtracts it, e.g. a first sample at 33000 us and a frame at 1033000 us gives a relative
        // time of 1000000 us.
        firstFrameTimestamp = extractor.getSampleTime();
        Helper.seekVideoTo(extractor, range.inPoint, firstFrameTimestamp);
        Log.e("VideoBufferReader5p", "firstFrameTimestamp: " + firstFrameTimestamp);
        // The seek happens before start, so the first input callback already reads from the new
        // extractor position.
        codec.start();
        Log.e("VideoBufferReader5p", String.format("VideoBufferReader5p(inPoint = %d, outPoint = %d)", range.inPoint, range.outPoint));
    }

    //取出视频大小
    private void takeVideoSize(MediaFormat videoFormat, String filepath) {
        // Above API 22 the rotation comes from the track format, or 0 when the key is absent; on
        // older versions it is read from the file through Helper instead.
        int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
            consumer.onVideoMetricTaken(width, height, rotation);
        } else {
            consumer.onVideoMetricTaken(width, height, Helper.takeVideoRotation(filepath));
        }
    }

    /**
     * 取出每一个视频帧缓冲区的数据，交给消费者处理
     */
    private void fetchVideoBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo bufferInfo) {
        // Only reached for frames at or after inPoint. A frame before outPoint goes to the
        // consumer; the first frame at or past outPoint ends decoding, e.g. with outPoint 5000000
        // a frame at relative 4966000 is delivered and one at 5000000 stops the codec.
        if ((bufferInfo.presentationTimeUs - firstFrameTimestamp) < range.outPoint) {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            // An unavailable or empty buffer is returned without reaching the consumer so the
            // codec can reuse the slot.
            if (buffer == null || bufferInfo.size <= 0) {
                codec.releaseOutputBuffer(index, false);
                return;
            }
            // The consumer must be done with the buffer when this returns, because the next line
            // hands it back to the codec, passing the presentation time converted from
            // microseconds to nanoseconds.
            consumer.onVideoBufferAvailable(buffer, pixelInfo, bufferInfo.presentationTimeUs);
            //还回缓冲区 解码器继续处理数据
            codec.releaseOutputBuffer(index, bufferInfo.presentationTimeUs * 1000);
        } else {
            // Flags are cleared and the codec stopped under the monitor so a concurrent input
            // callback cannot queue into it; onVideoCompleted runs outside the lock.
            synchronized (monitor) {
                isDecoding = false;
                haveNextPacket = false;
                codec.releaseOutputBuffer(index, false);
                codec.stop();
            }
            consumer.onVideoCompleted();
        }
    }

    /**
     * Runs only under the monitor, from onInputBufferAvailable. A negative sample size means the
     * extractor has no more samples; an empty buffer flagged end-of-stream is then queued so the
     * decoder drains its remaining frames and emits an end-of-stream output.
     */
    private void readSamplePacket(@NonNull MediaCodec codec, int index) throws Exception {
        //提取数据包  填充缓冲区
        ByteBuffer inputBuffer = codec.getInputBuffer(index);
        if (inputBuffer != null) {
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            if (sampleSize >= 0) {
                codec.queueInputBuffer(index, 0, sampleSize, extractor.getSampleTime(), 0);
                // Advancing after queueing makes the next callback read the next sample; the time
                // passed above belongs to the sample just read.
                extractor.advance();
            } else {
                //End of stream
                codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                haveNextPacket = false;
                Log.e("VideoBufferReader5p", "End of stream");
            }
        }
    }

    /**
     * Releases the codec, then the extractor and its stream, under the monitor; nulling the fields
     * makes a repeated call do nothing and lets the end-of-stream branch see that the codec is
     * gone.
     */
    public void destroy() {
        synchronized (monitor) {
            if (codec != null) {
                codec.release();
                codec = null;
            }

            if (extractor != null) {
                extractor.release();
                Helper.closeStream(inStream);
                extractor = null;
            }
        }
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        synchronized (monitor) {
            // After decoding has stopped or input has ended, further input slots are left
            // unfilled.
            if (!isDecoding || !haveNextPacket) return;
            try {
                readSamplePacket(codec, index);
            } catch (Exception e) {
                e.printStackTrace();
                codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                haveNextPacket = false;
            }
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        // Ordinary frames before inPoint are released without being rendered or delivered.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            if (info.presentationTimeUs - firstFrameTimestamp >= range.inPoint) {
                fetchVideoBuffer(codec, index, info);
            } else {
                //还回缓冲区 解码器继续处理数据
                codec.releaseOutputBuffer(index, false);
            }
        } else {
            // The end-of-stream buffer can still carry the last frame; one within the range is
            // delivered before the codec stops.
            long ts = info.presentationTimeUs - firstFrameTimestamp;
            // Same half-open range test as the normal path: inPoint included, outPoint excluded,
            // and empty buffers skipped.
            if (info.size > 0 && ts >= range.inPoint && ts < range.outPoint) {
                consumer.onVideoBufferAvailable(codec.getOutputBuffer(index), pixelInfo, info.presentationTimeUs);
            }
            synchronized (monitor) {
                isDecoding = false;
                // The stop is skipped when destroy has already released the codec and nulled the
                // field.
                if (this.codec != null) {
                    codec.stop();
                }
            }
            consumer.onVideoCompleted();
        }
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Log.e("VideoBufferReader5p", StringHelper.newBuilder("onOutputFormatChanged(): ").append(format.toString()).toString());
        // Stride and height come from the decoder's output format and describe the decoded buffer
        // layout; the consumer gets the same pixelInfo object that later accompanies each frame.
        pixelInfo.stride = Helper.getPixelStride(format);
        pixelInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        //把解码器的颜色格式映射为像素格式
        switch (format.getInteger(MediaFormat.KEY_COLOR_FORMAT)) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_NV12;
                break;
            case 2141391876:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_NV21;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422Planar:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_I422;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            // Any colour format not listed above is reported as I420.
            default:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_I420;
                break;
        }
        consumer.onVideoBufferSizeTaken(pixelInfo);
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        // The error is only forwarded; nothing is stopped or released here.
        this.consumer.onVideoException(e);
    }
}
