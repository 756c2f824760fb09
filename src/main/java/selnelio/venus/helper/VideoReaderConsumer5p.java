/*
 * Adds the completion and failure callbacks that VideoReader5p reports.
 */
package selnelio.venus.helper;

public interface VideoReaderConsumer5p extends VideoReaderConsumer4x {
    void onVideoCompleted();
    void onVideoException(Exception e);
}
