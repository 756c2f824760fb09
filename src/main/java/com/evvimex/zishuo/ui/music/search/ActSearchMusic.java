/*
 * A keyword music search screen that shows results in a paged, pull-to-refresh list and plays them
 * through one ExoPlayerWrapper shared with the adapter. preLoad must accept a positive "id" before
 * setupView builds the presenter, player and adapter and wires the list, the state views and the
 * input. A new search starts on a released Enter key with non-blank text, or from refresh(). Page
 * loads reuse the current text. onMusicSearchComp decides between replacing and appending items
 * and whether the no-network view shows.
 */
package com.evvimex.zishuo.ui.music.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.IMusicContract;
import com.evvimex.zishuo.ui.music.MusicDetailAdapter;

import java.util.List;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.ui.base.ViewComponent;
import unnamed.SearchInputWatcher;
import unnamed.SearchPlayerCallback;
import unnamed.TextHelper;

/**
 * Music search screen. Searches and next pages go through the presenter, and results come back
 * through onMusicSearchComp.
 */
public class ActSearchMusic extends LocalActivityBase implements IMusicContract.ISearchMusicView {
    public ConstraintLayout clRoot;
    public EditText etSearch;
    public ImageView ivClearEdit;
    public TextView tvCancelSearch;

    public DragRefreshRecyclerView rvMusic;
    public LinearLayout llNoNetwork;
    public LinearLayout llNoMusic;

    public MusicDetailAdapter adapter;
    public ExoPlayerWrapper player;
    public SearchMusicPresenter presenter;
    /**
     * Taken from the "id" argument and handed to the adapter; only values above zero are kept
     * open.
     */
    public long musicId;

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        // A missing argument falls back to 0, so it fails the check below like a negative id.
        musicId = getArgument("id", 0L);
        if (musicId <= 0) {
            logger.error("onPreLoad 无效的视频时长 ==> " + musicId);
            finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_search_music;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        presenter = new SearchMusicPresenter(this);
        player = new ExoPlayerWrapper(this, getHandler());
        player.setTrackEnable(false, true, false);
        player.setAutoStart(true);
        player.setListener(new SearchPlayerCallback(this));

        adapter = new MusicDetailAdapter(this, musicId, player);
        rvMusic.setAdapter(adapter);
        // the state and empty views are moved out of the layout into the list
        clRoot.removeView(llNoNetwork);
        rvMusic.setStateView(llNoNetwork);
        clRoot.removeView(llNoMusic);
        rvMusic.setEmptyView(llNoMusic);
        // Twenty items per page; onMusicSearchComp reports each page's count through
        // setResultSize.
        rvMusic.setPageSize(20);
        // Page loads pass false, so results are appended, and use the raw text without trimming.
        rvMusic.setOnLoadListener(wrapper -> presenter.searchKeywordMusic(false, etSearch.getText().toString()));

        TextHelper.setupInputLimit(etSearch, 100, new SearchInputWatcher(this));
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only the key-up half of the press searches, so one Enter press sends one request
                // instead of two.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = etSearch.getText().toString().trim();
                    // A keyword of only spaces trims to empty and gets the toast instead of a
                    // search; the keyboard is hidden in both branches.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索的关键词");
                    } else {
                        // Auto-loading is switched on again before each new keyword search.
                        rvMusic.setAutoLoadEnable(true);
                        postEvent("music_Search", "搜索音乐", null);
                        presenter.searchKeywordMusic(true, keyword);
                    }
                    SystemKits.hideKeyboard(getAppContext(), clRoot);
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it.
            return false;
        });
    }

    @Override
    public void onMusicSearchComp(boolean refresh, boolean networkError, List<MMusic> musics) {
        // A failed first page replaces the list with the returned items and shows the no-network
        // view; a failed later page only marks the load failed and keeps what is shown.
        if (refresh && networkError) {
            adapter.addItemsClear(musics);
            ((RecyclerViewWrapper) rvMusic.getOriginView()).setStateVisible(true);
            rvMusic.setLoadFailed();
        } else if (networkError) {
            rvMusic.setLoadFailed();
        } else {
            if (refresh) {
                adapter.addItemsClear(musics);
            } else {
                adapter.addItems(musics);
            }
            // For example, 20 items on a page of 20 versus 7 items tells the list how full this
            // page was.
            rvMusic.setResultSize(musics.size());
            ((RecyclerViewWrapper) rvMusic.getOriginView()).setStateVisible(false);
        }
        // Both calls run after every outcome, so loading and refresh indicators end even on
        // failure.
        rvMusic.resetLoadState();
        rvMusic.finishRefresh();
    }

    public void clearSearchInput() {
        etSearch.setText("");
    }

    public void finishAct() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the keyboard is up, Back only hides it and returns false without reaching
            // super, so the screen stays open.
            if (SystemKits.isKeyboardShown(clRoot)) {
                SystemKits.hideKeyboard(getAppContext(), clRoot);
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void refresh() {
        // Unlike the Enter path, the text is neither trimmed nor checked for emptiness, and
        // auto-loading is not re-enabled.
        presenter.searchKeywordMusic(true, etSearch.getText().toString());
    }

    @Override
    public ViewComponent getComponent() {
        return this;
    }
}
