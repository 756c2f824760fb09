/*
 * Wraps a native image decoder opened from a file path. It offers a full-size or resized Bitmap
 * for editing, decoding into a caller-supplied Bitmap with an int result, and the source size.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;

import selnelio.venus.helper.Size2i;

public final class ImageSource extends NativeObject {

    public ImageSource(String filepath) {
        native_create(filepath);
    }

    private native void native_create(String filepath);

    /**
     * for edit, return bitmap
     */
    public native Bitmap createOriginal();

    /**
     * for edit, return bitmap
     */
    public native Bitmap createWithSize(int width, int height);

    /**
     * 解码输出到指定的图片
     */
    public native int decode2(Bitmap image);

    public native Size2i getImageSize();

    /**
     * 删除媒体
     */
    @Override
    public native void destroy();

}
