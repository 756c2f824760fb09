package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Loads a still frame of a video file, for images that BitmapFactory can't decode.
 */
public class ThumbnailLoader {

    public final String path;

    public ThumbnailLoader(String path) {
        this.path = path;
    }

    /**
     * Code 0 when the file opens as a video, -1 otherwise.
     */
    public Info getInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new Info(null == retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) ? -1 : 0);
        } catch (RuntimeException e) {
            return new Info(-1);
        } finally {
            release(retriever);
        }
    }

    /**
     * The frame at the start of the video; option is a MediaMetadataRetriever OPTION_* value.
     */
    public Bitmap loadThumbnail(Object size, int option) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, option);
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
    }

    public static final class Info {
        private final int code;

        Info(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
