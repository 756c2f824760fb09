/*
 * Holds the outcome of one network request: either a parsed result with its optional cache entry,
 * or an error. isSuccess tells the two apart only by whether error is null. In the error case the
 * timestamp field is reused to carry a status or error code, and getHeader reads headers only from
 * the cache entry.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.bytedance.sdk.component.adnet.err.VAdError;

import java.util.Map;

public class AdResponse<T> {
    public final T result;
    public final HttpCache.CacheEntry cacheEntry;
    public final VAdError error;
    public boolean cached;
    public long timestamp;
    public Map<String, Object> extras;

    public AdResponse(T result, HttpCache.CacheEntry cacheEntry) {
        this.cached = false;
        this.timestamp = 0L;
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
        // The timestamp is copied from the cache entry when one is given and otherwise stays 0.
        if (cacheEntry != null) {
            this.timestamp = cacheEntry.timestamp;
        }

    }

    public AdResponse(VAdError error) {
        this.cached = false;
        this.timestamp = 0L;
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
        // The HTTP status code of the error's network response wins; without a response the
        // error's own code is used, e.g. a 404 reply stores 404.
        if (this.timestamp == 0L && error != null) {
            if (error.networkResponse != null) {
                this.timestamp = error.networkResponse.statusCode;
            } else {
                this.timestamp = error.getErrorCode();
            }

            com.bytedance.sdk.component.adnet.d.c.a("Response", StringHelper.newBuilder("Response error code = ").append(this.timestamp).toString());
        }
    }


    public boolean isSuccess() {
        return this.error == null;
    }

    /**
     * Returns the same instance unchanged, so chained calls keep working.
     */
    public AdResponse setTtl(long ttl) {
        return this;
    }

    public AdResponse setSoftTtl(long ttl) {
        return this;
    }

    public String getHeader(String key, @Nullable String defaultValue) {
        // With no cache entry, or no headers in it, every lookup gives the default.
        if (this.cacheEntry != null && cacheEntry.headers != null) {
            String value = cacheEntry.headers.get(key);
            return value == null ? defaultValue : value;
        } else {
            return defaultValue;
        }
    }

    public interface Listener<T> {
        void onSuccess(AdResponse<T> response);

        void onFailure(AdResponse<T> response);
    }
}
