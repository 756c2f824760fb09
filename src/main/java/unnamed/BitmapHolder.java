/*
 * Holds a bitmap together with its key and source path. The constructor stores only key and path
 * and ignores the target size and type, and bitmap stays null until setBitmap is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

public class BitmapHolder {

    public final String key;
    public final String path;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public BitmapHolder(int targetWidth, int targetHeight, String key, String path, String imageType) {

        this.key = key;
        this.path = path;

    }

    /**
     * 设置图片之前为null
     */
    @Nullable
    public Bitmap bitmap;

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }
}
