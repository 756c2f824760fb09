/*
 * Per-request settings that start at fixed defaults, are changed through package setters that
 * HttpRequest calls, and are read through getters by the engine; copy gives a cloned request its
 * own instance.
 */
package com.selnelio.tools.http.client.internal;

/**
 * Settings of one request: cache place and rule, redirects, certificates, timeouts and retries.
 */
public final class HttpConfig {

    /**
     * Caching is off by default; setCacheConfig restores this same default when given null.
     */
    private CacheConfig cacheConfig = CacheConfig.create(CacheStrategy.Disable);
    private boolean cacheEnabled;
    private int cacheVersion;
    private long cacheSize;
    private String cacheDir;

    private boolean followRedirect = true;
    private boolean allowLoadDefaultCert = true;
    /**
     * 15 s, applied by OkHttpEngine to connect, read and write alike.
     */
    private int timeoutInMs = 15 * 1000;
    /**
     * By default at most one extra try after the first; HttpRequest.retry counts tries against
     * this limit.
     */
    private int retryLimit = 1;

    HttpConfig copy() {
        HttpConfig copy = new HttpConfig();
        // CacheConfig has only final fields, so both configs can share the same instance.
        copy.cacheConfig = cacheConfig;
        copy.cacheEnabled = cacheEnabled;
        copy.cacheVersion = cacheVersion;
        copy.cacheSize = cacheSize;
        copy.cacheDir = cacheDir;
        copy.followRedirect = followRedirect;
        copy.allowLoadDefaultCert = allowLoadDefaultCert;
        copy.timeoutInMs = timeoutInMs;
        copy.retryLimit = retryLimit;
        return copy;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = null != cacheConfig ? cacheConfig : CacheConfig.create(CacheStrategy.Disable);
    }

    void setCache(boolean enabled, int version, long size, String dir) {
        // Caching counts as enabled only with a directory: setCache(true, 1, size, null) leaves it
        // off, so cacheFile never builds a path on a null dir.
        this.cacheEnabled = enabled && null != dir;
        this.cacheVersion = version;
        this.cacheSize = size;
        this.cacheDir = dir;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    public boolean isAllowLoadDefaultCert() {
        return allowLoadDefaultCert;
    }

    public void setAllowLoadDefaultCert(boolean allowLoadDefaultCert) {
        this.allowLoadDefaultCert = allowLoadDefaultCert;
    }

    public int getTimeoutInMs() {
        return timeoutInMs;
    }

    public int getRetryLimit() {
        return retryLimit;
    }
}
