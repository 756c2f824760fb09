/*
 * Shows a user's profile header above a paged list of that user's videos. preLoad reads the user
 * id from the launch arguments, setupView places the header inside the recycler and starts the
 * profile fetch, and fetchVideos requests pages of ten. Every result, success or failure, goes
 * through orderlyUpdateList, which updates the adapter and ends the recycler's load and refresh
 * states. fetchVideos and the load-more listener share pageIndex and noMoreData, so paging stays
 * consistent only while the recycler, the request and the end-of-data test all use the same page
 * size of ten.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.widget.ZSHeaderRecyclerView;

import java.util.Collections;
import java.util.List;

import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ServerApiClient;
import unnamed.UserInfoCallback;
import com.evvimex.zishuo.http.VideoHttpClient;
import unnamed.ViewUtils;

public class ActUserCenter extends LocalActivityBase {
    public ZSHeaderRecyclerView rvWorks;
    public RelativeLayout rlHeader;
    public ImageView ivAvatar;
    public TextView tvNicky;
    public TextView tvId;
    public TextView tvSign;
    public TextView tvPlayCount;

    /**
     * Filled from the "id" launch argument in preLoad; every profile and video request sends this
     * value.
     */
    public String userId = "";
    /**
     * Next page to request; fetchVideos resets it to 1 on reload and increments it only after a
     * successful page.
     */
    public int pageIndex = 1;
    /**
     * Set after each successful page; while true, the load-more listener makes no request.
     */
    public boolean noMoreData;

    public UcVideoAdapter adapter;
    public GlideLoader helper;
    public ServerApiClient presenter;
    public VideoHttpClient videoModel;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_center;
    }

    @Override
    public void preLoad(Bundle parcels) {
        super.preLoad(parcels);
        applyFlags(512, 16);
        userId = getArgument("id");
    }

    @Override
    public void setupView(Bundle parcels) {
        superCalled = true;
        presenter = new ServerApiClient((ViewComponent) this);
        videoModel = new VideoHttpClient(this);
        helper = GlideLoader.with((ViewComponent) this);

        showForceLoading("加载中...");

        presenter.fetchUser(userId, new UserInfoCallback(this));

        adapter = new UcVideoAdapter(this, true);
        adapter.setItemMargin(ViewUtils.dpToPx(this, 15.0F));
        rvWorks.setAdapter(adapter);
        rvWorks.setPageSize(10);
        ((ViewGroup) rlHeader.getParent()).removeView(rlHeader);
        rvWorks.setContent(rlHeader);

        // Pull-to-refresh refetches the profile; its success reloads the video list from page 1.
        rvWorks.setOnRefreshListener((recycler, mode) -> presenter.fetchUser(userId, new UserInfoCallback(this)));

        rvWorks.setOnLoadListener(xRecyclerView -> {
            if (!noMoreData) {
                fetchVideos(false);
            } else {
                // With nothing left to fetch, reporting an empty result and resetting the load
                // state ends the load-more gesture without a request.
                rvWorks.setResultSize(0);
                rvWorks.resetLoadState();
            }
        });
    }

    /**
     * Static entry point that only delegates to fetchVideos.
     */
    public static void reload(ActUserCenter center, boolean reset) {
        center.fetchVideos(reset);
    }

    public final void fetchVideos(final boolean reload) {
        // On reload the assignment resets pageIndex to 1 and sends that; otherwise the current
        // page is sent. E.g. after pages 1 and 2 succeed pageIndex is 3, and a reload sends 1
        // again.
        videoModel.getUserVideos(reload ? (pageIndex = 1) : pageIndex, 10, userId, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(@NonNull List<MVideo> list, @Nullable String extra) {
                pageIndex++;
                orderlyUpdateList(ActUserCenter.this, reload, false, list);
                // Only a full page of ten suggests more may follow; e.g. 7 items sets the flag, so
                // the next load-more ends without a request.
                noMoreData = list.size() != 10;
            }

            @Override
            public boolean onError(ClientError error) {
                // pageIndex stays unchanged, so the next load-more asks for the same page again;
                // the empty list leaves appended contents as they were.
                orderlyUpdateList(ActUserCenter.this, reload, error.isNetwork(), Collections.<MVideo>emptyList());
                return false;
            }
        });
    }

    /**
     * A reload replaces the adapter items and a later page appends to them. A network error on
     * reload clears the list, marks the load failed, and the second branch then still reports a
     * result size of 0.
     */
    public static void orderlyUpdateList(ActUserCenter center, boolean reload, boolean networkError, List<MVideo> list) {
        center.hideLoading();
        if (reload && networkError) {
            center.adapter.addItemsClear(list);
            center.rvWorks.setLoadFailed();
        } else if (reload) {
            center.adapter.addItemsClear(list);
        } else {
            center.adapter.addItems(list);
        }
        // A later page's network error marks the load failed instead of reporting an empty page.
        if (!reload && networkError) center.rvWorks.setLoadFailed();
        else center.rvWorks.setResultSize(list.size());
        // Both states are ended on every outcome, because this one method answers both
        // pull-to-refresh and load-more.
        center.rvWorks.resetLoadState();
        center.rvWorks.finishRefresh();
    }

    public void back() {
        finish();
    }
}
