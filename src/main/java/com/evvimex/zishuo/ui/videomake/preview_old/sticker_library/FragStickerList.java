/*
 * Lists the stickers of one category, taken from the fragment's "id" argument, in a paged recycler
 * view. refresh resets page to 1 and load-more increments it before asking StickerHttpClient for a
 * page of pageSize items. Each response goes through a LoadCallback into applyResult, which
 * replaces or appends items. The page counter is shared with LoadCallback, which steps it back
 * when a later page fails on the network, so the next load-more retries the same page.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import java.util.List;

import unnamed.ActionRunner;
import com.evvimex.zishuo.http.StickerHttpClient;

public class FragStickerList extends LocalFragmentBase
{
    public ZsDefaultRecyclerView rvBg;
    public LinearLayout llNoNetwork;
    public LinearLayout llNoData;
    public ConstraintLayout clRoot;

    public int page = 1, pageSize = 20;

    public StickerDetailAdapter adapter;

    public StickerHttpClient stickerApi;

    public String categoryId;

    @Override
    public int bindLayout()
    {
        return R.layout.frag_sticker_list;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle state)
    {
        super.onSetupView(view, state);
        adapter = new StickerDetailAdapter(this);
        stickerApi = new StickerHttpClient(this);
        categoryId = (String) getArgument("id");

        rvBg.setAdapter(adapter);
        // The no-network and no-data views leave the layout root and are handed to the recycler,
        // which then shows them as its state and empty views.
        clRoot.removeView(llNoNetwork);
        rvBg.getOriginView().setStateView(llNoNetwork);
        clRoot.removeView(llNoData);
        rvBg.getOriginView().setEmptyView(llNoData);

        // Matches pageSize, the size of each request.
        rvBg.setPageSize(20);
        rvBg.setOnRefreshListener((widget, mode) ->
        {
            // Pull-to-refresh also retries the category tabs when only the fixed tab exists.
            if (getActivity() instanceof ActStickerLibrary)
            {
                ((ActStickerLibrary) getActivity()).loadIfEmpty();
            }
            refresh();
        });
        rvBg.setOnLoadListener(widget ->
        {
            // The counter moves before the request; a network failure on this page undoes it.
            page++;
            loadPage(false);
        });
        refresh();
    }

    public final void loadPage(boolean isReset)
    {
        stickerApi.getStickerByCategoryId(page, pageSize, categoryId, new LoadCallback(this, isReset));
    }

    public final void refresh()
    {
        page = 1;
        // Always requests page 1, and the result replaces the list.
        stickerApi.getStickerByCategoryId(page, pageSize, categoryId, new LoadCallback(this, true));
    }

    public void refreshClick()
    {
        ((ActStickerLibrary) getTheActivity()).reload();
        this.refresh();
    }

    @Override
    public void onLoginStateChanged(boolean fromCache, boolean refresh)
    {
        super.onLoginStateChanged(fromCache, refresh);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConditionGranted(@NonNull String name, @Nullable ActionRunner runner)
    {
        super.onConditionGranted(name, runner);
        // Only a granted condition with a runner is handled, and only checkVip posts an analytics
        // event.
        if (null == runner)
            return;
        if ("checkVip".equals(name))
        {
            postEvent("preview_setPaster_openVIP", "统计非VIP用户所有在预览页面触发进入开通VIP页面并成功开通会员的情况", null);
        }
    }

    /**
     * A reset with a network error empties the list and shows the no-network view; a later page's
     * network error marks the load failed. Otherwise data replaces or appends, and its size is
     * reported so the list can detect the last page. Load state and refresh are finished in every
     * case.
     */
    public static void applyResult(FragStickerList owner, boolean isReset,
                                   boolean error, List<MSticker> data) {
        if (isReset && error) {
            owner.adapter.addItemsClear(data);
            owner.rvBg.getOriginView().setStateVisible(true);
            owner.rvBg.setLoadFailed();
        } else if (error) {
            owner.rvBg.setLoadFailed();
        } else {
            if (isReset)
                owner.adapter.addItemsClear(data);
            else owner.adapter.addItems(data);
            owner.rvBg.setResultSize(data.size());
            owner.rvBg.getOriginView().setStateVisible(false);
        }
        owner.rvBg.resetLoadState();
        owner.rvBg.finishRefresh();
    }

}
