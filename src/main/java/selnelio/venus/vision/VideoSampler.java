/*
 * Re-encodes a section of a video at a chosen output frame rate. The constructor creates the
 * resizer, the encoder and a handler thread. The encoder callback createGLRenderer sets up a
 * texture and the resizer's transform on that thread and then calls start, where a subclass
 * decodes into the texture. Each decoded frame reaches renderFrame, which draws it or drops it
 * (dropping happens only when the output rate is below the input rate), signals the writer and
 * reopens the mutex passed to start. Subclasses call destroy once decoding ends.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoSection;

public abstract class VideoSampler implements VideoReaderConsumer4x {
    public final int[] texIds;
    public final Handler handler;
    public final Mutex mutex;
    public final VideoEncoder writer;
    public final VideoSection section;
    /**
     * Renderer that draws the decoded texture into the encoder's surface, created with the
     * section's scale mode.
     */
    public final VideoResizer server;

    public double frameInterval;
    /**
     * Drop tolerance: a frame is kept unless it is more than a fifth of an output interval early.
     */
    public double threshold;
    public int inFrameRate, outFrameRate;

    /**
     * Counts of frames received from the decoder and of frames sent to the encoder.
     */
    public int inFrameIndex, outFrameIndex;
    /**
     * Surface timestamp of the first frame, in nanoseconds as SurfaceTexture reports it.
     */
    public long startTimestamp;
    public SurfaceTexture texture;

    public VideoSampler(IMakerClient client,
                        VideoSection section,
                        String savePath,
                        int outFrameRate) {
        this.texIds = new int[1];
        this.mutex = new Mutex();
        this.section = section;
        this.server = new VideoResizer(section.scaleMode);
        this.writer = Helper.newVideoEncoder(client, this::createGLRenderer, savePath);
        this.handler = Helper.newHandler("VideoSampler");

        // The input rate is read before section.normalize() runs.
        this.inFrameRate = section.videoInfo.frameRate;
        this.outFrameRate = outFrameRate;
        this.frameInterval = 1.0d / outFrameRate;
        this.threshold = -frameInterval * 0.2d;
        this.section.normalize();
    }

    public static VideoSampler newInstance(@NonNull IMakerClient client,
                                    @NonNull VideoSection section,
                                    @NonNull String savePath,
                                    int outFrameRate) {
        // Chooses the VideoReader5p-based sampler when Helper.isAdvanceAPISupported() returns
        // true, and the VideoReader4x one otherwise.
        return Helper.isAdvanceAPISupported()
                ? new VideoSampler5p(client, section, savePath, outFrameRate)
                : new VideoSampler4x(client, section, savePath, outFrameRate);
    }

    public abstract void start(SurfaceTexture surfaceTexture, Mutex mutex);

    public void destroy() {
        Helper.deleteTexture(texIds);
        texture.release();
        server.destroy();
        handler.getLooper().quitSafely();
    }

    public VideoEncoder getVideoEncoder() {
        return writer;
    }

    private void createGLRenderer(Surface surface) {

        handler.post(() -> {
            VideoSection section = this.section;
            this.server.setSurface(surface, false);
            Helper.createCPUTexture(texIds);
            this.server.begin(texIds[0]);
            VideoInfo videoInfo = section.videoInfo;
            this.server.setVideoMetric(videoInfo.width, videoInfo.height, videoInfo.rotation);
            this.server.setVideoTransform(section.offsetX, section.offsetY, section.scale, section.scale, section.angle);
            this.texture = new SurfaceTexture(texIds[0]);
            // Sizes the texture's buffers to the video's stored dimensions.
            this.texture.setDefaultBufferSize(videoInfo.width, videoInfo.height);
            this.texture.setOnFrameAvailableListener(this::renderFrame);
            this.server.commit();
            start(this.texture, this.mutex);
        });
    }

    private void renderFrame(SurfaceTexture source) {
        source.updateTexImage();
        // The first frame sets time zero, is always drawn and counts as output frame one.
        if (inFrameIndex > 0) {
            renderFrameWithTime(source.getTimestamp() - startTimestamp);
            inFrameIndex++;
        } else {
            inFrameIndex++;
            outFrameIndex++;
            startTimestamp = source.getTimestamp();
            server.drawFrame(0L);
            writer.frameAvailable();
        }
        mutex.open();
    }

    private void renderFrameWithTime(long timestamp) {
        if (outFrameRate == inFrameRate) {
            renderInternal(timestamp);
        } else {
            // Seconds by which this frame trails the next output slot. At 15 fps out (interval
            // 0.0667 s, threshold -0.0133 s) and 30 fps in, a frame at 0.0333 s after the first
            // gives a lead of -0.0333 and is dropped, while one at 0.0667 s gives 0 and is drawn.
            double lead = timestamp / 1000000000.0d - outFrameIndex * frameInterval;
            if (outFrameRate < inFrameRate) {
                if (lead > threshold) {
                    renderInternal(timestamp);
                } else {
                    Log.e("VideoSampler", "drop this frame");
                }
            } else {
                // When the output rate is higher, every input frame is drawn exactly once and none
                // is repeated.
                renderInternal(timestamp);
            }
        }
    }

    private void renderInternal(long timestamp) {
        ++outFrameIndex;
        server.drawFrame(timestamp);
        writer.frameAvailable();
    }

    @Override
    public void onVideoMetricTaken(int width, int height, int orient) {

    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        // Passes the decoder's buffer size on to the resizer.
        server.setBufferSize(width, height);
    }
}
