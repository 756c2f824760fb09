/*
 * Renders one video through a native engine onto a Surface, taking decoded frames through a
 * SurfaceTexture. Calls must come in this order: construct, addVideo() to create the texture and
 * its frame listener, setSurface() on a Looper thread, then start(). start() decodes on a
 * background thread. Each time a frame arrives, the listener latches it, renders it by timestamp,
 * tells the writer, and opens the shared mutex that the reader's nextFrame call receives. cancel()
 * clears the volatile flag that the decode loop polls, and destroy() frees the texture and the
 * native engine.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;

import java.io.IOException;

/**
 * 只支持单视频
 */
public final class PosterEngine extends NativeObject implements VideoReaderConsumer4x {
    public final Mutex mutex;
    public String filepath;
    public SurfaceTexture texture;
    public RenderWriter writer;
    /**
     * Volatile because cancel() writes it from one thread while the decode thread reads it on
     * every loop pass.
     */
    public volatile boolean isWorking;

    public PosterEngine(@NonNull RenderWriter writer, int width, int height) {
        this.mutex = new Mutex();
        this.writer = writer;
        native_create(width, height);
    }

    /**
     * 添加视频
     */
    public void addVideo(@NonNull String filepath, int width, int height) {
        this.filepath = Helper.pathAt(filepath);
        // The native engine creates the texture that the decoder fills, and the buffer size
        // matches the requested dimensions.
        this.texture = new SurfaceTexture(createTexture(width, height));
        this.texture.setDefaultBufferSize(width, height);
        // updateTexImage must come first so that getTimestamp reports the frame just latched; it
        // needs the texture's GL context current on this thread.
        this.texture.setOnFrameAvailableListener(st -> {
            st.updateTexImage();
            renderFrame(st.getTimestamp());
            writer.frameAvailable();
            mutex.open();
        });
    }

    /**
     * 中断
     */
    public void cancel() {
        isWorking = false;
    }

    @Override
    public void destroy() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
        native_destroy();
    }

    /**
     * 设置绘制到的surface
     */
    public void setSurface(@NonNull Surface surface) {
        // Rejects calls from threads that have no Looper, such as plain worker threads.
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("must be call it in Handler Thread");
        }
        native_setSurface(surface);
    }

    public void start() {
        isWorking = true;
        // Needs addVideo() first, since the texture and the file path both come from there.
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            VideoReader4x reader = null;
            try {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                reader = new VideoReader4x(this, this.filepath);
                reader.createWithTexture(texture);
                // Ends when the stream runs out or cancel() clears the flag.
                while (isWorking && reader.hasNextFrame()) {
                    reader.nextFrame(mutex, info);
                }
                reader.destroy();
                reader = null;
                // The writer is told whether the run ended with the flag still set, which is true
                // unless cancel() was called.
                Helper.blockMillis(33L);
                writer.frameCompleted(isWorking);
            } catch (IOException e) {
                if (reader != null) {
                    reader.destroy();
                }
                e.printStackTrace();
                writer.frameError(e);
            }
        }).start();
    }

    /**
     * 生成一个指定尺寸的纹理
     *
     * @param width  纹理宽
     * @param height 纹理高
     * @return 返回Texture对象的句柄
     */
    private native int createTexture(int width, int height);

    /**
     * 创建一个渲染引擎
     *
     * @param width  输出宽
     * @param height 输出高
     */
    private native void native_create(int width, int height);

    /**
     * 删除引擎
     */
    private native void native_destroy();

    /**
     * 设置渲染的Surface
     *
     * @param surface 页面和Surface之间的桥梁
     */
    private native void native_setSurface(Surface surface);

    /**
     * 渲染一帧画面
     *
     * @param timestamp 当前所渲染的帧
     */
    private native void renderFrame(long timestamp);

    /**
     * 添加图片
     *
     * @param image 具体的图片
     */
    public native void addImage(@NonNull Bitmap image);

    public native void transform(float offsetX, float offsetY, float scaleX, float scaleY, float angle, float asp, float exp);

    /**
     * The reader's size and rotation reports are ignored by this engine.
     */
    @Override
    public void onVideoBufferSizeTaken(int width, int height) {

    }

    @Override
    public void onVideoMetricTaken(int width, int height, int rotation) {

    }
}
