/*
 * Immutable pair of polling settings, a maximum number of polls and the pause between them in
 * milliseconds, built directly or through create().
 */
package com.selnelio.tools.http.client.internal;

/**
 * 轮询的次数上限与间隔(ms)
 */
public final class PollingConfig {

    public final int pollLimit;
    public final int pollInterval;

    public PollingConfig(int pollLimit, int pollInterval) {
        this.pollLimit = pollLimit;
        this.pollInterval = pollInterval;
    }

    public static PollingConfig create() {
        // Defaults are at most 10 polls, 1000 ms apart.
        return new PollingConfig(10, 1000);
    }

    public static PollingConfig create(int limit, int interval) {
        return new PollingConfig(limit, interval);
    }
}
