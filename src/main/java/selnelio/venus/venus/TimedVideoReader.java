/*
 * Base class for video sources that decode into a SurfaceTexture and report each new frame to a
 * TemplateEngine; subclasses supply the three timing tests. attach() binds the engine, handler and
 * texture. create() opens the decoder when its range begins, nextFrame() asks for a frame only
 * while visible, and recycle() destroys the decoder once out of time. Each arriving frame updates
 * the texture and calls engine.updateVideoTexture, which the engine counts.
 */
package selnelio.venus.venus;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;

import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;

import java.io.IOException;

public abstract class TimedVideoReader implements VideoReaderConsumer4x {
    public final int width;
    public final int height;

    public final String srcId;
    public SurfaceTexture texture;
    public VideoReader4x reader;

    public int texId;
    public TemplateEngine engine;
    public Handler handler;
    /**
     * A single BufferInfo is reused for every nextFrame() call.
     */
    public MediaCodec.BufferInfo info;

    public TimedVideoReader(String filepath, String srcId, int width, int height) {
        info = new MediaCodec.BufferInfo();

        this.width = width;
        this.height = height;
        this.srcId = srcId;
        this.reader = new VideoReader4x(this, filepath);
    }

    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The texture takes the new image before the engine is told, so the frame the engine
        // counts is already in the texture.
        surfaceTexture.updateTexImage();
        engine.updateVideoTexture(srcId);
    }

    public abstract boolean isTimeJustBegin(int value);

    public abstract boolean isVisible(int value);

    public abstract boolean outOfTime(int value);

    //============================================ 公共方法 ====================================================

    @Override
    public final void onVideoBufferSizeTaken(final int width, final int height) {
        //没必要关注
    }

    @Override
    public final void onVideoMetricTaken(final int videoWidth, final int videoHeight, final int rotation) {
        // Texture setup is posted to the handler and uses the configured width and height. The
        // decoder's reported size and rotation are ignored.
        handler.post(() -> engine.createVideoTexture(srcId, width, height, texId));
    }

    /**
     * Must run before create(), which hands the texture made here to the decoder; the engine calls
     * it from start().
     */
    public final void attach(TemplateEngine engine, Handler handler, int texId) {
        this.texId = texId;
        this.engine = engine;
        this.handler = handler;

        texture = new SurfaceTexture(texId);
        texture.setDefaultBufferSize(width, height);
        texture.setOnFrameAvailableListener(this::onFrameAvailable);
    }

    public final void create(int index) throws IOException {
        if (isTimeJustBegin(index)) {
            reader.createWithTexture(texture);
        }
    }

    public final void recycle(int index) {
        if (outOfTime(index)) {
            reader.destroy();
        }
    }

    public final void destroy() {
        if (null != texture) {
            texture.release();
            texture = null;
        }
        // The texture is released only once, after which it is null, and the decoder is then
        // destroyed.
        reader.destroy();
    }

    public final boolean nextFrame(int index) {
        // When not visible, the decoder is not asked at all and false is returned, so the engine
        // does not wait for this reader.
        return isVisible(index) && reader.nextFrame(info);
    }
}
