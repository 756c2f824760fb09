/*
 * Java handle for a native caption renderer. The constructor creates the native instance, and
 * every other operation, destroy included, is declared native. The declared methods cover
 * background sources, image updates, render context and surface setup, resume and suspend, frame
 * drawing, sizing, and translate and scale transforms. Because all the work is native, the order
 * of calls the renderer needs is not enforced anywhere in Java.
 */
package selnelio.venus.vision;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

/**
 * destroy is overridden as a native method, so releasing the native instance is left wholly to
 * native code.
 */
public final class VideoCaption extends NativeObject {
    public VideoCaption() {
        native_create();
    }

    @Override
    public native void destroy();

    public native void setVideoStyle(int type);

    public native void setMiddleVideoRatio(float ratio);

    /**
     * The image is passed with its frame index, a reset point and a duration in one call;
     * drawNextFrame takes the same duration and reset values.
     */
    public native void updateImage(@NonNull Bitmap bitmap, long frameIndex,
                                   long frameResetAt, int duration);

    public native void setBackgroundWithColor(int backgroundColor);

    public native void setBackgroundWithPath(@NonNull String path);

    public native void setBackgroundWithImage(@NonNull Bitmap image);

    public native void setBackgroundWithAsset(@NonNull AssetManager assets,
                                              @NonNull String path);

    public native void setTitleImage(@NonNull Bitmap image);

    public native boolean canCreateContext();

    public native void createContext(Surface surface);

    public native boolean hasRenderContext();

    public native boolean hasRenderSurface();

    public native void resume(@NonNull Surface encoderSurface, boolean init);

    public native void suspend();

    public native void drawNextFrame(int duration, long frameResetAt);

    public native Size2i getMiddleVideoSize();

    public native Size2i setVideoSize(int width, int height, int style);

    public native void setPreviewSize(int width, int height);

    public native void setBufferSize(int width, int height);

    public native void translate(float offsetX, float offsetY);

    public native void scale(float scale);

    public native void translateRect(float rotate);

    private native void native_create();
}
