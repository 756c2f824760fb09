/*
 * Pager adapter that creates one sticker-list fragment per string key, handing the key to
 * FragStickerList.newInstance, and returns true from isSaveInstance for every page.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;

public class StickerVpAdapter extends LocalFragPagerAdapter<String, FragStickerList> {

    StickerVpAdapter(ViewComponent parent) {
        super(parent);
    }

    @Override
    protected FragStickerList onCreate(int position, String key) {
        return FragStickerList.newInstance(key);
    }

    @Override
    protected boolean isSaveInstance(int position) {
        return true;
    }
}
