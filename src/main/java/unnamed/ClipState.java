package unnamed;

/**
 * Whether a clip screen may play its media now; the audio clip screen plays only while this
 * reports ready (or when no state is set).
 */
public interface ClipState {
    boolean isReady();
}
