/*
 * Runs keyword searches for music in batches of 20 and reports each batch to the view. A sid
 * string returned by the server carries between calls, so a later call without isResearch
 * continues the previous search. A call with isResearch clears the sid inside the request argument
 * and starts over.
 */
package com.evvimex.zishuo.ui.music.search;

import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.MusicHttpClient;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.IMusicContract;

import java.util.Collections;
import java.util.List;

public class SearchMusicPresenter implements IMusicContract.ISearchMusicPresenter
{
    private IMusicContract.ISearchMusicView mView;

    private String          mSid;
    private MusicHttpClient mMusicClient;

    SearchMusicPresenter(IMusicContract.ISearchMusicView view)
    {
        mSid = "";
        mView = view;
        mMusicClient = new MusicHttpClient(view.getComponent());
    }

    @Override
    public void searchKeywordMusic(boolean isResearch, String keyword)
    {
        mMusicClient.postSearchMusics(isResearch ? (mSid = "") : mSid, 20, keyword, new HttpClientBase.SidArrayCallback<MMusic>()
        {
            @Override
            public void onSuccess(String sid, List<MMusic> mMusics, String message)
            {
                // An empty sid in a response keeps the earlier one, so a continued search does not
                // lose its position.
                if (!TextUtils.isEmpty(sid))
                {
                    mSid = sid;
                }

                mView.onMusicSearchComp(isResearch, false, mMusics);
            }

            @Override
            public boolean onError(ClientError error)
            {
                // 处理返回数据，分别回调给View
                mView.onMusicSearchComp(isResearch, error.isNetwork(), Collections.emptyList());
                return super.onError(error);
            }
        });
    }
}
