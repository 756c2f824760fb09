/*
 * Decodes a file's video track synchronously with MediaCodec onto a Surface, on the caller's
 * thread. createWithSurface or createWithTexture must run first: it opens the file, picks the
 * video track, reports size and rotation to the consumer, records the first sample time and starts
 * the decoder. Every reading method shares one loop: feed at most one packet, dequeue one output,
 * then render or drop it. Progress is kept in has_next_pkt and has_next_frame, and positions are
 * measured from firstFrameTimestamp. The Mutex variants block after rendering, and destroy
 * releases everything.
 */
package selnelio.venus.helper;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoReader4x {
    /**
     * True until the extractor runs dry and end-of-stream has been queued to the decoder; seekTo
     * and the boolean readFrame set it again.
     */
    public boolean has_next_pkt;
    /**
     * Set false when an end-of-stream output arrives or a loop gives up waiting. It is set true
     * again by create, seekInternal, flush and the boolean readFrame.
     */
    public boolean has_next_frame;
    /**
     * Time of the first sample in microseconds; millisecond targets are compared with
     * presentationTimeUs minus this value.
     */
    public long firstFrameTimestamp;

    public String filepath;
    public Surface surface;
    public MediaCodec codec;
    public MediaExtractor extractor;

    public FileInputStream inStream;
    public VideoReaderConsumer4x consumer;

    public VideoReader4x(VideoReaderConsumer4x consumer, String filepath) {
        this.consumer = consumer;
        this.filepath = Helper.pathAt(filepath);
    }

    private void read_video_packet() {
        // Feeds at most one packet per call. If no input buffer frees up within the timeout,
        // nothing is queued and the caller just dequeues output again.
        int dequeueTimeoutUs = Helper.kTIMEOUT_USEC;
        if (has_next_pkt) {
            int inputBufferIndex = codec.dequeueInputBuffer(dequeueTimeoutUs);
            if (inputBufferIndex >= 0) {
                push_video_packet(inputBufferIndex);
            }
        }
    }

    private void push_video_packet(int index) {
        // Uses the buffer-array API, which works on the older systems this reader also serves.
        ByteBuffer buffer = codec.getInputBuffers()[index];
        int size = extractor.readSampleData(buffer, 0);
        // A negative size means no samples are left, so an empty end-of-stream buffer is queued
        // and has_next_pkt stops further feeding.
        if (size >= 0) {
            long presentationTimeUs = extractor.getSampleTime();
            codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
            extractor.advance();
        } else {
            this.has_next_pkt = false;
            codec.queueInputBuffer(index, 0, 0,
                    0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            Log.e("VideoReader4x", "End of stream");
        }
    }

    public void createWithSurface(Surface surface) throws IOException {
        inStream = new FileInputStream(filepath);
        extractor = new MediaExtractor();
        extractor.setDataSource(inStream.getFD());

        MediaTrack mediaTrack = Helper.selectVideoTrack(extractor);
        takeVideoSize(mediaTrack.format);

        // Taken right after the track is selected and before any packet is read, so it is the base
        // for every relative position below.
        firstFrameTimestamp = extractor.getSampleTime();
        codec = MediaCodec.createDecoderByType(mediaTrack.mime);
        // Output goes straight to the surface; releaseOutputBuffer decides whether each frame is
        // shown.
        codec.configure(mediaTrack.format, surface, null, 0);
        codec.start();

        has_next_pkt = true;
        has_next_frame = true;
    }

    public void createWithTexture(SurfaceTexture texture) throws IOException {
        surface = new Surface(texture);
        createWithSurface(surface);
    }

    public void destroy() {
        // Releases decoder, extractor, stream and surface in that order and nulls each, so a
        // second call does nothing. A Surface passed straight to createWithSurface is not kept in
        // the field, so only one made by createWithTexture is released here.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (inStream != null) {
            Helper.closeStream(inStream);
            inStream = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void releaseOutputBuffer(MediaCodec.BufferInfo info, int index) {
        // Renders with the presentation time converted from microseconds to nanoseconds, e.g.
        // 33,333 us becomes 33,333,000 ns.
        codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000);
    }

    public void readAll(Mutex block, MediaCodec.BufferInfo info) {
        int times = 0, dequeueTimeoutUs = Helper.kTIMEOUT_USEC;
        // Renders every frame to the end of stream and blocks on the mutex after each one with
        // data; zero-size outputs are returned unrendered.
        while (has_next_frame) {
            block.close();

            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, dequeueTimeoutUs);

            if (result >= 0) {
                if (info.size != 0) {
                    releaseOutputBuffer(info, result);
                    // 阻塞子线程
                    block.block();
                } else {
                    codec.releaseOutputBuffer(result, false);
                }

                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A format change is reported to the consumer and does not count as a miss.
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                // Any other result is a miss. While packets remain the loop goes on; once input is
                // done it stops at the 30th miss. Because times is never reset, misses from
                // earlier in the call count toward that limit.
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }
    }

    public void readAll(Mutex block, MediaCodec.BufferInfo info, long millis) {
        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;
        // Same loop as readAll, but it stops once a frame reaches millis from the start; 2000
        // gives a target of 2,000,000 us.
        long targetUs = millis * 1000;

        while (has_next_frame) {
            block.close();

            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);

            if (result >= 0) {
                if (info.size > 0) {
                    releaseOutputBuffer(info, result);
                    // 阻塞子线程
                    block.block();
                } else {
                    codec.releaseOutputBuffer(result, false);
                }

                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }

                // 检验是否已到达目标位置
                if (info.presentationTimeUs - firstFrameTimestamp >= targetUs) {
                    // Reached after the frame was rendered and the mutex let it through, so the
                    // target frame is shown, and has_next_frame stays true for a later call.
                    break;
                }

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }
    }

    /**
     * Frames before positionUs are dropped. The first one at or after it is rendered and ends the loop.
     */
    private void seekInternal(MediaCodec.BufferInfo info, long positionUs) {
        has_next_frame = true;
        Helper.seekVideoTo(extractor, positionUs, firstFrameTimestamp);

        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;
        while (has_next_frame) {
            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);

            if (result >= 0) {
                if (info.presentationTimeUs - firstFrameTimestamp >= positionUs) {
                    // 成功，跳出循环
                    releaseOutputBuffer(info, result);
                    // The frame that reaches the target is the only one rendered.
                    break;
                } else {
                    // 未到达目标位置，则丢弃
                    codec.releaseOutputBuffer(result, false);
                }

                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Only reachable for dropped frames, since the target branch breaks first. End
                    // of stream before the target leaves nothing rendered.
                    has_next_frame = false;
                    // 失败，跳出整个解码循环，当属于意外“失败”出口
                    break;
                }

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());

            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }
    }

    public void seekTo(MediaCodec.BufferInfo info, long millis) {
        // Zero or negative millis does nothing. Otherwise info is cleared, pending buffers are
        // dropped and feeding is re-enabled before the frame-by-frame seek; 1500 ms becomes a
        // 1,500,000 us target.
        if (millis > 0) {
            info.set(0, 0, 0, 0);
            codec.flush();
            has_next_pkt = true;
            seekInternal(info, millis * 1000);
        }
    }

    public void readFrame(Mutex mutex, MediaCodec.BufferInfo info, long millis) {
        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;
        long targetUs = millis * 1000;

        // 目标与当前位置相差超过60ms时重新定位
        long diff = targetUs - (info.presentationTimeUs - firstFrameTimestamp);
        // The current position is info's presentationTimeUs, so info must be the BufferInfo from
        // the previous read. With the last frame at 1,000,000 us, a 1050 ms target (diff 50,000)
        // just decodes forward. A 2000 ms target (diff 1,000,000) or a 500 ms one (diff -500,000)
        // jumps to the closest sync frame and flushes.
        if (Math.abs(diff) > 60_000) {
            extractor.seekTo(targetUs + firstFrameTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            codec.flush();
        }

        // Closed once per call, and only the frame that reaches the target blocks on it. Unlike
        // the boolean variant, the flags are not reset here.
        mutex.close();

        while (has_next_frame) {
            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);
            if (result >= 0) {
                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // An end-of-stream buffer that still has data is rendered but does not block.
                    if (info.size > 0) {
                        releaseOutputBuffer(info, result);
                    } else {
                        codec.releaseOutputBuffer(result, false);
                    }
                    has_next_frame = false;
                    break;
                }

                // 检验是否已到达目标位置
                if (info.presentationTimeUs - firstFrameTimestamp >= targetUs) {
                    releaseOutputBuffer(info, result);
                    // 阻塞子线程
                    mutex.block();
                    break;
                } else {
                    // Frames short of the target are decoded but never shown.
                    codec.releaseOutputBuffer(result, false);
                }

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }
    }

    public boolean readFrame(MediaCodec.BufferInfo info, long millis) {
        // Both flags are reset so this works after an earlier end of stream. It returns true when
        // a frame at or past the target was rendered, and false on end of stream or after giving
        // up.
        has_next_pkt = true;
        has_next_frame = true;
        long targetUs = millis * 1000;

        // 目标与当前位置相差超过60ms时重新定位
        long diff = targetUs - (info.presentationTimeUs - firstFrameTimestamp);
        if (Math.abs(diff) > 60_000) {
            // Same 60,000 us threshold as the Mutex variant: small forward gaps are decoded
            // through, anything larger or backwards seeks.
            extractor.seekTo(targetUs + firstFrameTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            codec.flush();
        }

        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;
        while (has_next_frame) {
            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);

            if (result >= 0) {
                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }

                // 检验是否已到达目标位置
                if (info.presentationTimeUs - firstFrameTimestamp >= targetUs) {
                    releaseOutputBuffer(info, result);
                    break;
                } else {
                    codec.releaseOutputBuffer(result, false);
                }

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());

            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }

        return has_next_frame;
    }

    public void flush(long millis) {
        // Drops the decoder's pending buffers and moves the extractor to millis from the first
        // frame, so the next read starts there; has_next_pkt is left as it was.
        codec.flush();
        has_next_frame = true;
        Helper.seekVideoTo(extractor, millis * 1000, firstFrameTimestamp);
    }

    public boolean hasNextFrame() {
        return has_next_frame;
    }

    public boolean nextFrame(MediaCodec.BufferInfo info) {
        // Handles a single output buffer per call: rendered if it has data, dropped if empty.
        // Format changes and misses keep the loop going, and the result turns false once end of
        // stream is seen.
        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;
        while (has_next_frame) {
            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);

            if (result >= 0) {
                if (info.size > 0) {
                    releaseOutputBuffer(info, result);
                } else {
                    codec.releaseOutputBuffer(result, false);
                }

                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                }

                // Leaves after the first real buffer whether it was rendered or not.
                break;

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());

            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }

        return has_next_frame;
    }

    public void nextFrame(Mutex block, MediaCodec.BufferInfo info) {
        int times = 0, timeoutUs = Helper.kTIMEOUT_USEC;

        // Closed once per call; the call blocks only when the buffer it gets has data.
        block.close();

        while (has_next_frame) {
            read_video_packet();
            int result = codec.dequeueOutputBuffer(info, timeoutUs);

            if (result >= 0) {

                if (info.size > 0) {
                    releaseOutputBuffer(info, result);
                    // 阻塞子线程
                    block.block();

                } else {
                    codec.releaseOutputBuffer(result, false);
                }

                // 检验是否为EOS信号
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                }

                break;

            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());

            } else {
                has_next_frame = ++times < 30 || has_next_pkt;
            }
        }
    }

    private void onOutputFormatChanged(MediaFormat format) {
        // Reports the decoder's output layout, with stride from Helper and height from the format,
        // to the consumer each time it changes.
        int pixelStride = Helper.getPixelStride(format);
        int viewHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        consumer.onVideoBufferSizeTaken(pixelStride, viewHeight);
    }

    private void takeVideoSize(MediaFormat format) {
        int width, height, rotation;
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);

        // KEY_ROTATION is only available from API 23, so older systems read rotation from the file
        // through Helper; when the key is absent, rotation counts as 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
            consumer.onVideoMetricTaken(width, height, rotation);

        } else {
            rotation = Helper.takeVideoRotation(filepath);
            consumer.onVideoMetricTaken(width, height, rotation);
        }
    }
}
