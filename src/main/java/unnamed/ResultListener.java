/*
 * Callback receiving thread statistics and their results, one method each.
 */
package unnamed;

public interface ResultListener {
    void onThreadStats(ThreadStats threadStats);
    void onThreadStatsResult(ThreadStatsResult threadStatsResult);
}
