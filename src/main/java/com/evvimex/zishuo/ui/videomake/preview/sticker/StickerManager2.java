/*
 * Lazily creates one shared StickerManager2 by double-checked locking on RenderVideoHelper.class;
 * the volatile field makes the new instance visible to other threads.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import com.evvimex.zishuo.ui.videomake.preview_old.player.RenderVideoHelper;

public class StickerManager2 {

    private static volatile StickerManager2 sInstance;

    public static StickerManager2 getInstance() {
        if (sInstance == null) {
            synchronized (RenderVideoHelper.class) {
                if (sInstance == null) {
                    sInstance = new StickerManager2();
                }
            }
        }
        return sInstance;
    }
}
