package selnelio.venus.vision;

import android.graphics.Bitmap;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

/**
 * An image (sticker, watermark) the text animation draws over the video for a span of time. The
 * image and its placement live on the native side.
 */
public final class PhotoMarker extends NativeObject {

    public static native PhotoMarker createWithPath(String filepath, boolean editable);

    public static native PhotoMarker createWithBitmap(Bitmap bitmap, boolean editable);

    public native Size2i getImageSize();

    /**
     * Centre (x, y) from the view centre, scale on each axis, rotation in degrees.
     */
    public native void setLocation(float x, float y, float scaleX, float scaleY, float rotation);

    public native void setVisible(boolean visible);

    public native void save();

    public native void restore();

    @Override
    public native void destroy();
}
