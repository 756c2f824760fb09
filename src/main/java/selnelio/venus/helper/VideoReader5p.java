/*
 * Decodes a file's video track asynchronously, with the reader as its own MediaCodec callback and
 * setup run on its own Handler. create posts the setup, which opens the file, reports size and
 * rotation, records the first sample time and seeks to the range start before starting the
 * decoder. Input callbacks feed packets until the file ends. Output callbacks drop frames before
 * inPoint, render frames in range with the Mutex held between them, and report onVideoCompleted at
 * outPoint or end of stream. resume replays the range, and destroy releases everything and quits
 * the handler's looper.
 */
package selnelio.venus.helper;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class VideoReader5p extends MediaCodec.Callback {
    /**
     * Cleared at range end, end of stream and destroy; no packets are fed while it is false.
     */
    public boolean isDecoding;
    public boolean hasNextPacket;
    public long firstFrameTimestamp;
    public Mutex mutex;
    public VideoRange range;

    public String filepath;
    public Surface surface;
    public MediaCodec decoder;
    public MediaExtractor demuxer;
    public Handler handler;
    public FileInputStream stream;
    public VideoReaderConsumer5p consumer;

    /**
     * Held by the input callback and by the range-end path, so a packet is not queued while
     * decoding is being stopped.
     */
    public final Object monitor = new Object();

    public VideoReader5p(VideoReaderConsumer5p consumer,
                         Mutex mutex, VideoSection section) {
        // The range comes from the section's millisecond start and duration.
        this(consumer, mutex, new VideoRange(section), section.filepath);
    }

    public VideoReader5p(VideoReaderConsumer5p consumer,
                         Mutex mutex, String filepath) {
        this(consumer, mutex, new VideoRange(), filepath);
    }

    public VideoReader5p(VideoReaderConsumer5p consumer,
                         Mutex mutex, VideoRange range, String filepath) {
        this.mutex = mutex;
        this.range = range;
        this.consumer = consumer;

        this.demuxer = new MediaExtractor();
        this.filepath = Helper.pathAt(filepath);
        // Each reader gets its own handler, whose looper destroy quits.
        handler = Helper.newHandler("VideoReader5p");
    }

    /**
     * Returns at once, and setup runs on the handler. A failure there is reported to the consumer,
     * then the reader destroys itself.
     */
    public void create(SurfaceTexture texture) {
        this.surface = new Surface(texture);
        handler.post(() -> {
            try {
                createInternal();
            } catch (Exception e) {
                e.printStackTrace();
                this.consumer.onVideoException(e);
                destroy();
            }
        });
    }

    private void createInternal() throws Exception {
        stream = new FileInputStream(filepath);
        demuxer.setDataSource(stream.getFD());

        MediaTrack mediaTrack = Helper.selectVideoTrack(demuxer);
        decoder = MediaCodec.createDecoderByType(mediaTrack.mime);
        decoder.configure(mediaTrack.format, surface, null, 0);
        decoder.setCallback(this);

        takeVideoSize(mediaTrack.format);
        isDecoding = true;
        hasNextPacket = true;
        // Taken before seeking, so range points are measured from the first sample, not from the
        // seek position.
        firstFrameTimestamp = demuxer.getSampleTime();
        Helper.seekVideoTo(demuxer, range.inPoint, this.firstFrameTimestamp);
        decoder.start();
    }

    private void takeVideoSize(MediaFormat format) {
        int width, height, rotation;
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
            consumer.onVideoMetricTaken(width, height, rotation);

        } else {
            rotation = Helper.takeVideoRotation(filepath);
            consumer.onVideoMetricTaken(width, height, rotation);
        }
    }

    /**
     * Plays the range again from inPoint; in asynchronous mode MediaCodec needs start() again
     * after flush.
     */
    public void resume() {
        this.isDecoding = true;
        hasNextPacket = true;
        decoder.flush();
        Helper.seekVideoTo(demuxer, range.inPoint, this.firstFrameTimestamp);
        decoder.start();
    }

    public void destroy() {
        isDecoding = false;
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (demuxer != null) {
            demuxer.release();
            demuxer = null;
        }
        if (stream != null) {
            Helper.closeStream(stream);
            stream = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // quitSafely lets messages already queued run before the looper ends.
        handler.getLooper().quitSafely();
    }

    public boolean hasNextFrame() {
        return hasNextPacket;
    }

    private void fetchVideoBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // With inPoint 1,000,000 and outPoint 3,000,000 us, a frame at relative 2,000,000 is
        // rendered and the callback then blocks on the mutex. A frame at 3,000,000 is dropped and
        // ends the range.
        if (info.presentationTimeUs - firstFrameTimestamp < range.outPoint) {
            mutex.close();
            codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000);
            mutex.block();

        } else {
            synchronized (monitor) {
                // wasDecoding keeps later out-of-range buffers from reporting completion a second
                // time.
                boolean wasDecoding = isDecoding;
                isDecoding = false;
                hasNextPacket = false;
                codec.releaseOutputBuffer(index, false);
                // reached the end of the range
                if (wasDecoding) {
                    consumer.onVideoCompleted();
                }
            }
        }
    }

    @Override public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        synchronized (monitor) {
            // Once decoding stops or the file runs out, free input buffers are left unqueued.
            if (isDecoding && hasNextPacket) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer != null) {
                    int size = demuxer.readSampleData(buffer, 0);
                    // A negative size means the file has no samples left, so end-of-stream is
                    // queued and feeding stops.
                    if (size >= 0) {
                        codec.queueInputBuffer(index, 0, size,
                                demuxer.getSampleTime(), 0);
                        demuxer.advance();

                    } else {
                        codec.queueInputBuffer(index, 0, 0,
                                0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        hasNextPacket = false;
                        Log.e("VideoReader5p", "End of stream");
                    }
                }
            }
        }
    }

    @Override public void onOutputBufferAvailable(
            @NonNull MediaCodec codec,
            int index, MediaCodec.BufferInfo info) {


        // 检验是否为EOS信号
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            // Frames before inPoint are returned unrendered, so playback starts at the range.
            if (info.presentationTimeUs - firstFrameTimestamp >= range.inPoint) {
                fetchVideoBuffer(codec, index, info);
                return;
            } else {
                codec.releaseOutputBuffer(index, false);
                return;
            }

        } else {
            // A last frame that the end-of-stream buffer still carries is rendered like any other
            // within the range; the buffer is returned either way.
            long ts = info.presentationTimeUs - firstFrameTimestamp;
            if (info.size > 0 && ts >= range.inPoint && ts < range.outPoint) {
                fetchVideoBuffer(codec, index, info);
            } else {
                codec.releaseOutputBuffer(index, false);
            }
            isDecoding = false;
            consumer.onVideoCompleted();
            return;
        }

    }

    @Override public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        // The consumer hears of the error before the reader tears itself down.
        consumer.onVideoException(e);
        destroy();
    }

    @Override public void onOutputFormatChanged(@NonNull MediaCodec codec, MediaFormat format) {
        // Reports stride from Helper and height from the new format to the consumer.
        int pixelStride = Helper.getPixelStride(format);
        int viewHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        consumer.onVideoBufferSizeTaken(pixelStride, viewHeight);
    }
}
