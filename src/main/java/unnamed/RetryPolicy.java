/*
 * Retry rule with a growing timeout: each retry counts up and enlarges the timeout, then rethrows
 * the error once the count passes maxRetries.
 */
package unnamed;

import com.bytedance.sdk.component.adnet.err.VAdError;

public class RetryPolicy implements RetryStrategy {

    public int timeoutMs;

    public int maxRetries;

    public int currentRetry;

    public final float backoffMultiplier;

    public RetryPolicy() {
        // Defaults: a 2500 ms timeout, one retry and a multiplier of 1.0.
        this(2500, 1, 1.0f);
    }

    public RetryPolicy(int ticket, int retryNum, float backoffMultiplier) {
        this.timeoutMs = ticket;
        this.maxRetries = retryNum;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getTimeoutMs() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetry() {
        return currentRetry;
    }

    public RetryPolicy setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public RetryPolicy setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    @Override
    public void retry(VAdError error) throws VAdError {
        currentRetry++;
        // Adds timeout times the multiplier, so with 1.0 the timeout doubles: 2500 becomes 5000,
        // then 10000.
        this.timeoutMs += (int) (this.timeoutMs * this.backoffMultiplier);
        if (!hasAttemptsLeft()) {
            throw error;
        }
    }

    public boolean hasAttemptsLeft() {
        // With maxRetries 1, the first retry leaves currentRetry at 1 and passes; the second makes
        // it 2 and throws.
        return currentRetry <= maxRetries;
    }

}
