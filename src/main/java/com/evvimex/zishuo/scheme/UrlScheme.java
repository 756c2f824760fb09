/*
 * Parses a URL string once, in the constructor, into scheme, host, path segments, query parameters
 * and fragment, and exposes them through read-only accessors. The first path segment serves as the
 * module and the remaining segments as sub-modules, which is how the dispatcher matches special
 * routes. If parsing throws, scheme is set to empty so verified() reports false.
 */
package com.evvimex.zishuo.scheme;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据传入的 URL，将其参数全部以 Map 方式存储
 */

final class UrlScheme {
    private static final Logcat logcat = Logcat.obtain(UrlScheme.class);

    private String scheme;
    private String host;
    private List<String> path;
    private Map<String, String> query;
    private String hash;

    UrlScheme(String url) {
        try {
            // The URL is parsed as given; each component is decoded separately, so encoded
            // delimiters such as %3F or %26 stay inside their values.
            Uri uri = Uri.parse(url);
            this.scheme = uri.getScheme();
            this.host = uri.getHost();
            this.path = uri.getPathSegments();

            final Set<String> nameSet = uri.getQueryParameterNames();
            if (null != nameSet && !nameSet.isEmpty()) {
                // The map is created only when at least one query name exists; otherwise query
                // stays null and getQuery() returns an empty map.
                this.query = new ArrayMap<>(nameSet.size());

                for (String key : nameSet) {
                    // getQueryParameter returns the first value for a name, so for ?a=1&a=2 the
                    // map holds a -> "1".
                    this.query.put(key, uri.getQueryParameter(key));
                }
            }

            this.hash = uri.getFragment();
        } catch (Exception e) {
            logcat.exception(e);
            // Only scheme is reset; fields assigned before the exception keep their values.
            this.scheme = "";
        }
    }

    /**
     * 是否是一个有效的 scheme，这里的有效性只验证是否存在 scheme，不涉及其他
     */
    boolean verified() {
        return !TextUtils.isEmpty(scheme);
    }

    String getScheme() {
        return scheme;
    }

    String getHost() {
        return host;
    }

    List<String> getPath() {
        // Callers get a read-only view, so they cannot change the parsed segments.
        return null != path ? Collections.unmodifiableList(path) : Collections.emptyList();
    }

    String getModule() {
        if (path != null && !path.isEmpty()) {
            return path.get(0);
        } else {
            return "";
        }
    }

    List<String> getSubModules() {
        if (path != null && path.size() > 1) {
            // For segments [go, mp, x] this returns the view [mp, x], which is not wrapped as
            // unmodifiable the way getPath() is.
            return path.subList(1, path.size());
        } else {
            return Collections.emptyList();
        }
    }

    Map<String, String> getQuery() {
        return null != query ? Collections.unmodifiableMap(query) : Collections.emptyMap();
    }

    String getHash() {
        return hash;
    }
}
