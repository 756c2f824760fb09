package selnelio.venus.helper;

import java.nio.ByteBuffer;

/**
 * presentationTimeUs receives the decoder's raw presentation time in microseconds, not offset by
 * the first frame time.
 */
public interface VideoBufferConsumer4x {
    void onVideoMetricTaken(int width, int height, int rotation);
    void onVideoBufferSizeTaken(PixelBufferInfo info);
    void onVideoBufferAvailable(ByteBuffer data, PixelBufferInfo info, long presentationTimeUs);
}
