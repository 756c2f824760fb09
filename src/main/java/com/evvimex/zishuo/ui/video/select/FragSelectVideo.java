/*
 * Scans the device's videos once the tab is visible, puts a special header entry at the front, and
 * fills the list. It then passes the first entry's URI up to ActSelectMedia as the cover URL. Its
 * static isLoading flag works with FragSelectMusic's flag to decide which scan's end hides the
 * shared loading indicator.
 */
package com.evvimex.zishuo.ui.video.select;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.evvimex.zishuo.R;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalFragmentBase;

import java.util.ArrayList;

import com.evvimex.zishuo.util.ZsUtils;

public class FragSelectVideo extends LocalFragmentBase {

    public RecyclerViewWrapper rvVideos;
    public ConstraintLayout emptyView;

    public SelectVideoAdapter videoAdapter;
    public ArrayList<MediaFile> videoList = new ArrayList<>();
    /**
     * Static and read by FragSelectMusic; it is true only while a video scan is running.
     */
    public static boolean isLoading = false;

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);

        videoAdapter = new SelectVideoAdapter(this);
        rvVideos.setAdapter(videoAdapter);

        // The scan runs only after the fragment becomes visible, and covers every duration from 0
        // to Long.MAX_VALUE.
        postVisible(() -> {
            showLoading("加载中...");
            isLoading = true;
            ZsUtils.scanVideos(this, 0, Long.MAX_VALUE, (ValueCallback<ArrayList<MediaFile>>) videos -> {
                isLoading = false;
                // The indicator is hidden when this tab is on screen or the music scan is done, so
                // it stays up only for a scan still running elsewhere.
                if(isVisibleToUser() || !FragSelectMusic.isLoading) {
                    hideLoading();
                }

                // A null result skips all updates, including the header insert and the cover URL.
                if(videos != null){
                    videoList = videos;
                    /* 在列表头部插入一个特殊条目 */
                    videoList.add(0, new MediaFile(true));
                    if(videoList.size() > 0) {
                        rvVideos.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        videoAdapter.addItemsClear(videoList);
                    } else {
                        rvVideos.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // The URI sent is that of the first entry which, after the insert, is the
                    // header item built with MediaFile(true).
                    if(getTheActivity() instanceof ActSelectMedia && videoList.size() > 0){
                        ((ActSelectMedia)getTheActivity()).setCoverUrl(videoList.get(0).getUri());
                    }
                }
            });
        });
    }

    public static FragSelectVideo newInstance() {
        return new FragSelectVideo();
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_select_video;
    }
}
