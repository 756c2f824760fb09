/*
 * Pairs a track's MIME type with its MediaFormat, as returned by the track selectors.
 */
package selnelio.venus.helper;

import android.media.MediaFormat;

public final class MediaTrack {
    public final String mime;
    public final MediaFormat format;

    public MediaTrack(String mime, MediaFormat format) {
        this.mime = mime;
        this.format = format;
    }
}
