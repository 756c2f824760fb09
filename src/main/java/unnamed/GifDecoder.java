package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * A class for reading data representing a GIF image, and decoding
 * the frames of the animation into images that can be used to render
 * the frames to an area.
 */
public interface GifDecoder {

    /**
     * An interface that is responsible for obtaining {@link android.graphics.Bitmap}s for use in
     * decoding GIF frames.
     * <p>
     * <p>
     * Manually managing {@link android.graphics.Bitmap}s is error-prone and can easily lead to
     * unnecessary allocations or {@link java.lang.OutOfMemoryError}s. Implementing this interface offloads the Bitmap
     * management from the decoder.
     * <p>
     * <p> The interface includes methods for a variety of byte, int, and {@link android.graphics.Bitmap} array
     * sizes. These methods are necessary because we find that it's easier to manage multiple pools of
     * byte, int, and {@link android.graphics.Bitmap} arrays rather than allocate a new array of each required size each
     * time. In practice, these arrays are of a finite number and size so it's easy to pool them and reduce
     * GC thrash. To efficiently pool these arrays, arrays are requested by size from the
     * {@link BitmapProvider}. </p>
     */
    interface BitmapProvider {
        /**
         * Returns an {@link android.graphics.Bitmap} with exactly the given dimensions and configuration.
         *
         * @param width  The width of the {@link android.graphics.Bitmap} to obtain.
         * @param height The height of the {@link android.graphics.Bitmap} to obtain.
         * @param config The Bitmap configuration.
         */
        @NonNull
        Bitmap obtain(int width, int height, @NonNull Bitmap.Config config);

        /**
         * Releases the given Bitmap back to the pool.
         */
        void release(@NonNull Bitmap bitmap);

        /**
         * Returns an byte[] with exactly the given length.
         *
         * @param size The size of the byte[] to obtain.
         */
        @NonNull
        byte[] obtainByteArray(int size);

        /**
         * Releases the given byte[] back to the pool.
         */
        void release(@NonNull byte[] bytes);

        /**
         * Returns an int[] with exactly the given length.
         *
         * @param size The size of the int[] to obtain.
         */
        @NonNull
        int[] obtainIntArray(int size);

        /**
         * Release the given array back to the pool.
         */
        void release(@NonNull int[] array);
    }

    /**
     * Moves the animation frame counter forward.
     */
    void advance();

    /**
     * Returns the duration in milliseconds of the current frame.
     *
     * @return The delay in milliseconds.
     */
    int getNextDelay();

    /**
     * Gets the number of frames read from file.
     *
     * @return frame count.
     */
    int getFrameCount();

    /**
     * @return The current position of the header data buffer in bytes.
     */
    int getByteSize();

    /**
     * @return The current buffer containing the header data.
     */
    @NonNull
    ByteBuffer getData();

    /**
     * Clears all pixel data and frames returned by {@link #getNextFrame()}.
     */
    void clear();

    /**
     * Resets any frames read from the stream and sets frame index back to 0 without destroying any
     * buffers that will be reused
     */
    void resetFrameIndex();

    /**
     * Returns the next frame in the animation sequence.
     *
     * @return Bitmap representation of frame.
     */
    @Nullable
    Bitmap getNextFrame();

    /**
     * Returns the index for the current frame.
     */
    int getCurrentFrameIndex();

    /**
     * Sets the default pixel configuration.
     */
    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);
}
