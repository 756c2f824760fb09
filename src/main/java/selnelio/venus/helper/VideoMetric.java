/*
 * Reads a video file's width, height, rotation and duration in ms once, at construction, through
 * Android's MediaMetadataRetriever into final fields.
 */
package selnelio.venus.helper;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class VideoMetric {
    public final int width;
    public final int height;

    public final int rotation;
    public final int duration; // ms

    public VideoMetric(String filepath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);

            // Each value comes back from extractMetadata as a string and is turned into an int by
            // Helper.parseInt.
            width = Helper.parseInt(retriever.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            height = Helper.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            rotation = Helper.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            duration = Helper.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            // The retriever is released after the values are read, or when reading fails.
            retriever.release();
        }
    }
}
