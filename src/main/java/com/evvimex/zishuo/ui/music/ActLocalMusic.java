/*
 * Lists music stored on the device for a video whose duration arrives in the "id" argument,
 * sharing one looping audio player with the list fragment. Once the screen is visible, it asks for
 * storage read permission. It adds the list fragment when permission is granted and closes the
 * screen when it is refused.
 */
package com.evvimex.zishuo.ui.music;

import android.os.Bundle;

import com.evvimex.zishuo.R;
import com.selnelio.ui.content.LocalPermissionManager;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

import unnamed.AppHelper;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.ui.custom.player.exo.ExoListener;

public class ActLocalMusic extends LocalActivityBase implements FragMusicList.Host {

    public FragMusicList musicListFragment;
    public long videoDuration;
    public ExoPlayerWrapper player;

    @Override
    public int getLayoutRes() {
        return R.layout.act_local_music;
    }

    @Override
    public void preLoad(Bundle state) {
        super.preLoad(state);
        videoDuration = getArgument("id", 0L);
    }

    @Override
    public void setupView(Bundle state) {
        superCalled = true;
        player = new ExoPlayerWrapper(this, getHandler());
        player.setTrackEnable(false, true, false);
        player.setAutoStart(true);
        player.setListener(new ExoListener() {
            @Override
            public void onCompletion() {
                // Restarting on completion makes the preview loop.
                player.start();
            }

            @Override
            public void onPrepared() {
                // The list is refreshed each time a track becomes prepared.
                musicListFragment.refreshAdapter();
            }
        });

        postVisible(() -> {
            // When checkPermissions returns true, the fragment is added at once; otherwise the
            // callback adds it or finishes the screen depending on the grant.
            if (AppHelper.checkPermissions(this, granted -> {
                if (granted) {
                    addMusicListFragment();
                } else {
                    performFinish();
                }
            }, new String[]{LocalPermissionManager.Permission.StorageRead.permissionName})) {
                addMusicListFragment();
            }
        });
    }

    public final void addMusicListFragment() {
        FragMusicList list = new FragMusicList();
        // The "id" argument CATEGORY_LOCAL selects the local listing; commitAllowingStateLoss lets
        // the add go through even after state has been saved.
        list.putArgument("id", "CATEGORY_LOCAL");
        musicListFragment = list;
        getSupportFragmentManager().beginTransaction().add(R.id.fl_music_list, musicListFragment, "").commitAllowingStateLoss();
    }

    @Override
    public void reloadList() {

    }

    @Override
    public ExoPlayerWrapper getPlayer() {
        return player;
    }

    @Override
    public long getVideoDuration() {
        return videoDuration;
    }
}
