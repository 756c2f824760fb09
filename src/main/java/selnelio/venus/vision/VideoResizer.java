/*
 * Java handle to a native renderer that draws an external texture into a surface with scaling,
 * placement and rotation, and that can read pixels back or save frames. All the work happens in
 * native methods; the constructor only creates the native side with the starting scale mode.
 * VideoSampler uses this setup order: setSurface, begin with a texture id, setVideoMetric,
 * setVideoTransform and commit, then one drawFrame per decoded frame.
 */
package selnelio.venus.vision;

import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoResizer extends NativeObject {

    public VideoResizer(int scaleMode) {
        this.native_create(scaleMode);
    }

    private native void native_create(int scaleMode);

    public native void setSurface(@NonNull Surface surface, boolean cacheFBO);

    public native boolean canCreateSurface();

    public native void setScaleMode(int scaleMode);

    public native void setBufferSize(int pixelWidth, int pixelHeight);

    public native void begin(int texture);

    public native void commit();

    public native void setAdobeTransform(int videoWidth, int videoHeight,
                                  int rotationDegrees, int flipedAxis,
                                  float vbCenterX, float vbCenterY,
                                  float anchorX, float anchorY);

    public native void setVideoMetric(int videoWidth, int videoHeight, int orient);

    public native void setVideoTransform(float offsetX, float offsetY,
                                  float scaleX, float scaleY,
                                  float rotateDegrees);

    /**
     * VideoSampler passes nanoseconds measured from the first frame, which is drawn at 0.
     */
    public native void drawFrame(long timestampNS);

    public native void readFrame(ByteBuffer pixels);

    public native void refresh();

    public native void resume(@NonNull Surface surface, boolean cacheFBO);

    public native void suspend();

    public native void translate(float xOffset, float yOffset);

    public native void scale(float xFactor, float yFactor);

    public native void rotate(float rotateDegrees);

    public native void rotateScale(float degress, float sx, float sy);

    public native void reset();

    public native void saveFrame(GifMaker task);


    public native void saveThumb(String savePath);

    @Override
    public native void destroy();
}
