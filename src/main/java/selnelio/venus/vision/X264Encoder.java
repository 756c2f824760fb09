/*
 * Encodes frames that a renderer draws into an ImageReader surface, using a native encoder. The
 * constructor rejects odd sizes, then creates the native encoder, a handler thread and a two-image
 * RGBA reader whose callback runs on that thread. start builds the renderer on that thread, and
 * each image is encoded before the mutex is opened. finish queues teardown behind any pending
 * frames.
 */
package selnelio.venus.vision;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class X264Encoder extends NativeObject implements ImageReader.OnImageAvailableListener {

    public Handler handler;
    public ImageReader reader;
    public Mutex mutex;

    private native void native_create(int width, int height, int videoBitRate, int frameRate);

    public X264Encoder(@NonNull Mutex mutex, Size2i videoSize, int videoBitRate, int frameRate) {
        // Both sides must be even: 720x1280 passes, while 721x1280 throws before any native or
        // thread setup.
        if (Helper.isOdd(videoSize.width)) {
            throw new IllegalArgumentException("width must be even number");
        }

        if (Helper.isOdd(videoSize.height)) {
            throw new IllegalArgumentException("height must be even number");
        }

        this.mutex = mutex;

        native_create(videoSize.width, videoSize.height, videoBitRate, frameRate);

        handler = Helper.newHandler("X264Encoder");

        reader = ImageReader.newInstance(videoSize.width, videoSize.height, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(this, handler);
    }

    public native int createCodecs(String mime, String extra);

    public native void setAudioSource(String audioSource);

    private native void encode(ByteBuffer pixels, int width, int height, int stride, long presetTimeUs);

    private native void close();

    public void finish(Runnable finish) {
        handler.post(() -> {
            close();
            reader.close();
            handler.getLooper().quitSafely();
            finish.run();
        });
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = imageReader.acquireNextImage();
        // RGBA_8888 has only plane 0, and its row stride can exceed width times 4, so the stride
        // is passed on.
        Image.Plane plane = image.getPlanes()[0];

        encode(plane.getBuffer(), image.getWidth(),
                image.getHeight(), plane.getRowStride(), image.getTimestamp() / 1000L);
        // Closing frees one of the two reader slots; without it, acquiring a third image fails.
        image.close();
        mutex.open();
    }

    public void start(VideoRenderer video) {
        handler.post(() -> video.createGLRenderer(reader.getSurface()));
    }

    @Override
    public native void destroy();
}
