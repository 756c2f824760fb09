/*
 * Pairs view and presenter interfaces for two music screens: keyword search and a per-category
 * list. A presenter reports back through its view's callback with three things: whether the
 * request restarted paging, whether a network error occurred, and the loaded items.
 */
package com.evvimex.zishuo.ui.music;

import com.evvimex.zishuo.base.BasePresenter;
import com.evvimex.zishuo.base.BaseView;
import com.evvimex.zishuo.model.MMusic;

import java.util.List;

public interface IMusicContract
{
    interface ISearchMusicView extends BaseView
    {
        void onMusicSearchComp(boolean isResearch, boolean isNetworkError, List<MMusic> mMusics);
    }

    interface ISearchMusicPresenter extends BasePresenter<ISearchMusicView>
    {
        void searchKeywordMusic(boolean isResearch, String keyword);
    }

    interface IMusicListView extends BaseView
    {
        void onMusicsLoadComp(boolean isRefresh, boolean isNetworkError, List<MMusic> mMusics);
    }

    interface IMusicListPresenter extends BasePresenter<IMusicListView>
    {
        void loadMusicsByCategoryId(boolean isRefresh);
    }
}
