/*
 * Receives video size, rotation and decoder buffer layout from either reader.
 */
package selnelio.venus.helper;

public interface VideoReaderConsumer4x {
    void onVideoBufferSizeTaken(int pixelStride, int viewHeight);
    void onVideoMetricTaken(int viewWidth, int viewHeight, int videoRotation);
}
