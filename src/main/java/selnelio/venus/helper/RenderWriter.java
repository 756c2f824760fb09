/*
 * Callbacks for a frame becoming available, completing with a success flag, or failing.
 */
package selnelio.venus.helper;

public interface RenderWriter {
    void frameAvailable();

    void frameCompleted(boolean success);

    void frameError(Exception exception);
}
