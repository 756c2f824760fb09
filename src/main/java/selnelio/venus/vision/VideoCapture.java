/*
 * Java handle for a native capture renderer. The constructor calls createInstance, and every other
 * method, destroy included, is native. The declarations cover surfaces, rotation and orientation,
 * preview, recording to an encoder surface, sizing and per-frame drawing.
 */
package selnelio.venus.vision;

import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoCapture extends NativeObject {
    public VideoCapture() {
        createInstance();
    }

    @Override
    public native void destroy();

    public native void setSurface(@NonNull Surface surface);

    public native void setRatio(boolean lowScale);

    public native boolean hasEncoderSurface();

    public native boolean hasPreviewSurface();

    public native void startPreview();

    public native void setRotation(int rotation);

    public native void setOrientation(float x, float y);

    public native void startRecord(@NonNull Surface surface);

    public native void stopRecord();

    public native Size2i getVideoSize();

    /**
     * Takes a surface rotation and a time in milliseconds for each frame drawn.
     */
    public native void drawFrame(int surfaceRotate, long timeMillis);

    public native void suspend();

    public native void setCameraSize(int cameraWidth, int cameraHeight);

    private native void createInstance();
}
