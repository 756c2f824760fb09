/*
 * Shows the current user's notices in a paged list. setupView creates the HTTP client and the
 * adapter, wires pull-to-refresh and load-more to loadNotices, loads the first page and clears the
 * unread counter. loadNotices requests 20 items from a cursor and stores the cursor returned by
 * the server in pageCursor for the next page. It passes results, or an empty list on error, to
 * updateList, which fills the adapter and sets the list's loading and empty states.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.MNotice;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import java.util.Collections;
import java.util.List;

import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.UserHttpClient;
import unnamed.TypeNames;

@TypeNames("USER")
public class ActNotice extends LocalActivityBase {

    public AppTitleBar titleBar;
    public ZsDefaultRecyclerView rvNotices;
    public ConstraintLayout clEmptyView;

    public UserHttpClient presenter;
    public NoticeAdapter noticeAdapter;
    /**
     * Cursor for the next page; empty means the first page. Each successful response overwrites
     * it.
     */
    public String pageCursor = "";

    @Override
    public void setupView(Bundle stance) {
        superCalled = true;
        presenter = new UserHttpClient(this);

        titleBar.setBackgroundColor(0xFF161824);
        titleBar.setBottomDecorColorValue(0xFF2A2A36);
        titleBar.showBottomDecor();

        noticeAdapter = new NoticeAdapter(this);
        rvNotices.setAdapter(noticeAdapter);
        ((RecyclerViewWrapper)rvNotices.getOriginView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This is the same count that loadNotices requests per call.
        rvNotices.setPageSize(20);
        //隐藏空页面
        ((ViewGroup) clEmptyView.getParent()).removeView(clEmptyView);
        // clEmptyView is first removed from its layout parent, because a view can have only one
        // parent, and is then given to the list as its empty view.
        rvNotices.setEmptyView(clEmptyView);
        rvNotices.setOnRefreshListener((rv, mod) -> loadNotices(true));
        rvNotices.setOnLoadListener(rv -> loadNotices(false));

        loadNotices(true);

        // The unread counter is cleared as soon as the screen opens, before the first page
        // arrives.
        NativeData.getInstance().getUnreadCounter().clean();
    }

    public final void loadNotices(boolean refresh) {
        String cursor;
        // A refresh starts from the empty cursor and also resets pageCursor, so a later load-more
        // continues from the fresh first page and not from an older one.
        if (refresh) {
            cursor = "";
            pageCursor = "";
        } else {
            cursor = pageCursor;
        }
        presenter.getUserNotice(NativeUser.getInstance().getUser().id, cursor, 20, new HttpClientBase.SidArrayCallback<MNotice>() {
            @Override
            public void onSuccess(@NonNull String cursor, @NonNull List<MNotice> notices, @Nullable String nextUrl) {
                // The cursor is stored even when the page is empty; the next load-more uses it
                // unchanged.
                pageCursor = cursor;
                updateList(ActNotice.this, refresh, false, notices);
            }

            @Override
            public boolean onError(ClientError e) {
                // An error is handled as an empty page. updateList shows the failure state view only
                // for a network error during a refresh; a network error on a later page marks the load failed.
                updateList(ActNotice.this, refresh, e.isNetwork(), Collections.emptyList());
                return false;
            }
        });
    }

    /**
     * Applies one page result to the list. A refresh with a network failure clears the adapter,
     * shows the failure state and marks the load failed. A load-more with a network failure only
     * marks it failed and keeps the items already shown. Otherwise the items replace the list
     * (refresh) or are appended, the state view is hidden and the result size is recorded. A
     * non-network error arrives with netFail false and an empty list, so it is handled like an
     * empty page: a refresh clears the adapter and records size 0.
     */
    public static void updateList(ActNotice notice, boolean refresh, boolean netFail, List<MNotice> list) {
        //先请求网络，如果是首次刷新，失败后就显示彻底的网络出错页面
        if (refresh && netFail) {
            //刷新且网络出错了
            notice.noticeAdapter.addItemsClear(list);
            ((RecyclerViewWrapper)notice.rvNotices.getOriginView()).setStateVisible(true);
            notice.rvNotices.setLoadFailed();
        } else if (netFail) {
            notice.rvNotices.setLoadFailed();
        } else {
            //刷新成功（空列表也算成功）、加载更多
            if (refresh) {
                notice.noticeAdapter.addItemsClear(list);
            } else {
                notice.noticeAdapter.addItems(list);
            }
            ((RecyclerViewWrapper) notice.rvNotices.getOriginView()).setStateVisible(false);
            //更新加载状态
            notice.rvNotices.setResultSize(list.size());
        }

        // These two calls run on every branch, so neither the refresh indicator nor the load-more
        // state is left pending.
        notice.rvNotices.resetLoadState();
        notice.rvNotices.finishRefresh();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_notice;
    }
}
