/*
 * Java handle to a native snapshot helper. The constructor checks its arguments before any native
 * object exists: odd thumbnail widths or heights, and any scale mode outside 0 to 2, raise
 * IllegalArgumentException. After that, setVideoSize and swizzle (which writes into a caller's
 * Bitmap from a ByteBuffer) run natively.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoSnapshot extends NativeObject {

    public VideoSnapshot(int scaleMode, int thumbWidth, int thumbHeight) {

        if (Helper.isOdd(thumbWidth)) {
            throw new IllegalArgumentException("thumbWidth must be even number");
        }

        if (Helper.isOdd(thumbHeight)) {
            throw new IllegalArgumentException("thumbHeight must be even number");
        }

        // Only the scale modes 0, 1 and 2 pass.
        if (scaleMode < 0 || scaleMode >= 3) {
            throw new IllegalArgumentException("invalid ScaleMode");
        }

        this.native_create(scaleMode,
                thumbWidth,
                thumbHeight);
    }

    private native void native_create(int scaleMode,
                              int thumbWidth,
                              int thumbHeight);

    public native void setVideoSize(int width, int height, int orient);

    public native void swizzle(@NonNull Bitmap output,
                                @NonNull ByteBuffer pixelsBuffer,
                                int sourceRow,
                                int targetRow,
                                int row);

    @Override
    public native void destroy();
}
