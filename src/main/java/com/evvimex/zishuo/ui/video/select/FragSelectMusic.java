/*
 * Scans the device's audio files when the tab first becomes visible and shows them in a list, or
 * shows an empty view when none are found. The static isLoading flag is shared with
 * FragSelectVideo's flag, so that whichever scan ends last hides the loading indicator they both
 * share.
 */
package com.evvimex.zishuo.ui.video.select;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.evvimex.zishuo.R;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalFragmentBase;

import java.util.ArrayList;

import com.evvimex.zishuo.util.ZsUtils;

public class FragSelectMusic extends LocalFragmentBase {

    public ConstraintLayout clContainer;
    public RecyclerViewWrapper rvMusics;
    public ConstraintLayout emptyView;

    public SelectMusicAdapter musicAdapter;
    public ArrayList<MediaFile> musicList = new ArrayList<>();
    /**
     * Static, so FragSelectVideo can read it across instances; it is true only while a music scan
     * is running.
     */
    public static boolean isLoading = false;

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);

        musicAdapter = new SelectMusicAdapter(this);
        rvMusics.setAdapter(musicAdapter);
        // The empty view is taken out of the layout and given to the list wrapper, which then
        // controls when it is shown.
        clContainer.removeView(emptyView);
        rvMusics.setEmptyView(emptyView);

        // The scan is deferred until the fragment is visible, so nothing is scanned for a tab that
        // is never opened.
        postVisible(() -> {
            showLoading("加载中...");
            isLoading = true;
            ZsUtils.scanMusic(this, musics -> {
                isLoading = false;
                // The indicator is hidden if this tab is on screen or the video scan has finished.
                // If the video scan is still running on the visible video tab, the indicator
                // stays.
                if(isVisibleToUser() || !FragSelectVideo.isLoading) {
                    hideLoading();
                }

                // A null result leaves the previous list and the empty-view state as they were.
                if(musics != null){
                    musicList = musics;
                    if(musicList.size() > 0) {
                        musicAdapter.addItemsClear(musicList);
                        rvMusics.setEmptyVisible(false);
                    } else {
                        rvMusics.setEmptyVisible(true);
                    }
                }
            });
        });
    }

    public static FragSelectMusic newInstance() {
        return new FragSelectMusic();
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_select_music;
    }
}
