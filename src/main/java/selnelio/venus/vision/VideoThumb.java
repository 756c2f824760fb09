/*
 * Java handle to a native frame reader for thumbnails. The constructor rejects odd widths or
 * heights, resolves the file through Helper.pathAt and creates the native side. The reader then
 * reports duration, frame count and video size, and readFrame fills a caller-supplied Bitmap with
 * the frame at a timestamp.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoThumb extends NativeObject {

    public VideoThumb(String filepath, int thumbWidth, int thumbHeight) {

        if (Helper.isOdd(thumbWidth)) {
            throw new IllegalArgumentException("thumbWidth must be even number");
        }

        if (Helper.isOdd(thumbHeight)) {
            throw new IllegalArgumentException("thumbHeight must be even number");
        }

        this.native_create(Helper.pathAt(filepath),
                thumbWidth,
                thumbHeight);
    }

    private native void native_create(String filepath,
                              int thumbWidth,
                              int thumbHeight);

    public native long getDuration();

    public native int getFrameCount();

    public native Size2i getVideoSize();

    public native void readFrame(@NonNull Bitmap output, long timestamp);

    @Override
    public native void destroy();
}
