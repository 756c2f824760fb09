/*
 * Adds end-of-video and error callbacks to the VideoBufferConsumer4x callbacks.
 */
package selnelio.venus.helper;

public interface VideoBufferConsumer5p extends VideoBufferConsumer4x {
    void onVideoCompleted();
    void onVideoException(Exception e);
}
