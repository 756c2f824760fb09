/*
 * Java handle for a native renderer that draws external textures onto an Android Surface, with
 * watermark and lyric overlays; every operation except the constructor is native.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoViewer extends NativeObject {

    private native void createInstance();

    /**
     * The native instance is created here, before any other method of this object runs.
     */
    public VideoViewer() {
        createInstance();
    }

    /**
     * 设置渲染输出的 Surface
     * @param surface 输出窗口
     */
    public native void setSurface(@NonNull Surface surface);

    public native boolean hasRenderSurface();

    public native boolean hasRenderContext();

    public native void suspend();

    public native void resume(@NonNull Surface surface, boolean onlyVideo);

    public native void setPixelSize(int width, int height);

    public native void setVideoSize(int videoWidth, int videoHeight, int rotate);

    /**
     * Takes the id of the external texture to draw, like drawFrame.
     */
    public native void refresh(int textureId, boolean onlyVideo);

    public native void setWatermark(@Nullable Bitmap bitmap, float x, float y);

    public native void setLyricTime(long startUs, long endUs);

    public native void setLyricLine(@NonNull Bitmap line, long startUs, long endUs);

    public native Size2i getLyricSize();

    /**
     * drawFrame takes the texture id plus a long time named in microseconds and a hasImage flag,
     * while refresh takes no time at all.
     */
    public native void drawFrame(int textureId, long presetTimeUs, boolean hasImage);

    @Override
    public native void destroy();
}
