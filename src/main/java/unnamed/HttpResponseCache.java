/*
 * Keeps GET response bodies and headers on disk, keyed by a hash of the request URL, so later
 * requests can be answered without the network. Each entry holds three values: index 0 is the
 * write time in milliseconds, index 1 the body encrypted with cacheKey, and index 2 the headers as
 * JSON. putResponse writes entries, and getCachedResponse reads them, checks age and strategy, and
 * attaches a synthesized response to the request. Opened DiskCache objects live in a static map,
 * so instances built from the same directory and version share one cache.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.tools.http.client.internal.HttpConfig;
import com.selnelio.tools.http.client.internal.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 响应的磁盘缓存
 *
 */
public final class HttpResponseCache {
    /**
     * Shared across all instances and keyed by cacheKey; a closed cache left here is replaced on
     * the next construction.
     */
    public static final Map<String, DiskCache> sInstances;
    public String cacheKey;

    static {
        sInstances = new HashMap<>(2);
    }

    public HttpResponseCache(@NonNull HttpConfig config) {
        try {
            // Formed from FileUtils.getFileName of the cache dir followed by the version; if that
            // name is "http" and the version is 2, the key is "http2". The leading "" forces
            // string concatenation. The same value is also the body encryption key.
            cacheKey = "" + FileUtils.getFileName(config.getCacheDir()) + config.getCacheVersion();
            diskCache = sInstances.get(cacheKey);
            if (diskCache == null || diskCache.isClosed()) {
                // The 3 is the number of values per entry, matching indices 0 to 2 used by the
                // read and write methods.
                diskCache = DiskCache.open
                        (new File(config.getCacheDir()),
                                config.getCacheVersion(), 3, config.getCacheSize());
                sInstances.put(cacheKey, diskCache);
            }
        } catch (IOException e) {
            // The error is only printed; when no cache was found, diskCache stays null, which the
            // read, write and flush methods treat as caching being off.
            e.printStackTrace();
        }
    }

    public DiskCache diskCache;

    /**
     * Holds the class lock while constructing, so calls through here do not look up or fill
     * sInstances at the same time.
     */
    public static synchronized HttpResponseCache create(@NonNull HttpConfig config) throws IOException {
        return new HttpResponseCache(config);
    }

    /**
     * Replaces the headers of the request's current response with the stored ones, or with null
     * when nothing is stored or the method isn't GET; any exception is printed and the headers are
     * left as they were.
     */
    public synchronized void attachCachedHeaders(@NonNull HttpRequest request) {
        try {
            request.getResponse().headers = loadCachedHeaders(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public synchronized HttpResponse getCachedResponse(@NonNull HttpRequest request) throws IOException {
        // Only GET requests are ever read from or written to the cache.
        if (diskCache == null || HttpMethod.GET != request.getMethod())
            return null;
        HttpResponse response = null;

        String key = buildKey(request);
        DiskCache.Snapshot cacheEntry = diskCache.get(key);
        final CacheConfig2 config = request.getConfig().getCacheConfig();

        if (cacheEntry != null) {
            // Index 0 must hold a decimal millisecond time; a non-numeric value throws
            // NumberFormatException out of this method.
            long cacheTime = Long.parseLong(cacheEntry.getString(0));
            Map<String, List<String>> headers = parseHeaders(cacheEntry);

            long age = System.currentTimeMillis() - cacheTime;
            // An age of zero or less means the stored time is not earlier than now, for example
            // after the clock moved back. Disable rejects every entry, however fresh.
            if (age <= 0 || CacheStrategy.Disable == config.strategy) {
                // Skip invalid cache data
                return null;
            }

            String data = null;
            // maxAge is compared with a millisecond age: with maxAge 60000, an entry written 30000
            // ms ago is valid, but one written 90000 ms ago is valid only under Must or for a
            // shared request that allowShared permits.
            boolean valid = CacheStrategy.Must == config.strategy
                    || config.maxAge > age
                    || (request.isShared() && config.allowShared);

            if (valid) {
                data = CryptoUtils.decrypt
                        (cacheEntry.getString(1), cacheKey);

                // An entry that decrypts to nothing is deleted, so the next lookup misses instead
                // of failing again.
                if (TextUtils.isEmpty(data)) {
                    diskCache.remove(key);
                } else {
                    // Registered on the request as a 200 response; contentLength counts the
                    // characters of the decrypted string, not bytes.
                    response = new HttpResponse(request);
                    request.setResponse(response);
                    response.fromCache = true;
                    response.code = 200;
                    response.body = data;
                    response.contentLength = data.length();
                    response.headers = headers;
                }
            }
        }
        // Null when there is no entry, it is too old or rejected, or its body can't be decrypted.
        return response;
    }

    public final synchronized Map<String, List<String>> loadCachedHeaders(@NonNull HttpRequest request) throws IOException {
        if (diskCache == null || HttpMethod.GET != request.getMethod())
            return null;
        String key = buildKey(request);
        DiskCache.Snapshot cacheEntry = diskCache.get(key);
        return parseHeaders(cacheEntry);
    }

    /**
     * Reads index 2 as a JSON object whose values are string arrays. It returns null for a missing
     * entry or for unparsable or empty JSON. A key whose value is not an array is skipped or stops
     * the loop, and any pairs already read are still returned.
     */
    public final Map<String, List<String>> parseHeaders(DiskCache.Snapshot cacheEntry) throws IOException {
        if (null != cacheEntry) {
            String headerStr = cacheEntry.getString(2);
            JSONObject headers = null;
            try {
                headers = JSON.parseObject(headerStr);
                if (null == headers || headers.isEmpty())
                    return null;
            } catch (Exception ignore) {
                return null;
            }

            Map<String, List<String>> map = new ArrayMap<>(headers.size());
            try {
                for (String key : headers.keySet()) {
                    JSONArray array = headers.getJSONArray(key);
                    if (null != array) {
                        List<String> values = new ArrayList<>(array.size());
                        for (int i = 0; i < array.size(); i++) {
                            values.add(array.getString(i));
                        }
                        map.put(key, values);
                    }
                }
            } catch (Exception ignore) {
            }
            return map;
        }
        return null;
    }

    /**
     * Nothing is stored without a cache, for responses that came from the cache, had an error,
     * weren't GET, or have an empty body.
     */
    public synchronized void putResponse(@NonNull HttpResponse response) throws IOException {
        if (diskCache == null) {
            return;
        } else if (response.fromCache) {
            return;
        } else if (response.error != null) {
            return;
        } else if (HttpMethod.GET != response.request.getMethod()) {
            return;
        } else if (TextUtils.isEmpty(response.getBody())) {
            return;
        }
        String key = buildKey(response.request);
        DiskCache.Editor editor = diskCache.edit(key);

        // The values are written in the index order that getCachedResponse and parseHeaders read;
        // commit makes them visible.
        editor.set(0, String.valueOf(System.currentTimeMillis()));
        editor.set(1, CryptoUtils.encrypt(response.getBody(), cacheKey));
        editor.set(2, CommonUtils.toJson(response.getHeaders(true)));
        editor.commit();
    }

    public synchronized void flush() {
        try {
            if (diskCache != null && !diskCache.isClosed())
                diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the full URL string is hashed, so requests with different query strings get separate
     * entries, while the method and body play no part.
     */
    public final String buildKey(@NonNull HttpRequest request) {
        return CryptoUtils.hash(request.getUrl().toString(), Boolean.valueOf(false));
    }
}
