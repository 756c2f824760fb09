/*
 * Forwards each AudioSource call to whichever source is bound, and does nothing while none is
 * bound.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

public final class AudioSourceAgent implements AudioSource {

    public AudioSource source = null;

    public void bind(AudioSource source) {
        // Rebinding drops the previous source without detaching it.
        this.source = source;
    }

    public void unbind() {
        this.source = null;
    }

    @Override
    public void attach(MediaMuxer muxer) {
        if (source != null) {
            source.attach(muxer);
        }
    }

    @Override
    public void detach() {
        if (source != null) {
            source.detach();
        }
    }

    @Override
    public void writeSample(MediaMuxer muxer) {
        if (source != null) {
            source.writeSample(muxer);
        }
    }
}
