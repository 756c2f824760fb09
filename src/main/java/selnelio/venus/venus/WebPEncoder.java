/*
 * Java front for a native encoder: the constructor creates it at a given width and height,
 * addBitmap and addImage append frames with a duration and quality, and write is given the output
 * path.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public final class WebPEncoder extends NativeObject {

    public WebPEncoder(int width, int height) {
        native_create(width, height);
    }

    @Override
    public native void destroy();

    public native void addBitmap(@NonNull Bitmap bitmap, float duration, float quality);

    public native void addImage(@NonNull String filepath, float duration, float quality);

    public native void write(@NonNull String filepath);

    private native void native_create(int width, int height);
}
