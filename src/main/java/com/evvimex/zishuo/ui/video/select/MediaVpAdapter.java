/*
 * Builds the media picker's pages: position 0 gets the video selection fragment, every other
 * position gets the music fragment, and each page asks to save its instance state.
 */
package com.evvimex.zishuo.ui.video.select;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;
import com.evvimex.zishuo.base.LocalFragmentBase;

public class MediaVpAdapter extends LocalFragPagerAdapter<String, LocalFragmentBase> {
    public MediaVpAdapter(ViewComponent fragment) {
        super(fragment);
    }

    @Override
    protected LocalFragmentBase onCreate(int position, String extra) {
        if (position == 0) {
            return FragSelectVideo.newInstance();
        }else {
            return FragSelectMusic.newInstance();
        }
    }

    @Override
    protected boolean isSaveInstance(int position) {
        return true;
    }
}
