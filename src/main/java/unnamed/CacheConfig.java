/*
 * Abstract cache settings: subclasses supply the cache keys, while per-key use defaults to false.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Set;

public abstract class CacheConfig {
    public CacheConfig(@NonNull Context context) {
        context = context.getApplicationContext();
    }

    /**
     * 获取缓存的KEY
     * @return
     */
    public abstract Set<String> getCacheKeys();

    /**
     * 当前请求使用的缓存方式
     * @param key
     * @return
     */
    public boolean checkUseState(@NonNull String key) {
        return false;
    }

    /**
     * 获取最大的缓存空间
     * @return
     */
    public long getMaxCacheSize() {
        // Cap is a quarter of the VM's maximum heap, e.g. 256 MB max memory gives 64 MB.
        return Runtime.getRuntime().maxMemory() / 4;
    }
}
