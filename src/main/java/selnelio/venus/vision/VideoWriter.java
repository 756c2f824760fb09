/*
 * Native frame writer: each constructor resolves filepath with Helper.pathAt and passes width,
 * height and rotation to native_create, taken from a VideoInfo, a VideoMetric or explicit values.
 * saveImage then takes raw pixels with row stride, pixel format code and timestamp.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.helper.VideoMetric;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoWriter extends NativeObject {

    private native void native_create(String filepath, int width, int height, int rotation);

    public VideoWriter(String filepath, VideoInfo metric) {
        native_create(Helper.pathAt(filepath), metric.width, metric.height, metric.rotation);
    }

    public VideoWriter(String filepath, VideoMetric metric) {
        native_create(Helper.pathAt(filepath), metric.width, metric.height, metric.rotation);
    }

    public VideoWriter(String filepath, int width, int height, int degree) {
        native_create(Helper.pathAt(filepath), width, height, degree);
    }

    /**
     * VideoUnpacker passes times relative to its first frame, so its first call uses 0.
     */
    public native void saveImage(ByteBuffer pixels, int rowStride, int pixelFormat, long timestampUs);

    @Override
    public native void destroy();
}
