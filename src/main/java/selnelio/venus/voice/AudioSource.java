/*
 * The contract each audio producer meets: attach adds a track, writeSample fills it, detach ends.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

public interface AudioSource {
    void attach(MediaMuxer muxer);
    void detach();
    void writeSample(MediaMuxer muxer);
}
