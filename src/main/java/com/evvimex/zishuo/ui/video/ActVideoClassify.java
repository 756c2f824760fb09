/*
 * Loads one category's videos into a paging recycler view under a title taken from the launch
 * arguments. preLoad reads the category id and title, and setupView needs them when it builds the
 * adapter and requests the first page. The request's success and error callbacks both go through
 * onVideosLoaded, which hides the loading indicator and updates the list's refresh and load state.
 * On a failed request the list is cleared and marked as failed.
 */
package com.evvimex.zishuo.ui.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import java.util.Collections;
import java.util.List;

import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.VideoHttpClient;

public class ActVideoClassify extends LocalActivityBase {

    public AppTitleBar

            titleBar;

    public ZsDefaultRecyclerView

            rvContent;

    public LinearLayout

            llEmpty;

    public VideoHttpClient presenter;

    public ClassifyVideoAdapter adapter;

    public String categoryId,

            title = "";

    @Override
    public int getLayoutRes() {

        return R.layout.act_video_classify;

    }

    @Override
    public void preLoad(Bundle bundle) {

        super.preLoad(bundle);

        // A missing "id" or "TITLE" argument falls back to an empty string, so neither field is
        // ever null.
        categoryId = getArgument("id", "");

        title = getArgument("TITLE", "");

    }

    @Override
    public void setupView(Bundle bundle) {

        superCalled = true;

        presenter = new VideoHttpClient(this);

        titleBar.setTitle(title);

        ((ViewGroup) llEmpty.getParent()).removeView(llEmpty);

        adapter = new ClassifyVideoAdapter(this, categoryId);

        rvContent.setAdapter(adapter);

        rvContent.setEmptyView(llEmpty);

        rvContent.setPageSize(20);

        showLoading("加载中...");

        // Requests page 1 of the category, using the server-configured video_load_limit as the
        // limit rather than the page size of 20 set above.
        presenter.getTypeVideo(categoryId, 1, NativeUser.getInstance().getConfig().video_load_limit, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(@NonNull List<MVideo> data, @Nullable String api) {

                onVideosLoaded(ActVideoClassify.this, false, data);

            }

            @Override
            public boolean onError(ClientError error) {

                // An error is passed on as an empty list, so onVideosLoaded clears any previous
                // items and reports a result size of 0.
                onVideosLoaded(ActVideoClassify.this, true, Collections.emptyList());

                return false;

            }
        });

    }

    /**
     * Both branches replace the adapter's items, so the failed flag only decides whether the list
     * is also marked as failed.
     */
    public static void onVideosLoaded(ActVideoClassify activity, boolean failed, List<MVideo> data) {

        activity.hideLoading();

        if (failed) {

            activity.adapter.addItemsClear(data);

            activity.rvContent.setLoadFailed();

        } else {

            activity.adapter.addItemsClear(data);

        }

        // Reports how many items this load returned, for example 0 after an error.
        activity.rvContent.setResultSize(data.size());

        activity.rvContent.resetLoadState();

        activity.rvContent.finishRefresh();

    }

}
