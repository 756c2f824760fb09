/*
 * Combines a pull-to-refresh container with paged auto-loading through a footer appended to a
 * RecyclerViewWrapper. Load requests come from several paths: scroll changes when sensitiveLoad is
 * true, load-more callbacks when it is false, pulls beyond 20 dp at the end, footer clicks, and
 * setResultSize when one screen shows all the items. Every path goes through requestLoad, which
 * marks loadState as Loading and calls the listener. loadState leaves Loading only through
 * setLoadFully, setLoadFailed, resetLoadState or startRefreshing.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.draglib.AutoLoadLayout;
import com.selnelio.ui.custom.draglib.DragToRefreshBase;
import com.selnelio.ui.custom.draglib.IAutoLoad;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.OnLoadingListener;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.State;

import unnamed.ILoadLayout;
import unnamed.OnDragStateListener;
import unnamed.ViewUtils;

/**
 * 支持下拉刷新和自动加载的列表视图
 */
public class DragRefreshRecyclerView extends DragToRefreshBase<RecyclerViewWrapper>
        implements IAutoLoad<RecyclerViewWrapper>, RecyclerViewWrapper.LoadMoreListener, RecyclerViewWrapper.ScrollChangeListener, OnDragStateListener, RecyclerViewWrapper.StateListener, View.OnClickListener {

    public ILoadLayout autoLoadLayout;

    /**
     * False unless the auto_load attribute or setAutoLoadEnable turns it on. It gates requestLoad,
     * end-edge pulls in canPull, and the footer.
     */
    public boolean autoLoadEnabled;

    public OnLoadingListener<RecyclerViewWrapper> loadListener;

    /**
     * Only Loading blocks requestLoad. Fully and Failed survive resetLoadState, and only
     * startRefreshing returns them to Reset.
     */
    public LoadState loadState = LoadState.Reset;

    /**
     * Chooses which callback triggers auto-load: onScrollChanged when true, onLoadMore when false.
     */
    public boolean sensitiveLoad = true;

    /**
     * In setResultSize, a result smaller than this marks the data as fully loaded.
     */
    public int pageSize = 20;

    public DragRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public DragRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshRecyclerView);
        autoLoadEnabled = array.getBoolean(R.styleable.DragRefreshRecyclerView_auto_load, autoLoadEnabled);
        sensitiveLoad = array.getBoolean(R.styleable.DragRefreshRecyclerView_sensitive_load, sensitiveLoad);
        array.recycle();

        autoLoadLayout = new AutoLoadLayout(getContext());
        autoLoadLayout.getView().setTag(1);
        setLoadingIndicators(getResources().getDrawable(R.drawable.ui_circle_loading), getResources().getString(R.string.ui_load_full), getResources().getString(R.string.ui_load_failed));

        // Drag offsets come back through onDrag, which forwards them to onPullDistance.
        addDragListener(this);
    }

    @Override
    public RecyclerViewWrapper createOriginView(Context context, AttributeSet attrs) {
        RecyclerViewWrapper recyclerView = new RecyclerViewWrapper(context, attrs);
        // This view listens to the wrapper for load-more, scroll-change and expand-state events.
        recyclerView.addLoadMoreListener((RecyclerViewWrapper.LoadMoreListener) DragRefreshRecyclerView.this);
        recyclerView.addScrollChangeListener((RecyclerViewWrapper.ScrollChangeListener) DragRefreshRecyclerView.this);
        recyclerView.addStateListener((RecyclerViewWrapper.StateListener) DragRefreshRecyclerView.this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (State.Refreshing == getState()
                        || State.PreRefresh == getState()) {
                    // Value 1 is RecyclerView.SCROLL_STATE_DRAGGING. If the user starts dragging
                    // the list while a refresh is running or about to start, the refresh is reset
                    // for the current direction.
                    if (1 == newState) {
                        DragRefreshRecyclerView.this.reset(getDirectory());
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DragRefreshRecyclerView.this.postPendingTask();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    DragRefreshRecyclerView.this.clearPendingAction();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return recyclerView;
    }

    @Override
    public void onDrag(Object refreshableView, float offset, Mode mode, State touchState) {
        onPullDistance(offset, mode);
    }

    /**
     * 用于切换空视图、内容视图
     */
    public final void applyEmptyView(View emptyView, boolean loadingEnable) {
        originView.setStateViewMode(false, loadingEnable);
        originView.setEmptyView(emptyView);
    }

    @Override
    public boolean canPull() {
        // Start pulls are allowed in Start or Both mode; End pulls are allowed only when auto-load
        // is off, since the footer loads instead. Example: in Both mode with auto-load on, a pull
        // from the start is accepted and a pull from the end is rejected.
        boolean accept = (Mode.Start == getMode() && Mode.Start == getDirectory())
                || (Mode.End == getMode() && Mode.End == getDirectory() && !autoLoadEnabled)
                || (Mode.Both == getMode() && (!autoLoadEnabled || Mode.Start == getDirectory()));

        return super.canPull() && accept;
    }

    @Override
    public Orientation getDefaultOrientation() {
        // A layout orientation of 1 maps to VERTICAL, and any other value maps to HORIZONTAL.
        return 1 == originView.getLayoutOrientation() ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }

    @Override
    public void onLoadMore() {
        // When sensitiveLoad is false this method handles auto-load; onScrollChanged handles the true
        // case. Exactly one of them requests a load.
        if (originView.isDataEmpty() || originView.isLoadingVisible()) {
            // Returning here stops an empty list, or a list showing its loading view, from
            // triggering auto-load.
            return;
        }

        if (autoLoadEnabled && !sensitiveLoad) {
            requestLoad();
        }
    }

    @Override
    public void onStateChanged(boolean expand) {
        // The footer height changes only when the footer already has layout params: expand
        // collapses it to 0, and otherwise it gets 50 dp.
        if (null != autoLoadLayout.getView().getLayoutParams()) {
            if (expand) {
                autoLoadLayout.getView().getLayoutParams().height = 0;
            } else {
                autoLoadLayout.getView().getLayoutParams().height = ViewUtils.dpToPx(getContext(), 50);
            }
        }

    }

    /**
     * 设置加载器图片和文字提示语
     *
     * @param loadingDrawable 加载Drawable
     * @param fullHint        已到底文字
     */
    public void setLoadingIndicators(@Nullable Drawable loadingDrawable, @Nullable String fullHint, @Nullable String failedHint) {
        autoLoadLayout.setup(loadingDrawable, fullHint, failedHint);
    }

    @Override
    public void onScrollChanged() {
        if (originView.isDataEmpty() || originView.isLoadingVisible()) {
            return;
        }

        if (autoLoadEnabled && sensitiveLoad) {
            requestLoad();
        }
    }

    /**
     * 上拉超过阈值时触发加载
     *
     * @param distance The total pull distance offset
     * @param dragMode The differential mode of end pull or start pull
     */
    public void onPullDistance(float distance, Mode dragMode) {
        // The threshold is 20 dp converted by ViewUtils.dpToPx. Only End pulls beyond it request a
        // load, and requestLoad still applies its own checks.
        float top = ViewUtils.dpToPx(getContext(), 20);
        if (top < distance && Mode.End == dragMode) {
            requestLoad();
        }
    }

    /**
     * 请求加载
     */
    public final void requestLoad() {
        // Any one of these blocks a load: auto-load off, no listener, a refresh running or
        // pending, a load already running, or the wrapper showing its loading, state or empty
        // view.
        boolean accept = autoLoadEnabled
                && null != this.loadListener
                && State.Refreshing != getState()
                && State.PreRefresh != getState()
                && LoadState.Loading != loadState
                && !originView.isLoadingVisible()
                && !originView.isStateViewVisible()
                && !originView.isEmptyVisible();

        if (accept) {
            updateEmptyVisible(false);
            // Loading is set before the listener runs, so a nested or repeated request during the
            // callback is rejected.
            loadState = LoadState.Loading;
            autoLoadLayout.showLoading();
            this.loadListener.loading(originView);
        }
    }

    public void loadNextPage() {
        requestLoad();
    }

    public void resetLoadState() {
        // Fully and Failed are kept so the footer still shows the end or error state. Any other
        // state returns to Reset with a clickable footer.
        switch (loadState) {
            case Fully:
            case Failed:
                break;
            default:
                loadState = LoadState.Reset;
                // Clicking the footer calls onClick, which retries through requestLoad.
                autoLoadLayout.getView().setOnClickListener(DragRefreshRecyclerView.this);
                autoLoadLayout.showIdle();
                autoLoadLayout.showLoading();
                break;
        }
    }

    public void setLoadFailed() {
        loadState = LoadState.Failed;
        autoLoadLayout.showError();
        // Hiding the empty view leaves the error footer as the visible feedback.
        updateEmptyVisible(false);
    }

    public void setLoadFully() {
        loadState = LoadState.Fully;
        autoLoadLayout.showEmpty();
    }

    public void setOnLoadListener(OnLoadingListener<RecyclerViewWrapper> listener) {
        this.loadListener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResultSize(int resultSize) {
        // With pageSize 20, a result of 12 or of 0 ends paging, while a result of 20 posts a check
        // instead.
        if (0 == resultSize || resultSize < pageSize) {
            setLoadFully();
        } else {
            // Posted so the check runs after the list has laid out the new items. If they all fit
            // on screen, no scroll will fire, so the next page is requested directly, unless the
            // state became Fully in the meantime.
            originView.post(() -> {
                if (LoadState.Fully == loadState) {
                    return;
                }

                if (originView.isDataFullyVisible()) {
                    loadNextPage();
                }
            });
        }
    }

    public void updateEmptyVisible(boolean visible) {
        // Showing the empty view first hides every footer state, so the two never appear together.
        if (visible) {
            autoLoadLayout.hideAll();
        }

        originView.setEmptyVisible(visible);
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onClick(View v) {
        requestLoad();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // The empty view appears only when the list has no data and the last load did not fail, so
        // a failure keeps its error footer.
        updateEmptyVisible(LoadState.Failed != loadState && originView.isDataEmpty());
    }

    @Override
    public void startRefreshing(Mode with) {
        super.startRefreshing(with);
        // A new refresh restarts paging: Reset clears Fully or Failed, and the footer becomes idle
        // and clickable again.
        loadState = LoadState.Reset;
        autoLoadLayout.getView().setOnClickListener(this);
        autoLoadLayout.showIdle();
    }

    public final void setAutoLoadEnable(boolean enable) {
        this.autoLoadEnabled = enable;

        // With originView null only the flag is stored; setAdapter calls this again to add or
        // remove the footer.
        if (null != originView) {
            if (autoLoadEnabled) {
                originView.addFooter(autoLoadLayout.getView());
            } else {
                originView.removeFooter(autoLoadLayout.getView());
            }
        }
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {

        // Adds or removes the footer to match autoLoadEnabled before the adapter is set.
        setAutoLoadEnable(autoLoadEnabled);

        originView.setAdapter(adapter);
    }

    public final void setEmptyView(View emptyView) {
        applyEmptyView(emptyView, false);
    }

    public final void setLoadingView(View loadingView) {
        originView.setLoadingView(loadingView);
    }

    public final void setStateView(View stateView) {
        originView.setStateView(stateView);
    }

    public final void setSensitiveLoad(boolean sensitiveLoad) {
        // Takes effect on the next callback; it does not request a load by itself.
        this.sensitiveLoad = sensitiveLoad;
    }
}
