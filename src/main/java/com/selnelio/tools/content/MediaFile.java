/*
 * Describes one media item on disk and decides whether it passes a gallery filter. An instance is
 * built in one of three ways: by probing a file path with MediaMetadataRetriever, by passing every
 * field in directly, or as an empty sample placeholder. createMediaFile runs the path probe on the
 * global task pool and posts the result to a Handler. Identity follows the uri compared without
 * regard to case, and equals and hashCode both use it. Rotation is read lazily from the file and
 * cached.
 */
package com.selnelio.tools.content;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.media.BitmapKits;

import java.io.IOException;
import java.io.File;
import java.io.Serializable;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;

public final class MediaFile implements Serializable {

    /**
     * The ID is pinned so serialized instances keep matching the class while the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = -6055842087876874169L;

    public final String id;
    public final String name;
    /**
     * This field is not final because setUri can change it, and equals and hashCode depend on it.
     * Changing it while the object is a key in a hash map or set makes that entry unreachable.
     */
    public String uri;
    public final String bucket;
    public final int type;
    public final int orientation;
    public final long exifTime;
    public final long modifyTime;
    public final long addTime;
    public final long size;
    public final long duration;
    public final String mimeType;
    public final double latitude;
    public final double longitude;
    public int height, width;
    public String hash;

    /**
     * This field is transient, so a deserialized copy reads false. Only the boolean constructor
     * sets it.
     */
    public transient boolean isSample;
    public final boolean isMusic;
    public String artist, title;
    /**
     * -1 means the rotation has not been read yet, and getRotation replaces it on first use.
     */
    public int rotation = -1;

    /**
     * Probes the file at path. Any failure is rethrown wrapped in a plain Exception, for example
     * an unreadable file, a null mime type, or a metadata key that is absent so parseInt gets
     * null.
     */
    public MediaFile(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(path);
            retriever.setDataSource(path);

            // id, name and uri all hold the full path, not just the file name.
            this.uri = this.id = this.name = path;
            // bucket is the parent directory path, and null for a path with no parent.
            this.bucket = file.getParent();
            this.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // 1 图片, 2 视频, 3 音频
            this.type = mimeType.contains("video") ? MediaFlags.MEDIA_TYPE_VIDEO : mimeType.contains("audio") ? MediaFlags.MEDIA_TYPE_AUDIO : MediaFlags.MEDIA_TYPE_IMAGE;
            this.size = file.length();
            // addTime and modifyTime both come from lastModified, in milliseconds since the epoch.
            this.addTime = file.lastModified();
            this.modifyTime = file.lastModified();
            this.isMusic = MediaFlags.MEDIA_TYPE_AUDIO == type;
            // Audio skips the size keys and keeps width and height at 0. Every other type must
            // supply both keys or construction fails.
            if (!isMusic()) {
                this.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                this.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }

            // Duration is required for every type, so a file without a duration key is rejected.
            this.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Only JPEG files consult BitmapKits for an EXIF date; every other type records 0.
            this.exifTime = "image/jpeg".equalsIgnoreCase(mimeType) ? BitmapKits.readExifDate(uri, 0L) : 0L;
            // Location is not read here and stays 0 for files probed by path.
            this.latitude = 0;
            this.longitude = 0;
            // If the rotation key is absent, orientation is 0 instead of a parse failure.
            this.orientation = null == retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ? 0 : Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            // Artist and title are filled only for audio, so other types leave them null.
            if (isMusic) {
                this.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                this.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            }
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            // release runs on success and on failure alike. An IOException from it is only
            // printed, so it never hides the original error.
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Stores each value exactly as given. hash is left null and rotation is left at -1, so
     * getRotation still reads the file on first call.
     */
    public MediaFile(
            String id, String name, String uri, String bucket,
            int type, long size, int width, int height,
            long duration, long addTime, long modifyTime, long exifTime,
            String mimeType, double latitude, double longitude, int orientation, boolean isMusic,
            String artist, String title) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.bucket = bucket;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.addTime = addTime;
        this.modifyTime = modifyTime;
        this.exifTime = exifTime;
        this.mimeType = mimeType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orientation = orientation;
        this.isMusic = isMusic;
        this.artist = artist;
        this.title = title;
    }

    /**
     * The probe runs off the caller's thread. On failure the exception is printed and
     * valueCallback is never invoked, so callers get no signal on error.
     */
    public static void createMediaFile(@Nullable final Handler handler,
                                       final String path,
                                       final ValueCallback<MediaFile> valueCallback) {
        // A null handler falls back to the main looper, so the callback then runs on the UI
        // thread.
        final Handler h = null != handler ? handler : new Handler(Looper.getMainLooper());
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                final MediaFile mediaFile = new MediaFile(path);
                h.post(() -> valueCallback.onComplete(mediaFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Defaults to rejecting GIFs.
     */
    public boolean defaultFilter(@Nullable String... mimeTypes) {
        return defaultFilter(false, mimeTypes);
    }

    /**
     * Checks run in order: the file exists, its name does not start with ".", it is an image or
     * lasts at least 1000 ms, and its mime type passes. Example: a 5 s "video/mp4" of 1 MB passes,
     * while an 800 ms audio clip fails. The ".gif" suffix test is case-sensitive, but a "x.GIF"
     * file with mime "image/gif" still fails unless gifAllowed is set, because the default list
     * has no gif entry. A null or empty mimeTypes uses the default list.
     */
    public boolean defaultFilter(boolean gifAllowed, @Nullable String... mimeTypes) {
        return FileKits.isFilesExist(uri)
                && !FileKits.getFileName(uri).startsWith(".")
                && (MediaFlags.MEDIA_TYPE_IMAGE == type || 1000L <= duration)
                && ((gifAllowed && filterMimeType("image/gif")) || (!uri.endsWith(".gif")
                && (filterMimeType(null != mimeTypes && mimeTypes.length > 0 ?
                mimeTypes : new String[]{
                "video/ext-mp4",
                "video/mpeg",
                "video/mp4",
                "video/x-mpeg",
                "video/x-mpeq2a",
                "video/x-matroska",
                "video/matroska",
                "audio/mpeg",
                "audio/ext-mpeg",
                "image/jpg",
                "image/jpeg",
                "image/pjpeg",
                "image/png",
                "image/x-png",
        }))));
    }

    /**
     * Files of 200 bytes or less fail whatever their type. A null mimeType never matches, because
     * equalsIgnoreCase(null) is false.
     */
    public boolean filterMimeType(String... mimeTypes) {
        if (200L < size) {
            for (String mime : mimeTypes) {
                if (mime.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches on identity through super.equals, or on another MediaFile whose uri matches ignoring
     * case.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != this && obj instanceof MediaFile
                && uri.equalsIgnoreCase(((MediaFile) obj).getUri())) {
            equals = true;
        }

        return super.equals(obj) || equals;
    }

    @Override
    public int hashCode() {
        // Case-folded per character the same way equalsIgnoreCase compares, so equal uris hash alike.
        int h = 0;
        // A null uri hashes to 0.
        if (null != uri) {
            for (int i = 0; i < uri.length(); i++) {
                // Example: "A" and "a" both fold to 'a' (97), so each gives h = 97.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(uri.charAt(i)));
            }
        }
        return h;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Deprecated
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    /**
     * On first call reads the rotation key from the file. A missing file, an absent key or a parse
     * error all yield 0.
     */
    public int getRotation() {
        if (rotation < 0) {
            int value = 0;
            if (FileKits.isFilesExist(uri)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(uri);
                    value = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
                }
            }

            // The value is cached even when it is a failure 0, so a later call does not retry the
            // file.
            rotation = value;
        }

        return rotation;
    }

    /**
     * Setting a negative value makes the next getRotation read the file again.
     */
    @Deprecated
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getBucket() {
        return bucket;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getExifTime() {
        return exifTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public int getType() {
        return type;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Changes the value that equals and hashCode use.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isSample() {
        return isSample;
    }

    /**
     * Placeholder built with empty strings and zeros. rotation keeps -1 until getRotation is
     * called.
     */
    public MediaFile(boolean isSample) {
        this.isSample = isSample;
        this.id = "";
        this.name = "";
        this.uri = "";
        this.bucket = "";
        this.type = 0;
        this.size = 0;
        this.width = 0;
        this.height = 0;
        this.duration = 0;
        this.addTime = 0;
        this.modifyTime = 0;
        this.exifTime = 0;
        this.mimeType = "";
        this.latitude = 0;
        this.longitude = 0;
        this.orientation = 0;
        this.isMusic = false;
        this.artist = "";
        this.title = "";
    }

    /**
     * rotation is printed raw, so it shows -1 until getRotation has run.
     */
    @Override
    public String toString() {
        return "MediaFile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", bucket='" + bucket + '\'' +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", size=" + size +
                ", addTime=" + addTime +
                ", modifyTime=" + modifyTime +
                ", exifTime=" + exifTime +
                ", mimeType='" + mimeType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orientation=" + orientation +
                ", isMusic=" + isMusic +
                ", artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", rotation=" + rotation +
                '}';
    }
}
