/*
 * Builds one music-list page for each string key by passing the key to the list fragment's
 * factory, and returns true from isSaveInstance for every position.
 */
package com.evvimex.zishuo.ui.music;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

public class MusicFragVpAdapter extends LocalFragPagerAdapter<String, FragMusicList>
{
    MusicFragVpAdapter(ViewComponent context)
    {
        super(context);
    }

    @Override
    protected FragMusicList onCreate(int position, String key)
    {
        return FragMusicList.newInstance(key);
    }

    @Override
    protected boolean isSaveInstance(int position)
    {
        return true;
    }
}
