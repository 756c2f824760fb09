// Stands in for ExoPlayer's upstream.cache.CacheSpan (not served): a cached file of one key.
package com.google.android.exoplayer2x.upstream.cache;

import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {
    public final String key;
    public final long position;
    public final long length;
    public final boolean isCached;
    public final File file;

    /**
     * This takes no access timestamp, which ExoPlayer's span also records.
     */
    public CacheSpan(String key, long position, long length, File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.isCached = file != null;
        this.file = file;
    }

    @Override
    public int compareTo(CacheSpan another) {
        if (!key.equals(another.key)) return key.compareTo(another.key);
        return Long.compare(position, another.position);
    }
}
