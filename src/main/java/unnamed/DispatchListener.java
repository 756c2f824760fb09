package unnamed;

/**
 * Listener asked before and told after each activity start; the same contract as
 * ActivityTracker.DispatchCallback.
 */
public interface DispatchListener extends ActivityTracker.DispatchCallback {
}
