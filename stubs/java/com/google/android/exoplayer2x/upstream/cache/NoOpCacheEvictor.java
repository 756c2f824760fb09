// Stands in for ExoPlayer's upstream.cache.NoOpCacheEvictor (not served): never evicts.
package com.google.android.exoplayer2x.upstream.cache;

public final class NoOpCacheEvictor {
}
