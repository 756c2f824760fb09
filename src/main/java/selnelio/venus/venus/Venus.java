package selnelio.venus.venus;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Size2i;

import java.nio.ByteBuffer;

/**
 * Loads the engine's native library and holds the static native helpers its callers share.
 */
public final class Venus {
    private static boolean loaded = false;

    /**
     * Loads the library once. With withAssets the native side is also handed the app's assets.
     */
    public static synchronized void load(Context context, boolean withAssets) {
        if (!loaded) {
            System.loadLibrary("venus");
            loaded = true;
        }

        if (withAssets) {
            NativeObject.native_init(context.getAssets());
        }
    }

    /**
     * Decrypts the file at filepath with key. Returns null or "" when it cannot.
     */
    public static native String decrypt(String filepath, String key);

    public static native Size2i getSurfaceSize(Surface surface);

    /**
     * Copies RGBA rows of width pixels, rowStride bytes apart, from buffer into bitmap.
     */
    public static native void buffer2bitmap(Bitmap bitmap, ByteBuffer buffer, int width, int height, int rowStride);
}
