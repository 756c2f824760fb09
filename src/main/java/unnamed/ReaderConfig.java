package unnamed;

import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;

import selnelio.venus.helper.Size2i;

/**
 * What a ThumbnailReader reads: the video's path, size and rotation; snapshots keep the video's
 * own size.
 */
public class ReaderConfig {

    public final String path;
    public final Size2i videoSize;
    public final int rotation;

    public ReaderConfig(String path) {
        this(new MetaData(path));
    }

    public ReaderConfig(MetaData metaData) {
        this.path = metaData.uri;
        this.videoSize = new Size2i(metaData.width, metaData.height);
        this.rotation = metaData.rotation;
    }

    public String getPath() {
        return path;
    }

    public int getSnapshotWidth() {
        return videoSize.width;
    }

    public int getSnapshotHeight() {
        return videoSize.height;
    }

    public Size2i getVideoSize() {
        return videoSize;
    }

    public float getRotation() {
        return rotation;
    }
}
