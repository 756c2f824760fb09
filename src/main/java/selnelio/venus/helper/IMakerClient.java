/*
 * These are the callbacks a making task reports through: start, cancel, progress, completion with
 * a target, and exceptions.
 */
package selnelio.venus.helper;

public interface IMakerClient {
    void makeStarted();

    void makeCanceled();

    void makeCompleted(String target);

    void makeProgress(int current, int total);

    void makeProgress(long current, long total);

    void makeException(Exception e);
}
