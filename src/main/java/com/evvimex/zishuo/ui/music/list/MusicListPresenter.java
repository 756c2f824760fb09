/*
 * Loads music for one category and hands each result to the view. The music comes either from the
 * device's media scan or page by page from the server. The category id fixed at construction picks
 * the path: the local sentinel returns the whole scan at once with no paging. The server path
 * keeps a page counter, which a refresh resets to 1 and each success advances. Server errors reach
 * the view as an empty list, with the network flag taken from the error.
 */
package com.evvimex.zishuo.ui.music.list;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.MusicHttpClient;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.IMusicContract;
import com.evvimex.zishuo.util.ZsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicListPresenter implements IMusicContract.IMusicListPresenter
{
    /**
     * Category id that selects the local media scan instead of a server request.
     */
    public static final String CATEGORY_LOCAL = "CATEGORY_LOCAL";

    private IMusicContract.IMusicListView mView;

    private String          mCategoryId;
    /**
     * Next server page to request; used only on the server path.
     */
    private int             mPage = 1;
    private MusicHttpClient mMusicClient;

    MusicListPresenter(IMusicContract.IMusicListView view, String categoryId)
    {
        mView = view;
        mCategoryId = categoryId;
        mMusicClient = new MusicHttpClient(view.getComponent());
    }

    @Override
    public void loadMusicsByCategoryId(boolean isRefresh)
    {
        if (CATEGORY_LOCAL.equals(mCategoryId))
        {
            ZsUtils.scanMusic(mView.getComponent(), list -> {
                // A null scan result still reaches the view, as an empty list, so the view gets a
                // completion either way.
                List<MMusic> musics = Collections.emptyList();
                if (list != null)
                {
                    musics = new ArrayList<>(list.size());
                    for (MediaFile mediaFile : list)
                    {
                        musics.add(MMusic.MediaFile2Music(mediaFile));
                    }
                }

                // 处理返回数据，分别回调给View
                mView.onMusicsLoadComp(isRefresh, false, musics);
            });
        } else
        {
            // On refresh the counter is reset inside the argument, so page 1 is requested;
            // otherwise the current page is sent, with a page size of 20.
            mMusicClient.getMusicsByCategoryId(
                    isRefresh ? (mPage = 1) : mPage,
                    20,
                    mCategoryId,
                    new HttpClientBase.ArrayCallback<MMusic>()
                    {
                        @Override
                        public void onSuccess(List<MMusic> mMusics, String message)
                        {
                            // Advanced only on success, so a failed page is requested again on the
                            // next load.
                            mPage++;

                            // 处理返回数据，分别回调给View
                            mView.onMusicsLoadComp(isRefresh, false, mMusics);
                        }

                        @Override
                        public boolean onError(ClientError error)
                        {
                            // 处理返回数据，分别回调给View
                            mView.onMusicsLoadComp(isRefresh, error.isNetwork(), Collections.emptyList());
                            return super.onError(error);
                        }
                    }
            );
        }
    }
}
