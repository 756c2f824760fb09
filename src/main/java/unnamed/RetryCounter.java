package unnamed;

/**
 * Counts the player's automatic reloads after errors: canRetry() allows up to maxRetries of them
 * until reset() (called when a source prepares or an error is reported).
 */
public class RetryCounter {
    public int maxRetries = 3;
    public int retries;

    public boolean canRetry() {
        if (retries >= maxRetries) return false;
        retries++;
        return true;
    }

    public void reset() {
        retries = 0;
    }
}
