/*
 * Wraps a native animated WebP decoder opened from a file path. It exposes the frame count and
 * image size, and decodes a chosen frame into a Bitmap, a Surface or a GL texture id. destroy()
 * releases the native peer.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Size2i;

public final class AnimatedWebP extends NativeObject {

    public AnimatedWebP(String filepath) {
        native_create(filepath);
    }

    private native void native_create(String filepath);

    public native boolean decode2bitmap(int frameIndex, Bitmap image);

    public native boolean decode2surface(int frameIndex, Surface surface);

    public native boolean decode2texture(int frameIndex, int textureId);

    public native int getFrameCount();

    public native Size2i getImageSize();

    /**
     * 释放对象
     */
    @Override
    public native void destroy();

}
