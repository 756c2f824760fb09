package unnamed;

/**
 * Callbacks for playback start, message, stop and release.
 */
public interface PlaybackListener {

    void onStart3();

    void onMessage(String message);

    void onStop3();

    void onRelease();
}
