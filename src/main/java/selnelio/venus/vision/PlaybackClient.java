package selnelio.venus.vision;

import android.view.Surface;

/**
 * The side that feeds a VideoPlayback: it gets the surface to play into and reports the play
 * state and time.
 */
public interface PlaybackClient {
    void onViewerCreated(Surface surface);

    void onViewerResumed(Surface surface);

    boolean isPlaying();

    long getTimestampMillis();
}
