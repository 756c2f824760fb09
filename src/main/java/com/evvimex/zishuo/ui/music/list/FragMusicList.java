/*
 * One page of the music list for a single category. The activity must implement Host, which
 * supplies the video duration and shared player for the adapter and reloads its own data on
 * refresh. MusicListPresenter fetches pages, and onMusicsLoadComp feeds each result into the
 * adapter and the recycler's state views. Pull-to-refresh reloads the first page, and load-more is
 * wired only for categories other than CATEGORY_LOCAL.
 */
package com.evvimex.zishuo.ui.music.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.MusicDetailAdapter;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import java.util.List;

import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.evvimex.zishuo.ui.music.IMusicContract;
import com.selnelio.ui.base.ViewComponent;

public class FragMusicList extends LocalFragmentBase implements IMusicContract.IMusicListView {

	public ConstraintLayout clRoot;
	public LinearLayout llNoNetwork;
	public ConstraintLayout clEmptyView;
	public ZsDefaultRecyclerView rvMusic;

	public MusicDetailAdapter adapter;
	public MusicListPresenter presenter;
	public Host host;

	public interface Host {
		void reloadList();

		long getVideoDuration();

		ExoPlayerWrapper getPlayer();
	}

	/**
	 * One page per category: the category id goes under "id", read back in onSetupView.
	 */
	public static FragMusicList newInstance(String categoryId) {
		FragMusicList fragment = new FragMusicList();
		fragment.putArgument("id", categoryId);
		return fragment;
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.pauseSelectedItem();
		}
	}

	@Override
	public void onPreLoad(Context context) {
		super.onPreLoad(context);
		// The cast fails if the activity does not implement Host; onSetupView relies on host being
		// set here.
		host = (Host) getTheActivity();
	}

	@Override
	public int bindLayout() {
		return R.layout.frag_music_list;
	}

	@Override
	public void onSetupView(@NonNull View root, @Nullable Bundle state) {
		super.onSetupView(root, state);
		// Falls back to "intro" when no id argument was put.
		presenter = new MusicListPresenter(this, getArgument("id", "intro"));
		adapter = new MusicDetailAdapter(this, host.getVideoDuration(), host.getPlayer());
		rvMusic.setAdapter(adapter);

		// The no-network and empty views are detached from clRoot and handed to the recycler
		// wrapper, which shows them itself.
		clRoot.removeView(llNoNetwork);
		((RecyclerViewWrapper) rvMusic.getOriginView()).setStateView(llNoNetwork);

		clRoot.removeView(clEmptyView);
		((RecyclerViewWrapper) rvMusic.getOriginView()).setEmptyView(clEmptyView);

		rvMusic.setPageSize(20);

		rvMusic.setOnRefreshListener((wrapper, mode) -> {
			if (getActivity() instanceof ActChooseMusic) ((ActChooseMusic) getActivity()).loadCategoriesIfEmpty();
			presenter.loadMusicsByCategoryId(true);
		});
		// CATEGORY_LOCAL gets no load-more listener and has auto-load turned off, so only refresh
		// fetches it.
		if (!"CATEGORY_LOCAL".equals(getArgument("id", "intro"))) {
			rvMusic.setOnLoadListener(wrapper -> {
				presenter.loadMusicsByCategoryId(false);
			});
		} else {
			rvMusic.setAutoLoadEnable(false);
		}
		presenter.loadMusicsByCategoryId(true);
	}

	public void refresh() {
		// Bound to the tv_refresh click; also asks the host to reload before fetching the first
		// page again.
		host.reloadList();
		presenter.loadMusicsByCategoryId(true);
	}

	@Override
	public void onMusicsLoadComp(boolean reload, boolean loadFailed, List<MMusic> list) {
		// A failed reload still replaces the items with the given list and shows the no-network
		// view; a failed later page only marks the load as failed and keeps current items.
		if (reload && loadFailed) {
			adapter.addItemsClear(list);
			((RecyclerViewWrapper) rvMusic.getOriginView()).setStateVisible(true);
			rvMusic.setLoadFailed();
		} else if (loadFailed) {
			rvMusic.setLoadFailed();
		} else {
			// On success a reload replaces the items and a later page appends them, and the
			// no-network view is hidden.
			if (reload) {
				adapter.addItemsClear(list);
			} else {
				adapter.addItems(list);
			}
			((RecyclerViewWrapper) rvMusic.getOriginView()).setStateVisible(false);
			rvMusic.setResultSize(list.size());
		}
		// Runs on every path, so the load and refresh indicators always stop.
		rvMusic.resetLoadState();
		rvMusic.finishRefresh();
	}

	@Override
	public ViewComponent getComponent() {
		return this;
	}

}
