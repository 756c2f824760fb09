/*
 * Adapts Downsampler to the Converter interface for InputStream sources: the handles check and
 * decoding to a Bitmap resource are both passed to the downsampler unchanged, with the requested
 * width, height and options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link Converter Converter} that decodes {@link Bitmap}s from
 * {@link java.io.InputStream InputStream}s.
 */
public class StreamBitmapDecoder implements Converter<InputStream, Bitmap> {
    public final Downsampler downsampler;

    public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull RequestOptions options) throws IOException {
        return downsampler.handles(source, options);
    }

    @Override
    public Resource<Bitmap> decode(@NonNull InputStream inputStream, int width, int height,
                                   @NonNull RequestOptions options) throws IOException {
        return downsampler.decode(inputStream, width, height, options);
    }
}
