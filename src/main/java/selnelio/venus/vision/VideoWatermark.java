/*
 * Java handle for a native overlay renderer that draws WEBP marks, asset image animations, bitmap
 * marks, captions and a cover over video frames. Its two constructors pick the output: a Surface,
 * or an encoder set up from filepath, extra and application. All drawing, positioning and teardown
 * is native.
 */
package selnelio.venus.vision;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.venus.NativeObject;

public final class VideoWatermark extends NativeObject {

    /**
     * Each private creator is called by exactly one of the two constructors.
     */
    private native void createWithSurface(Surface output, boolean hasWebp);

    private native void createWithEncoder(String filepath, String extra, int application);

    public VideoWatermark(String filepath, String extra, int application) {
        createWithEncoder(filepath, extra, application);
    }

    public VideoWatermark(@NonNull Surface surface, boolean hasWebp) {
        createWithSurface(surface, hasWebp);
    }

    /**
     * 设置水印 WEBP
     *
     * @param filepath
     */
    public native void setWebpMark(@NonNull String filepath);

    public native void setImageAnimation(@NonNull AssetManager manager,
                                         @NonNull String path, int fps);

    /**
     * Unlike setWebpLocation, this also takes a rotate value.
     */
    public native void setImageLocation(float x, float y, float ratio, int rotate);

    /**
     * 设置 WEBP 水印的位置
     *
     * @param x
     * @param y
     * @param ratio
     */
    public native void setWebpLocation(float x, float y, float ratio);

    /**
     * 设置字幕图像
     *
     * @param line
     */
    public native void setCaption(@NonNull Bitmap line);

    public native void setCaptionLocation(float y);

    public native void addImageMark(@NonNull Bitmap image);

    public native void updateImageMark(@NonNull Bitmap image, int index);

    public native void clearImageMarks();

    public native void setVideoCover(@NonNull Bitmap cover);

    public native void setVideoMetric(int width, int height, int rotation);

    public native void setPixelSize(int width, int height);

    /**
     * 开始渲染视频帧
     *
     * @param timestampMs
     */
    public native void begin(int timestampMs);

    /**
     * drawCover and drawFrame take long times named in microseconds, unlike begin, whose int
     * argument is named in milliseconds.
     */
    public native void drawCover(long presetTimeUs);

    public native void drawFrame(long presetTimeUs);

    public native void suspend();

    /**
     * Takes a Surface and a WEBP flag, the same arguments as the Surface constructor.
     */
    public native void resume(@NonNull Surface outputSurface, boolean hasWebp);

    public native void finish();

    @Override
    public native void destroy();
}
