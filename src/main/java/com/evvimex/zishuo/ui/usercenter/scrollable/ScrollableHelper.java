/*
 * Answers whether the currently active scrollable view is at its top, and forwards flings or
 * position jumps to that view. The view is fetched anew from the current ScrollableContainer on
 * every call, so switching pages only needs setCurrentScrollableContainer. Each public method
 * branches on the view's concrete type and checks RecyclerViewWrapper before RecyclerView.
 */
package com.evvimex.zishuo.ui.usercenter.scrollable;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

/**
 * A Scrollableheplper class,using to judge whether the scrollableView is top
 *
 */
public class ScrollableHelper {
    /**
     * May be null; then isTop reports true and the two scroll methods do nothing.
     */
    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(
            ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null)
            return true;

        // The wrapper is tested before the generic types, so it gets its orientation-aware check.
        if (scrollableView instanceof RecyclerViewWrapper) {
            return isRecyclerViewWrapperTop(
                    (RecyclerViewWrapper) scrollableView);
        }

        if (scrollableView instanceof AdapterView) {
            return isAdapterViewTop((AdapterView<?>) scrollableView);
        }

        if (scrollableView instanceof ScrollView) {
            return isScrollViewTop((ScrollView) scrollableView);
        }

        if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewTop((RecyclerView) scrollableView);
        }

        if (scrollableView instanceof WebView) {
            return isWebViewTop((WebView) scrollableView);
        }

        // Any view type not matched above is rejected with an exception.
        throw new IllegalStateException(
                "scrollableView must be a instance of "
                        + "AdapterView|ScrollView|RecyclerView");
    }

    private static boolean isRecyclerViewWrapperTop(RecyclerViewWrapper baseRv) {
        // A vertical wrapper is at its top when it cannot scroll up, and a horizontal one when it
        // cannot scroll left; any other orientation gives false.
        return baseRv != null &&
                (baseRv.getOrientation() == LinearLayoutManager.VERTICAL &&
                        !baseRv.canScrollVertically(-1) ||
                        baseRv.getOrientation() == LinearLayoutManager.HORIZONTAL &&
                                !baseRv.canScrollHorizontally(-1));
    }

    private static boolean isRecyclerViewTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only linear layout managers are handled; any other manager, or none, gives false.
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
                View firstVisibleChildView = recyclerView.getChildAt(0);
                // An empty list counts as at top. Otherwise the first adapter item must be visible
                // with its view flush at the top edge, so a first item scrolled 1 px up gives
                // false.
                if (firstVisibleChildView == null
                        || firstVisibleItemPosition == 0
                        && firstVisibleChildView.getTop() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAdapterViewTop(AdapterView<?> adapterView) {
        if (adapterView != null) {
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View firstVisibleChildView = adapterView.getChildAt(0);
            // Same rule as for RecyclerView: no children, or position 0 with a top of 0.
            if (firstVisibleChildView == null
                    || (firstVisiblePosition == 0
                    && firstVisibleChildView.getTop() == 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrollViewTop(ScrollView scrollView) {
        // Any offset of 0 or less counts as top.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        // distance and duration matter only for AbsListView below Lollipop, where fling is
        // unavailable; every other handled type flings with velocityY.
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerViewWrapper) {
            ((RecyclerViewWrapper) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }

    public void smoothScrollToPosition(int position) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            absListView.smoothScrollToPosition(position);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            // scrollToPosition jumps without animation, and view types other than these two ignore
            // the call.
            recyclerView.scrollToPosition(position);
        }
    }

    @SuppressWarnings("unused")
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
