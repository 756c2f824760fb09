/*
 * Screen for picking a background track for a video whose duration is read from the "id" argument.
 * setupView builds a shared audio player for the music list fragments and sets up the title bar.
 * It also builds a tab pager that starts with one fixed tab and grows with categories fetched from
 * the server. An OK result for request code 1 or 2 is passed back unchanged and closes the screen.
 */
package com.evvimex.zishuo.ui.music;

import com.evvimex.zishuo.R;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MMusicCategory;
import com.evvimex.zishuo.ui.music.list.FragMusicList;
import com.evvimex.zishuo.ui.music.search.ActSearchMusic;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.util.List;

import unnamed.ChooseMusicHeaderCallback;
import unnamed.ChooseMusicPlayerListener;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.MusicHttpClient;
import unnamed.TransitionAnim;

@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActChooseMusic extends LocalActivityBase implements FragMusicList.Host {

    public AppTitleBar titleBar;
    public PagerSlidingTabStrip tabCategory;
    public ViewPager vpMusic;

    public MusicFragVpAdapter pagerAdapter;
    public MusicHttpClient categoryRequest;
    public ExoPlayerWrapper player;
    public long videoDuration;

    @Override
    public void preLoad(Bundle state) {
        super.preLoad(state);
        // A missing or non-positive duration ends the screen right away.
        videoDuration = getArgument("id", 0L);
        if (videoDuration <= 0) {
            logger.warn("onPreLoad 无效的视频时长 ==> " + videoDuration);
            finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_choose_music;
    }

    @Override
    public void setupView(Bundle state) {
        superCalled = true;
        categoryRequest = new MusicHttpClient(this);
        player = new ExoPlayerWrapper(this, getHandler());
        player.setTrackEnable(false, true, false);
        player.setAutoStart(true);
        player.setListener(new ChooseMusicPlayerListener(this));

        titleBar.setBack(getResources().getDrawable(R.mipmap.ic_back_black), null);
        titleBar.setCallback(new ChooseMusicHeaderCallback(this));

        pagerAdapter = new MusicFragVpAdapter(this);
        // The fixed first tab has id "intro"; loadCategoriesIfEmpty treats a count of 1 or less as
        // meaning no categories have been added.
        pagerAdapter.addItem("推荐", "intro");
        vpMusic.setAdapter(pagerAdapter);
        vpMusic.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tabCategory.setViewPager(vpMusic);
        reloadList();
    }

    public void clearSearchText() {
        // Opens ActSearchMusic with request code 1 and the video duration; dispatchActivityResult
        // forwards its OK result.
        dispatchActivityWithArgs(ActSearchMusic.class, 1, null, new KeyValuePair<>("id", videoDuration));
    }

    /**
     * True while a category request is in flight. reloadList skips new requests until the callback
     * clears the flag on success or error.
     */
    public boolean categoryLoading;

    public void loadCategoriesIfEmpty() {
        if (pagerAdapter.getCount() <= 1) {
            reloadList();
        }
    }

    @Override
    public void reloadList() {
        if (categoryLoading) return;
        categoryLoading = true;
        categoryRequest.getMusicCategories(new HttpClientBase.ArrayCallback<MMusicCategory>() {
            @Override
            public void onSuccess(@NonNull List<MMusicCategory> items, @Nullable String alert) {
                // Each returned category becomes a tab titled by its name and keyed by its id,
                // placed after the tabs already present.
                for (MMusicCategory category : items) {
                    pagerAdapter.addItem(category.name, category.id);
                }
                categoryLoading = false;
            }

            @Override
            public boolean onError(ClientError error) {
                categoryLoading = false;
                return false;
            }
        });
    }

    @Override
    public ExoPlayerWrapper getPlayer() {
        return player;
    }

    @Override
    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        // Only OK results from request codes 1 or 2 are forwarded, and the incoming data is handed
        // back to this screen's caller.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
