/*
 * Counts recovery attempts: recovery grants up to two retries, then refuses until reset clears the
 * count.
 */
package com.selnelio.ui.custom.player;

final class ErrorDetector {
    private static final int RETRY_TIMES = 2;

    private int recover;

    boolean recovery() {
        if (recover >= RETRY_TIMES)
            return false;

        recover++;
        return true;
    }

    void reset() {
        recover = 0;
    }
}
