/*
 * Wraps a bitmap with separate counts of cache and display references, and recycles it once both
 * drop to zero after it has been shown at least once. It also packs a bitmap's width, height and
 * an 8-bit tail into one int key, which the reusable pool uses.
 */
package com.selnelio.tools.media.cache;

import android.graphics.Bitmap;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.log.Logcat;

/**
 * 可回收的Bitmap包装器
 */

final class RecyclingBitmapWrapper {
    private static final Logcat LOGCAT = Logcat.obtain(RecyclingBitmapWrapper.class);

    private Bitmap mBitmap;
    private int mCacheRefCount = 0;
    private int mDisplayRefCount = 0;
    private boolean mHasBeenDisplayed;

    RecyclingBitmapWrapper(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    int getKey(int tail) {
        return makeMaskValue(mBitmap.getWidth(), mBitmap.getHeight(), tail);
    }

    /**
     * 表示是否正在显示
     */
    RecyclingBitmapWrapper setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                mDisplayRefCount++;
                mHasBeenDisplayed = true;
            } else {
                mDisplayRefCount--;
            }
        }
        // Check to see the old drawable to recycle
        checkState();
        return this;
    }

    RecyclingBitmapWrapper markCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                mCacheRefCount++;
            } else {
                mCacheRefCount--;
            }
        }
        checkState();
        return this;
    }

    private synchronized void checkState() {
        // A bitmap that was never displayed isn't recycled here; the pool's entryRemoved recycles
        // such bitmaps through recycle instead.
        if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && hasValidBitmap()) {
            // 没有绑定引用
            // (1) No longer cached
            // (2) No longer displayed
            // (3) Have been displayed before
            if (SystemKits.isDebug())
                LOGCAT.e("No longer display and cached, recycle it");
            mBitmap.recycle();
        }
    }

    synchronized boolean hasValidBitmap() {
        return null != mBitmap && !mBitmap.isRecycled();
    }

    synchronized boolean hasReference() {
        return mCacheRefCount > 0 || mDisplayRefCount > 0;
    }

    synchronized Bitmap getBitmap() {
        return mBitmap;
    }

    synchronized boolean recycle() {
        if (hasValidBitmap()) {
            mBitmap.recycle();
            // Nulling the reference makes hasValidBitmap false afterwards, so repeated calls
            // return false.
            mBitmap = null;
            return true;
        }
        return false;
    }

    // 高12位表示图片的宽度,中间12位表示图片的高度,最低八位用来区分不同图片的掩码
    private static final int WIDTH_MASK = 0xfff00000;
    private static final int HEIGHT_MASK = 0x000fff00;
    private static final int TAIL_MASK = 0x000000ff;

    static int makeMaskValue(int width, int height, int tail) {
        if (width > 4095 || height > 4095 || tail > 255) {
            throw new IllegalArgumentException("Invalid values");
        }
        // For example, 640x480 with tail 7 gives (640 << 20) | (480 << 8) | 7 = 671211527. Widths
        // of 2048 or more set the sign bit and give a negative key.
        return (width << 20) | (height << 8) | tail;
    }

    static int getMaskHeight(int mask) {
        return (mask & HEIGHT_MASK) >>> 8;
    }

    static int getMaskTail(int mask) {
        return mask & TAIL_MASK;
    }

    static int getMaskWidth(int mask) {
        // Uses >>> rather than >>, so a negative key from a wide bitmap still yields a positive
        // width.
        return (mask & WIDTH_MASK) >>> 20;
    }
}
