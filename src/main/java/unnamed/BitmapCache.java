/*
 * Keeps decoded bitmaps in an LRU keyed by string and sized in kilobytes, backed by a second LRU
 * of bitmaps kept for reuse as decode targets. When the cache drops an entry, entryRemoved either
 * moves the bitmap into ReusePool or puts it back if the strategy still marks its key in use.
 * Before a decode, applyReusableBitmap asks the pool for the smallest mutable bitmap large enough
 * for the options and sets it as inBitmap. ReusePool recycles the bitmaps it evicts unless they
 * are marked in use. The pool lock is shared by putToPoolOrDrop and findReusable.
 */
package unnamed;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import com.selnelio.tools.SystemKits;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.selnelio.tools.media.BitmapKits;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class BitmapCache extends SizedLruCache {

    public static final Logger2 LOG = new Logger2(BitmapCache.class.getSimpleName());

    static {
        TaskPoolFactory.create(1, 2);
        long maxCacheKb = Runtime.getRuntime().maxMemory() / 8L / 1024L;
    }

    /**
     * Holds bitmaps removed from this cache for reuse as decode targets. It is sized in the same
     * kilobyte units, from this cache's max at construction time.
     */
    public final ReusePool reusePool;
    /**
     * Supplies the byte limit, answers whether a key is still in use (checkUseState) and gives the
     * keys that survive a trim (getCacheKeys).
     */
    public final CacheConfig strategy;

    public Context context;
    public String cachePath;
    /**
     * When true, removed bitmaps are neither pooled nor re-added. Nothing in this class sets it.
     */
    public boolean cacheDisabled;

    public BitmapCache(@NonNull Context context, @NonNull CacheConfig strategy) {
        // Dividing by 1024 makes the LRU count kilobytes, matching sizeOf. For example, 8388608
        // gives a max of 8192.
        super((int) (strategy.getMaxCacheSize() / 1024));
        this.context = context;
        this.strategy = strategy;

        reusePool = new ReusePool(maxSize());
        // Runs after context is assigned, because initCacheDir reads it.
        initCacheDir();
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        putToPoolOrDrop(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return sizeOfBitmap((Bitmap) value);
    }

    /**
     * Prefers the external cache dir and falls back to the internal cache dir only when that dir is
     * null. If makeDirs fails, cachePath keeps its previous value.
     */
    public final synchronized void initCacheDir() {
        File result = context.getExternalCacheDir();

        if (result != null) {
            if (FileUtils.makeDirs(result.getAbsolutePath())) {
                cachePath = result.getAbsolutePath();
            }
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }

        FileUtils.createNoMediaFiles(new String[]{cachePath});
    }

    /**
     * Sizes in whole kilobytes, rounding down but never below 1, so tiny bitmaps still count. A
     * 700-byte bitmap costs 1 and a 3000-byte one costs 2.
     */
    public int sizeOfBitmap(Bitmap bitmap) {
        int result = BitmapKits.getBitmapSize(bitmap) / 1024;
        return result == 0 ? 1 : result;
    }

    public void putToPoolOrDrop(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Locks the pool object, the same monitor findReusable holds, so pooling and taking from
        // the pool do not interleave.
        synchronized (reusePool) {
            if (oldValue != null) {
                if (!oldValue.isRecycled()) {
                    // With caching disabled, the old bitmap is dropped without pooling or
                    // recycling.
                    if (cacheDisabled) {
                        return;
                    }

                    if (!strategy.checkUseState(key)) {            // 回收池未使用的图片直接放入回收池
                        reusePool.addReusable(oldValue);
                    } else {                                       // 回收池使用中的图片
                        // A still-used bitmap goes back only when it was removed rather than
                        // replaced (newValue null) and it stays under the limit. With size 900 and
                        // max 1000, a 50 KB bitmap is re-added; a 100 KB one is not.
                        if (newValue == null && !oldValue.isRecycled() && (size() + sizeOfBitmap(oldValue)) < maxSize()) {
                            putBitmap(key, oldValue);        // 重新添加到缓存池中
                        }
                    }
                }
            }
        }
    }

    @TargetApi(11)
    public synchronized void applyReusableBitmap(BitmapFactory.Options options) {
        Bitmap reusable = reusePool.findReusable(options);
        if (reusable != null) {
            LOG.error("解码复用");
            options.inMutable = true;
            options.inBitmap = reusable;
        }
    }

    /**
     * 向缓存中覆盖添加
     */
    public synchronized Bitmap putBitmap(@NonNull String key, @NonNull Bitmap bitmap) {
        // Recycled bitmaps are rejected before any size is computed.
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap.isRecycled()--->true");
        }

        int item = sizeOfBitmap(bitmap);
        if (SystemKits.isDebug()) {
            LOG.error("item: " + item + "(KB); total: " + size() + "(KB); max: " + maxSize() + "(KB); reusable: " + reusePool.size());
        }

        // Reaching or passing the limit with the new item triggers the trim below.
        if (size() + item >= maxSize()) {
            final Set<String> keep = strategy.getCacheKeys();
            // Loops over a snapshot, so remove can be called while iterating.
            final Map<String, Bitmap> caches = snapshot();
            if (SystemKits.isDebug()) {
                int removeSz = 0;
                // 遍历剔除缓存
                for (String _key : caches.keySet()) {
                    if (!keep.contains(_key)) {
                        // Each removal fires entryRemoved, which may pool the bitmap or put it
                        // back.
                        removeSz += sizeOfBitmap((Bitmap) get(_key));
                        remove(_key);
                    }
                }

                // If the trim freed less than twice the new item, the limit grows by three items.
                // Item 200, freed 300 and max 1000 give a new max of 1600.
                if (item * 2 >= removeSz) {
                    resize((item * 3) + maxSize());
                    if (SystemKits.isDebug()) {
                        LOG.error("resize--->" + maxSize() + "(KB)");
                    }
                }

                if (SystemKits.isDebug()) {
                    LOG.error("onTriggerClean--->" + removeSz + "(KB)");
                }
            }
        }

        return (Bitmap) put(key, bitmap);
    }

    /**
     * 重用池
     */
    public static final class ReusePool extends SizedLruCache {

        public ReusePool(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            recycleEntry(evicted, (Integer) key, (ReusableBitmap) oldValue, (ReusableBitmap) newValue);
        }

        @Override
        public int sizeOf(Object key, Object value) {
            return sizeOfEntry((ReusableBitmap) value);
        }

        public int sizeOfEntry(ReusableBitmap value) {
            int result = BitmapKits.getBitmapSize(value.getBitmap()) / 1024;
            return result == 0 ? 1 : result;
        }

        public void recycleEntry(boolean evicted, Integer key, ReusableBitmap oldValue, ReusableBitmap newValue) {
            if (oldValue != null) {
                // findReusable marks an entry in use before removing it, so that removal leaves
                // alive the bitmap now handed to a decoder.
                if (!oldValue.isInUse()) {
                    LOG.error("recycle------->" + oldValue.recycle());
                }
            }
        }

        /**
         * 最适合输出指定宽高大小的图片重用
         */
        public final synchronized Bitmap findReusable(BitmapFactory.Options options) {
            Bitmap result = null;
            final Map<Integer, ReusableBitmap> pooled = snapshot();
            int minKey = 0;
            // bestFit holds the smallest positive spare byte count seen so far.
            int bestFit = -1;
            ReusableBitmap item = null;
            Set<Integer> keys = pooled.keySet();
            for (Integer key : keys) {
                item = pooled.get(key);
                if (null != item && item.isReusable()) {    // 可以重用
                    if (item.getBitmap().isMutable()) {    // 可以复用, inBitmap生效的条件
                        Bitmap candidate = item.getBitmap();

                        SystemKits.isUpperKitkat();
                        // Divides by inSampleSize, taken as at least 1, to get the decoded size.
                        // outWidth 4000, outHeight 3000, sample size 4 and 4 bytes per pixel need
                        // 1000*750*4 = 3000000 bytes.
                        int width = options.outWidth / Math.max(1, options.inSampleSize);
                        int height = options.outHeight / Math.max(1, options.inSampleSize);
                        int byteCount = height * width * BitmapKits.bytesPerPixel(options.inPreferredConfig);
                        // fit is the spare room in the candidate's allocation. An exact match ends
                        // the search; otherwise the smallest positive spare wins, and smaller
                        // buffers are never taken.
                        int fit = candidate.getAllocationByteCount() - byteCount;
                        if (fit == 0) {                                 // 当前适配度最合适
                            minKey = key;
                            break;
                        } else if (fit > 0) {                           // 当前适配可以使用
                            if (minKey == 0 || bestFit < 0) {           // 首次
                                minKey = key;
                                bestFit = fit;
                            } else if (bestFit > fit) {                 // 调整适配度
                                minKey = key;
                                bestFit = fit;
                            }
                        }
                    }
                }
            }

            item = pooled.get(minKey);
            if (null != item) {
                // Marked in use before remove, so recycleEntry does not recycle the bitmap being
                // returned.
                item.setInUse(true);
                remove(Integer.valueOf(minKey));
                result = item.getBitmap();
            }

            return result;
        }

        /**
         * Returns false when the bitmap was immutable and got recycled instead of pooled, since
         * only mutable bitmaps qualify in findReusable.
         */
        public final boolean addReusable(Bitmap bitmap) {
            boolean result = true;

            // 向重用池添加元素
            SystemKits.isUpper3x();
            if (bitmap.isMutable()) {
                final ReusableBitmap value = new ReusableBitmap(bitmap);
                // The key comes from generateKey, seeded with the low 8 bits of the bitmap's hash
                // code.
                put(Integer.valueOf(value.generateKey(bitmap.hashCode() & 0xff)), value);
            } else {
                bitmap.recycle();
                result = false;
                if (SystemKits.isDebug()) {
                    LOG.error("recycle------->true");
                }
            }

            return result;
        }
    }
}
