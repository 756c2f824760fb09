/*
 * Renders a themed video and also acts as an AudioSource that feeds encoded AAC to a MediaMuxer.
 * The constructor creates the native object, a handler thread and a video encoder, which calls
 * createGLRenderer with its input surface. That step builds a native window and a SurfaceTexture
 * on the handler thread, then starts a reader thread. The reader decodes frames into a Bitmap and
 * posts them to the texture, and the frame-available callback draws each one for the encoder. The
 * Mutex makes the two alternate, one frame at a time. Audio runs separately: attach registers the
 * track, and writeSample then drains the native encoder.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Handler;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.venus.NativeObject;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.EncodeResult;
import selnelio.venus.voice.SampleMetric;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ThemeMaker extends NativeObject implements AudioSource {
    /**
     * Stays -1 until attach registers the audio track; writeSampleInternal writes every sample to
     * this track.
     */
    public int trackId;
    /**
     * Multiplied by frameIndex to give the time passed to drawFrame for each frame.
     */
    public double frameInterval;
    public int frameIndex;
    public Handler handler;
    public final Mutex mutex;

    public final VideoEncoder encoder;
    public SurfaceTexture texture;
    public SampleMetric meta;

    public ThemeMaker(IMakerClient client, String src, String dst, boolean replace) {
        mutex = new Mutex();
        trackId = -1;
        frameIndex = 0;
        meta = new SampleMetric();
        texture = null;

        native_create(src, replace);
        handler = Helper.newHandler("ThemeMaker");
        encoder = Helper.newVideoEncoder(client, this::createGLRenderer, dst);
    }

    /**
     * The texture's buffer takes the source video's size, so each decoded bitmap fills it at 0,0
     * without scaling.
     */
    private void createGLRenderer(Surface encoderSurface) {
        handler.post(() -> {
            VideoInfo sourceSize = getVideoInfo();
            createWindow(encoderSurface);

            texture = new SurfaceTexture(getTextureId());
            texture.setDefaultBufferSize(sourceSize.width, sourceSize.height);
            texture.setOnFrameAvailableListener(this::renderFrame);

            // Decoding runs on its own thread, so its blocking waits never hold the handler
            // thread.
            new Thread(() -> {
                readVideoFrame(sourceSize);
            }).start();
        });
    }

    private void readVideoFrame(VideoInfo size) {
        frameInterval = 6.6666666666666664E07;
        Surface surface = new Surface(texture);
        Bitmap bitmap = Helper.createBitmap(size.width, size.height);
        while (decodeFrame(bitmap)) {
            // Closing before posting and blocking after means the reader waits until renderFrame
            // has consumed this frame. At most one decoded frame is in flight.
            mutex.close();
            Canvas canvas = surface.lockCanvas(null);
            canvas.save();
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            canvas.restore();
            surface.unlockCanvasAndPost(canvas);
            mutex.block();
        }

        // Reached once decodeFrame returns false; the encoder is told frames are complete before
        // the surface and bitmap are freed.
        encoder.frameCompleted(true);
        surface.release();
        bitmap.recycle();
    }

    /**
     * For example, with frameIndex 3, drawFrame gets 3 × frameInterval. The index grows only after
     * the mutex opens, and the reader cannot post again until it does.
     */
    private void renderFrame(SurfaceTexture texture) {
        texture.updateTexImage();
        drawFrame(frameInterval * frameIndex);
        encoder.frameAvailable();
        mutex.open();
        frameIndex += 1;
    }

    /**
     * Position and limit bound the buffer to the encoded bytes, so the muxer reads exactly
     * info.size bytes from info.offset.
     */
    private void writeSampleInternal(MediaMuxer muxer, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        ((Buffer) buffer).position(info.offset);
        ((Buffer) buffer).limit(info.offset + info.size);
        muxer.writeSampleData(trackId, buffer, info);
    }

    @Override
    public void attach(MediaMuxer muxer) {
        ByteBuffer header = ByteBuffer.allocateDirect(64);
        prepareEncode(meta, meta.bitrate);
        readAACHeader(header);
        trackId = meta.createAudioTrack(muxer, header);
    }

    @Override
    public void detach() {
        //do nothing
    }

    @Override
    public void destroy() {
        // Texture release, native teardown and looper quit run in one task on the handler thread,
        // after work already queued there.
        handler.post(()-> {
            texture.release();
            native_destroy();
            handler.getLooper().quitSafely();
        });
    }

    public VideoEncoder getVideoEncoder() {
        return encoder;
    }

    @Override
    public void writeSample(MediaMuxer muxer) {
        long consumedBytes = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        EncodeResult result = new EncodeResult();
        // One 4096-byte direct buffer is reused for every encoded chunk.
        ByteBuffer rawBuffer = ByteBuffer.allocateDirect(4096);
        // bytes of 16-bit PCM per second
        double bytesPerSecond = meta.sampleRate * meta.channels * 2.0;
        while (hasAvailableSamples()) {
            encodeSamples(rawBuffer, result);

            // Chunks that produce no output are neither written nor timed.
            if (result.outSize > 0) {
                info.offset = 0;
                info.size = result.outSize;
                // Stamped with the bytes consumed before this chunk. At 44100 Hz stereo,
                // bytesPerSecond is 176400, so 88200 bytes gives 500000 µs.
                info.presentationTimeUs = (long) (consumedBytes * 1E6d / bytesPerSecond);
                consumedBytes += result.srcSize;
                writeSampleInternal(muxer, rawBuffer, info);
            }
        }
    }

    public native boolean isValid();

    public native boolean hasAudio();

    public native VideoInfo getVideoInfo();

    public native void setMusic(String path);

    public native void addPhoto(int index, Bitmap bitmap);

    public native void addVideo(int index, String path);

    public native void dropFrames(int count);

    private native void native_create(String path, boolean replace);

    private native void native_destroy();

    private native int getTextureId();

    private native void createWindow(Surface encoderSurface);

    private native void prepareEncode(SampleMetric meta, int bitrate);

    private native boolean decodeFrame(Bitmap bitmap);

    private native void drawFrame(double timeUs);

    private native void readAACHeader(ByteBuffer header);

    private native void encodeSamples(ByteBuffer output, EncodeResult result);

    private native boolean hasAvailableSamples();
}
