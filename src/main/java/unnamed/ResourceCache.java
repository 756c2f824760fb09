/*
 * Process-wide LRU of AnimationComposition objects keyed by string. A null key is ignored on put
 * and yields null on get.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.LruCache;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceCache {
    private static final int MAX_BYTES = 10 * 1024 * 1024;

    public static final ResourceCache INSTANCE = new ResourceCache();

    public final LruCache<String, AnimationComposition> cache;

    @VisibleForTesting
    public ResourceCache() {
        // No sizeOf override, so the LruCache counts entries, not bytes: MAX_BYTES allows up to
        // 10485760 compositions.
        cache = new LruCache<String, AnimationComposition>(MAX_BYTES);
    }

    @Nullable
    public AnimationComposition get(@Nullable String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }

    public void put(@Nullable String key, AnimationComposition resources) {
        if (key == null) {
            return;
        }
        cache.put(key, resources);
    }
}
