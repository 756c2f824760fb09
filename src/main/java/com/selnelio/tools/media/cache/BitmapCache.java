/*
 * Keeps decoded bitmaps in a memory LRU measured in kilobytes, backed by a disk directory of PNG
 * files named by an MD5 of the key. When an entry leaves memory, entryRemoved either hands the
 * bitmap to an internal pool of reusable bitmaps or, if the RecyclingEnvironment reports the key
 * still in use, puts it back. Decoders call tryInBitmapOptions to borrow a pooled bitmap as
 * BitmapFactory.Options.inBitmap, which takes it out of the pool. The environment also picks which
 * keys survive when the cache fills, and clearAll evicts and recycles everything while
 * entryRemoved is silenced.
 */
package com.selnelio.tools.media.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.content.FileCleaner;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.security.EncryptKits;
import android.util.LruCache;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 图片缓存管理
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    private static final Logcat LOGCAT = Logcat.obtain(BitmapCache.class);

    /**
     * 只加载内存中的缓存，有的话返回，不回再去磁盘加载
     */
    public static final int CACHE_MEM = 1;

    /**
     * 只加载磁盘中的缓存
     */
    public static final int CACHE_DISK = 2;

    /**
     * 优先加载内存中的缓存，如果没有再去磁盘加载
     */
    public static final int CACHE_AUTO = 3;

    /**
     * Source retention only: it marks the int values that take CACHE_MEM, CACHE_DISK or CACHE_AUTO
     * and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface CacheType {

    }

    /**
     * Runs disk writes and disk cleanup away from the caller's thread.
     */
    private static final ThreadPoolExecutor EXECUTOR = TaskPoolFactory.create(1, 2);

    /**
     * 内存中图片缓存最大容量(KB)
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8 / 1024);

    /**
     * 磁盘中图片缓存最大容量(50mb)
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 50;

    /**
     * 磁盘缓存目录
     */
    private String diskCacheDir;

    /**
     * 磁盘文件最大大小
     */
    private long maxDiskCache = DEFAULT_DISK_CACHE_SIZE;

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * 缓存管理
     */
    private final RecyclingEnvironment environment;

    /**
     * internal reusable cache
     */
    private final InternalReusableCache mReusableCache;

    /**
     * 内部互斥锁
     */
    private boolean mLock;

    public BitmapCache(Context context, RecyclingEnvironment environment) {
        // Capacity is in KB to match sizeOf. With the default getExpectSize, a 256 MB heap gives
        // 65536 KB, and the pool gets the same KB limit.
        super((int) (environment.getExpectSize() / 1024));
        this.context = context;
        this.environment = environment;
        this.mReusableCache = new InternalReusableCache(maxSize());
        initDirs();
    }

    private synchronized void initDirs() {
        // The internal cache directory is used when the external cache directory is missing or cannot be prepared.
        File diskCacheDir = context.getExternalCacheDir();
        if (null != diskCacheDir && FileKits.prepareDirs(diskCacheDir.getAbsolutePath())) {
            this.diskCacheDir = diskCacheDir.getAbsolutePath();
        } else {
            this.diskCacheDir = context.getCacheDir().getAbsolutePath();
        }

        FileKits.markNoMedia(this.diskCacheDir);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        int bitmapSize = BitmapKits.getBitmapSize(value);
        //kb
        int result = bitmapSize / 1024;
        // Rounds down to KB but counts at least 1, so a 500-byte bitmap still takes one unit.
        return result == 0 ? 1 : result;
    }

    @Override
    protected void entryRemoved(boolean evicted, final String key, final Bitmap oldValue, final Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        // LruCache calls this for evictions, removals and replacements. Locking on the pool keeps
        // push from interleaving with findBitmapFromReusable, which runs under the same monitor.
        synchronized (mReusableCache) {
            if (null != oldValue && !oldValue.isRecycled() && !mLock) {
                // A key the environment doesn't report as in use gives its bitmap to the pool,
                // which either pools or recycles it. A key still in use is put back only when it
                // was removed rather than replaced and still fits below maxSize.
                if (!environment.checkUseState(key)) {
                    mReusableCache.push(oldValue);
                } else {
                    if (null == newValue && !oldValue.isRecycled() && size() + sizeOf(key, oldValue) < maxSize()) {
                        putCache(key, oldValue);
                    }
                }
            }
        }
    }

    /**
     * options must already carry outWidth, outHeight, inSampleSize (0 counts as 1) and
     * inPreferredConfig, because the fit is computed from them. A chosen bitmap leaves the pool.
     */
    public synchronized void tryInBitmapOptions(BitmapFactory.Options options) {
        Bitmap reusable = mReusableCache.findBitmapFromReusable(options);
        if (reusable != null) {
            LOGCAT.e("解码复用");
            // Decoding into inBitmap needs a mutable target, so the decoder writes into the pooled
            // bitmap's memory instead of allocating new memory.
            options.inMutable = true;
            options.inBitmap = reusable;
        }
    }

    public synchronized Bitmap putCache(String key, Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap.isRecycled()--->true");
        } else {
            int incoming = sizeOf(key, bitmap);
            if (SystemKits.isDebug())
                LOGCAT.e("item: " + incoming + "(KB); total: " + size() + "(KB); max: " + maxSize() + "(KB); reusable: " + mReusableCache.size());

            // Capacity would be reached, so the environment is asked which keys to keep before put
            // evicts by LRU order alone.
            if (size() + incoming >= maxSize()) {
                int cumulative = 0;
                // 内存不足,触发缓存回收
                Set<String> shrinkKeys = environment.onTriggerClean();
                Map<String, Bitmap> caches = snapshot();
                // Inside this debug branch, every cached key missing from the returned set is
                // removed and its KB added to cumulative. Those removals go through entryRemoved
                // like any other removal.
                if (SystemKits.isDebug()) {
                    Set<String> cacheKeys = caches.keySet();
                    for (String k : cacheKeys) {
                        if (!shrinkKeys.contains(k)) {
                            cumulative += sizeOf(k, get(k));
                            remove(k);
                        }
                    }
                    // 回收量不足新图片的两倍时扩大容量
                    if (2 * incoming >= cumulative) {
                        // For example, an incoming 400 KB with 600 KB freed gives 800 >= 600, so
                        // maxSize grows by 1200 KB.
                        resize(this.maxSize() + 3 * incoming);

                        if (SystemKits.isDebug())
                            LOGCAT.e("resize--->" + maxSize() + "(KB)");
                    }

                    if (SystemKits.isDebug())
                        LOGCAT.e("onTriggerClean--->" + cumulative + "(KB)");
                }
            }

            // put may still evict least recently used entries if the new bitmap doesn't fit.
            return put(key, bitmap);
        }
    }

    private synchronized void save2Disk(final String key, final Bitmap bitmap) {
        // The file name is the hashed key, so a bitmap already on disk isn't written again.
        if (!FileKits.isFilesExist(diskCacheDir + File.separator + generateKey(key))) {
            EXECUTOR.submit(() -> {
                BitmapKits.saveBitmap(diskCacheDir + File.separator + generateKey(key), bitmap, Bitmap.CompressFormat.PNG);
                long diskCacheSize = getDiskCacheSize();
                // Once the directory reaches the limit, FileCleaner.smartClean is called with a
                // fifth of it, which is 10 MB with the default 50 MB.
                if (diskCacheSize >= maxDiskCache) {
                    long totalClean = FileCleaner.smartClean(diskCacheDir, maxDiskCache / 5);
                    LOGCAT.d("Total clean " + (totalClean / 1024f / 1024f) + "mb disk cache.");
                }
            });
        }
    }

    public synchronized Bitmap getCache(String key) {
        return getCache(key, CACHE_AUTO);
    }

    public synchronized Bitmap getMemCache(String key) {
        return getCache(key, CACHE_MEM);
    }

    public synchronized Bitmap getAvailable(String key) {
        Bitmap value = get(key);
        // A recycled bitmap can't be drawn, so its entry is dropped and the caller sees a miss.
        if (value == null || value.isRecycled()) {
            recycle(key);
            return null;
        } else {
            return value;
        }
    }

    public synchronized Bitmap getDiskCache(String key) {
        return getCache(key, CACHE_DISK);
    }

    /**
     * Uses the same path scheme as the disk reads and writes, so callers can locate the file
     * directly.
     */
    public synchronized String getDiskCachePath(String key) {
        return diskCacheDir + File.separator + generateKey(key);
    }

    public synchronized Bitmap getCache(String key, @CacheType int type) {
        switch (type) {
            // Memory first, then disk. A disk hit is decoded and put into memory so the next
            // lookup is a memory hit.
            case CACHE_AUTO:
                Bitmap mc = getAvailable(key);
                if (null != mc) {
                    LOGCAT.d("Uri :" + key + "---> Load from memory.");
                    return mc;
                } else {
                    if (FileKits.isFilesExist(diskCacheDir + File.separator + generateKey(key))) {
                        LOGCAT.d("Uri :" + key + "---> Attempt loading from disk.");
                        Bitmap dc = BitmapFactory.decodeFile(diskCacheDir + File.separator + generateKey(key));
                        if (null != dc) {
                            LOGCAT.d("Uri :" + key + "---> Loaded from disk.");
                            putCache(key, dc);
                            return dc;
                        }
                    }
                    // 磁盘中也没有时按内存方式返回
                }

            // CACHE_AUTO falls through here after a disk miss or a failed decode, checking memory
            // once more and returning null on a miss.
            case CACHE_MEM:
                LOGCAT.d("Uri :" + key + "---> Load from memory.");
                return getAvailable(key);

            // Decodes from disk even if memory already holds the key, and replaces the memory
            // entry with the new decode.
            case CACHE_DISK:
                if (FileKits.isFilesExist(diskCacheDir + File.separator + generateKey(key))) {
                    LOGCAT.d("Uri :" + key + "---> Attempt loading from disk.");
                    Bitmap bitmap = BitmapFactory.decodeFile(diskCacheDir + File.separator + generateKey(key));
                    if (null != bitmap) {
                        LOGCAT.d("Uri :" + key + "---> Loaded from disk.");
                        putCache(key, bitmap);
                        return bitmap;
                    }
                }
                return null;
        }
        // Any type other than the three constants returns null.
        return null;
    }

    public synchronized long getMemoryCacheSize() {
        // In KB, since sizeOf counts kilobytes.
        return size();
    }

    public synchronized long getDiskCacheSize() {
        return FileKits.getFileSize(diskCacheDir);
    }

    public synchronized void recycle(String key) {
        remove(key);
    }

    public synchronized void clearAll() {
        // Taken before eviction so the bitmaps can still be recycled after the cache is emptied.
        Map<String, Bitmap> caches = snapshot();

        // While mLock is set, entryRemoved neither pools nor re-inserts bitmaps that are about to
        // be recycled here.
        mLock = true;
        environment.cleanAll();
        evictAll();
        // Evicting the pool recycles every pooled bitmap that has no reference left.
        mReusableCache.evictAll();

        for (Bitmap bitmap : caches.values()) {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        mLock = false;
    }

    private String generateKey(String url) {
        return EncryptKits.MD5(url, false);
    }

    /**
     * 内部复用的
     */
    private final static class InternalReusableCache extends LruCache<Integer, RecyclingBitmapWrapper> {

        private InternalReusableCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Integer key, RecyclingBitmapWrapper value) {
            // The cache size will be measured in kilobytes rather than
            // number of items.
            int bitmapSize = BitmapKits.getBitmapSize(value.getBitmap());
            // KB with a minimum of 1, matching the outer cache.
            int result = bitmapSize / 1024;
            return result == 0 ? 1 : result;
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, RecyclingBitmapWrapper oldValue, RecyclingBitmapWrapper newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

            // A wrapper that still has a reference, such as one just handed out by
            // findBitmapFromReusable, keeps its bitmap. Any other wrapper has its bitmap recycled
            // when it leaves the pool.
            if (null != oldValue && !oldValue.hasReference()) {
                LOGCAT.e("recycle------->" + oldValue.recycle());
            }
        }

        private boolean push(Bitmap bitmap) {
            // Only mutable bitmaps of at most 4095 per side on isUpper3x are pooled; anything else is recycled at once.
            if (SystemKits.isUpper3x() && bitmap.isMutable() && bitmap.getWidth() <= 4095 && bitmap.getHeight() <= 4095) {
                RecyclingBitmapWrapper wrapper = new RecyclingBitmapWrapper(bitmap);
                // The tail (hashCode & 0xff) separates bitmaps of equal size. Equal keys replace
                // the earlier entry. Sizes over 4095, which makeMaskValue can't pack, are recycled instead.
                this.put(wrapper.getKey(bitmap.hashCode() & 0xff), wrapper);
                return true;
            }

            bitmap.recycle();

            if (SystemKits.isDebug())
                LOGCAT.e("recycle------->true");

            return false;
        }

        /**
         * 找到最合适的,需要同步
         */
        private synchronized Bitmap findBitmapFromReusable(BitmapFactory.Options options) {
            Bitmap bitmap = null;
            Map<Integer, RecyclingBitmapWrapper> caches = this.snapshot();
            Set<Integer> keys = caches.keySet();
            // fitKey stays 0 until a candidate is found, and diff holds that candidate's spare
            // bytes. An exact fit ends the search; otherwise the smallest positive margin wins.
            // For example, margins of 5000, 1200 and -300 pick the 1200 one, and negative margins
            // are too small and skipped.
            int fitKey = 0;
            int diff = -1;
            for (Integer key : keys) {
                RecyclingBitmapWrapper wrapper = caches.get(key);

                if (wrapper != null && wrapper.hasValidBitmap() && wrapper.getBitmap().isMutable()) {

                    int marginBytes = calcUseForInBitmap(wrapper.getBitmap(), options);
                    if (0 == marginBytes) {
                        fitKey = key;
                        break;
                    }
                    // 缓存大于解码的情况
                    if (marginBytes > 0) {
                        // 尚无候选
                        if (fitKey == 0 || diff < 0) {
                            fitKey = key;
                            diff = marginBytes;
                            continue;
                        }

                        // 缓存最合适的
                        if (diff > marginBytes) {
                            fitKey = key;
                            diff = marginBytes;
                        }
                    }
                }
            }

            RecyclingBitmapWrapper reuseBitmap = caches.get(fitKey);
            if (reuseBitmap != null) {
                // Marking the wrapper cached before remove gives it a reference, so entryRemoved
                // doesn't recycle the bitmap being handed out.
                reuseBitmap.markCached(true);
                this.remove(fitKey);
                //选择一个复用
                bitmap = reuseBitmap.getBitmap();
            }
            return bitmap;
        }

        private static int calcUseForInBitmap(Bitmap candidate, BitmapFactory.Options newOptions) {
            // From Android 4.4 (KitKat) onward we can re-use if the byte size of
            // the new bitmap is smaller than the reusable bitmap candidate
            // allocation byte count.
            // Before 4.4 the size and config must match exactly.
            if (SystemKits.isUpperKitkat()) {
                // These are the bytes the decode needs after subsampling. For example, 1000x800
                // with inSampleSize 2 is 500x400, and if bytesPerPixel gives 4 that is 800000
                // bytes, leaving 200000 spare in a 1000000-byte candidate.
                int width = newOptions.outWidth / Math.max(1, newOptions.inSampleSize);
                int height = newOptions.outHeight / Math.max(1, newOptions.inSampleSize);
                int byteCount = width * height * BitmapKits.bytesPerPixel(newOptions.inPreferredConfig);
                return candidate.getAllocationByteCount() - byteCount;
            }
            // Before KitKat only an exact size and config match at sample size 1 qualifies,
            // returned as 0; anything else returns -1.
            return (candidate.getWidth() == newOptions.outWidth && candidate.getHeight() == newOptions.outHeight && candidate.getConfig() == newOptions.inPreferredConfig && newOptions.inSampleSize == 1) ? 0 : -1;
        }
    }
}
