/*
 * Decodes the video track of a file with MediaExtractor and MediaCodec and hands the raw decoded
 * buffers to a VideoBufferConsumer4x. Every read method runs the same pump: feed at most one
 * sample through read_next_packet, dequeue one output, refresh pixelInfo on a format change, and
 * count empty dequeues. has_next_pkt and has_next_frame persist across calls, so each read picks
 * up where the last one stopped. Every method except destroy needs codec, so destroy ends use of
 * the reader.
 */
package selnelio.venus.helper;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import selnelio.venus.venus.Protocol;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.StringHelper;

public final class VideoBufferReader4x {

    public MediaCodec       codec;
    public MediaExtractor   extractor;
    public FileInputStream  inStream;
    public VideoBufferConsumer4x consumer;
    public PixelBufferInfo pixelInfo;
    /**
     * has_next_pkt stays true until end of stream is queued. has_next_frame ends every read loop
     * and is cleared by an end-of-stream output or by the miss limit.
     */
    public boolean          has_next_pkt;
    public boolean          has_next_frame;
    /**
     * The first sample time in microseconds; seekInternal, readAllFrame and readFrame subtract it
     * from presentation times before comparing them.
     */
    public long             firstFrameTimestamp;

    /**
     * Above LOLLIPOP_MR1 the rotation comes from KEY_ROTATION, or 0 when that key is absent; older
     * levels ask Helper.takeVideoRotation with the file path.
     */
    private void takeVideoSize(MediaFormat format, String source) {
        int width, height, rotation;
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            rotation = 0;
            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                rotation = format.getInteger(MediaFormat.KEY_ROTATION);
            }
            consumer.onVideoMetricTaken(width, height, rotation);
        } else {
            rotation = Helper.takeVideoRotation(source);
            consumer.onVideoMetricTaken(width, height, rotation);
        }
    }

    /**
     * The size is reported and the first sample time read before any sample is consumed. On an
     * IOException or runtime failure, whatever was created is released, the stream goes to
     * Helper.closeStream and the exception is rethrown. The two flags are set only on success.
     */
    public VideoBufferReader4x(VideoBufferConsumer4x consumer, String source) throws IOException {
        this.consumer = consumer;
        this.pixelInfo = new PixelBufferInfo();
        this.inStream = new FileInputStream(source);
        try {
            this.extractor = new MediaExtractor();
            extractor.setDataSource(inStream.getFD());
            MediaTrack track = Helper.selectVideoTrack(extractor);

            takeVideoSize(track.format, source);
            firstFrameTimestamp = extractor.getSampleTime();
            this.codec = MediaCodec.createDecoderByType(track.mime);
            codec.configure(track.format, null, null, 0);
            codec.start();
        } catch (IOException | RuntimeException e) {
            if (codec != null) {
                codec.release();
                codec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            Helper.closeStream(inStream);
            throw e;
        }
        has_next_pkt = true;
        has_next_frame = true;

        Log.e("VideoBufferReader4x", StringHelper.newBuilder("firstFrameTimestamp: ").append(firstFrameTimestamp).toString());
    }

    public boolean hasNextFrame() {
        return has_next_frame;
    }

    /**
     * pixelInfo is one shared instance updated in place, so the consumer receives the same object
     * again with the new values.
     */
    private void onOutputFormatChanged(MediaFormat format) {
        Log.e("VideoBufferReader4x", StringHelper.newBuilder("onOutputFormatChanged(): ").append(format.toString()).toString());
        pixelInfo.stride = Helper.getPixelStride(format);
        pixelInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int format_id = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        // map the codec color format to the pixel format id passed to the consumer
        switch (format_id) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_I420;
                break;
            case 2141391876:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_NV21;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_NV12;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422Planar:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_I422;
                break;
            // Unlisted color formats fall back to I420, as YUV420Planar does.
            default:
                pixelInfo.format = Protocol.ColorFormat.kPixel_Format_I420;
                break;
        }
        consumer.onVideoBufferSizeTaken(pixelInfo);
    }

    /**
     * Zero-size buffers, such as an empty end-of-stream output, never reach the consumer. Each
     * caller releases the buffer right after this returns, so the consumer must use or copy the
     * data inside the callback.
     */
    private void onOutputBufferAvailable(MediaCodec.BufferInfo info, int index) {
        if (info.size > 0) {
            ByteBuffer[] buffers = codec.getOutputBuffers();
            consumer.onVideoBufferAvailable(buffers[index], pixelInfo, info.presentationTimeUs);
        }
    }

    /**
     * Uses the render-timestamp overload, turning microseconds into nanoseconds: 33,366 us becomes
     * 33,366,000 ns.
     */
    private void releaseOutputBuffer(MediaCodec.BufferInfo info, int index) {
        codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000);
    }

    /**
     * Feeds at most one sample per call and does nothing if no input buffer frees in time. A
     * negative sample size means the extractor is exhausted, so one empty buffer flagged end of
     * stream is queued and feeding stops.
     */
    private void read_next_packet() {
        if (has_next_pkt) {
            final long timeout = Helper.kTIMEOUT_USEC;
            int inputBufId = codec.dequeueInputBuffer(timeout);
            if (inputBufId >= 0) {
                ByteBuffer buffer = codec.getInputBuffers()[inputBufId];
                int sample_size = extractor.readSampleData(buffer, 0);
                if (sample_size >= 0) {
                    long sampleTime = extractor.getSampleTime();
                    codec.queueInputBuffer(inputBufId, 0, sample_size, sampleTime, 0);
                    extractor.advance();
                } else {
                    has_next_pkt = false;
                    codec.queueInputBuffer(inputBufId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.e("VideoBufferReader4x", "End of stream");
                }
            }
        }
    }

    /**
     * timestampUs is measured from the first frame. Frames before the target are dropped without
     * reaching the consumer. The first frame at or past the target is released with a render time
     * and ends the loop, so the next read starts after it. An end-of-stream output before the
     * target clears has_next_frame.
     */
    private void seekInternal(MediaCodec.BufferInfo info, long timestampUs) {
        int error_count = 0;
        has_next_frame = true;
        has_next_pkt = true;
        Helper.seekVideoTo(extractor, timestampUs, firstFrameTimestamp);
        while (has_next_frame) {
            read_next_packet();

            final long timeout = Helper.kTIMEOUT_USEC;
            int outputBufId = codec.dequeueOutputBuffer(info, timeout);

            if (outputBufId >= 0) {
                if (info.presentationTimeUs - firstFrameTimestamp >= timestampUs) {
                    releaseOutputBuffer(info, outputBufId);
                    break;
                } else {
                    codec.releaseOutputBuffer(outputBufId, false);
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                // Any other result, such as a timeout, counts as a miss. While input remains,
                // misses never stop the loop; once end of stream is queued, the 30th miss does.
                ++error_count;
                has_next_frame = error_count < 30 || has_next_pkt;
            }
        }
    }

    /**
     * Guarded on codec, so a second call does nothing.
     */
    public void destroy() {
        if (codec != null) {
            codec.stop();
            codec.release();
            extractor.release();
            Helper.closeStream(inStream);
            codec = null;
            extractor = null;
        }
    }

    /**
     * positionMils is milliseconds from the first frame, so 1500 becomes 1,500,000 us. Zero or
     * less does nothing, not even a flush. The flush drops all queued input and output before the
     * seek.
     */
    public void seekTo(MediaCodec.BufferInfo info, long positionMils) {
        if (positionMils > 0) {
            info.set(0, 0, 0, 0);
            codec.flush();
            seekInternal(info, positionMils * 1000);
        }
    }

    /**
     * Stops after the first output buffer and passes it on only if it is non-empty. When that
     * buffer carries end of stream, false is returned even though any data it held was delivered.
     */
    public boolean nextFrame(MediaCodec.BufferInfo info) {
        int error_count = 0;
        while (has_next_frame) {
            read_next_packet();
            int outputBufId = codec.dequeueOutputBuffer(info, Helper.kTIMEOUT_USEC);
            if (outputBufId >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                }
                onOutputBufferAvailable(info, outputBufId);
                releaseOutputBuffer(info, outputBufId);
                break;
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                ++error_count;
                has_next_frame = error_count < 30 || has_next_pkt;
            }
        }

        return has_next_frame;
    }

    /**
     * Delivers the frames whose offset lies in [inPoint, outPoint), in microseconds. With
     * 1,000,000 and 2,000,000, a frame at 999,000 is dropped, one at 1,000,000 is delivered, and
     * one at 2,000,000 ends the call without clearing has_next_frame.
     */
    public void readAllFrame(VideoRange range) {
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        int error_count = 0;
        while (has_next_frame) {
            read_next_packet();

            int outputBufId = codec.dequeueOutputBuffer(info, Helper.kTIMEOUT_USEC);

            if (outputBufId >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                } else if (info.size < 1) {
                    codec.releaseOutputBuffer(outputBufId, false);
                } else {
                    long ts = info.presentationTimeUs - firstFrameTimestamp;
                    if (ts < range.inPoint) {
                        codec.releaseOutputBuffer(outputBufId, false);
                        continue;
                    }
                    if (ts >= range.outPoint) {
                        codec.releaseOutputBuffer(outputBufId, false);
                        break;
                    }
                    onOutputBufferAvailable(info, outputBufId);
                    releaseOutputBuffer(info, outputBufId);
                }
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                ++error_count;
                has_next_frame = error_count < 30 || has_next_pkt;
            }
        }
    }

    /**
     * Delivers the first frame at or after the target offset. A target within 4.5 s of the
     * extractor decodes forward without a seek, so asking for 3 s with the extractor at 5 s
     * delivers the next frame after 5 s. The distance test uses the raw sample time, while the
     * frame test subtracts firstFrameTimestamp.
     */
    public boolean readFrame(MediaCodec.BufferInfo info, long timestampMils) {
        long timestampUs = timestampMils * 1000;

        if (Math.abs(extractor.getSampleTime() - timestampUs) > 4500000) {
            extractor.seekTo(timestampUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            codec.flush();
        }
        int error_count = 0;
        while (has_next_frame) {
            read_next_packet();

            int outputBufId = codec.dequeueOutputBuffer(info, Helper.kTIMEOUT_USEC);
            if (outputBufId >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                } else if (info.size < 1) {
                    codec.releaseOutputBuffer(outputBufId, false);
                } else {
                    if (info.presentationTimeUs - firstFrameTimestamp >= timestampUs) {
                        onOutputBufferAvailable(info, outputBufId);
                        releaseOutputBuffer(info, outputBufId);
                        break;
                    } else {
                        codec.releaseOutputBuffer(outputBufId, false);
                    }
                }
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                ++error_count;
                has_next_frame = error_count < 30 || has_next_pkt;
            }
        }

        return has_next_frame;
    }

    /**
     * Uses the same 4.5 s jump rule but delivers the first non-empty output without checking its
     * time. After a seek, decoding restarts at the closest sync sample; without one, it is simply
     * the next decoded frame.
     */
    public boolean readKeyFrame(MediaCodec.BufferInfo info, long timestampMils) {
        long timestampUs = timestampMils * 1000;
        if (Math.abs(extractor.getSampleTime() - timestampUs) > 4500000) {
            extractor.seekTo(timestampUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            codec.flush();
        }

        int error_count = 0;
        while (has_next_frame) {
            read_next_packet();

            int outputBufId = codec.dequeueOutputBuffer(info, Helper.kTIMEOUT_USEC);

            if (outputBufId >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                } else if (info.size < 1) {
                    codec.releaseOutputBuffer(outputBufId, false);
                } else {
                    onOutputBufferAvailable(info, outputBufId);
                    releaseOutputBuffer(info, outputBufId);
                    break;
                }
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                ++error_count;
                has_next_frame = error_count < 30 || has_next_pkt;
            }
        }

        return has_next_frame;
    }
}
