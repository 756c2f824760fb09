package com.selnelio.tools.http.client.internal;

import java.util.concurrent.TimeUnit;

/**
 * How a GET may be answered from the local cache: strategy, and for Custom the age in ms.
 */
public final class CacheConfig {

    public final CacheStrategy strategy;
    public final long maxAge;
    public final boolean shared;

    private CacheConfig(CacheStrategy strategy, long maxAge, boolean shared) {
        this.strategy = strategy;
        this.maxAge = maxAge;
        this.shared = shared;
    }

    public static CacheConfig create(CacheStrategy strategy) {
        return create(strategy, false);
    }

    public static CacheConfig create(CacheStrategy strategy, boolean shared) {
        return new CacheConfig(strategy, strategy.defaultExpiredInMs, shared);
    }

    public static CacheConfig create(long duration, TimeUnit unit) {
        return create(duration, unit, false);
    }

    public static CacheConfig create(long duration, TimeUnit unit, boolean shared) {
        return new CacheConfig(CacheStrategy.Custom, unit.toMillis(duration), shared);
    }

    /**
     * Whether a cached answer of this age may be used.
     */
    public boolean isValid(long ageInMs) {
        switch (strategy) {
            case Disable:
                return false;
            case Must:
                return true;
            default:
                return ageInMs >= 0 && ageInMs < maxAge;
        }
    }

    @Override
    public String toString() {
        return "CacheConfig{" + strategy + ", " + maxAge + "ms}";
    }
}
