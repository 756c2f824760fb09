package com.selnelio.ui.custom.overscroll.adapters;

import android.view.View;

/**
 * The decorator is able to ask the adapter whether the user is allowed to
 * overscroll. It is useful for the case, if the user is in the middle of a the
 * view and he may scroll to the left and to the right, but the user should
 * still not be allowed to start overscrolling.
 * <p/>
 */
public interface IOverScrollDecoratorAdapter {

    /**
     * The view the decorator wraps. Along with it, the decorator only asks isInAbsoluteStart and
     * isInAbsoluteEnd, which report whether the content sits at its start or end edge at this
     * moment. That decides whether a drag in that direction may turn into an overscroll instead of
     * a normal scroll of the content.
     */
    public View getView();

    /**
     * This is the opposite to {@link #isInAbsoluteStart()}. It should make the
     * same judgement like
     * {@link android.widget.AbsListView#getLastVisiblePosition()}
     * <p/>
     * For more details, see {@link #isInAbsoluteStart()}.
     * <p/>
     * <b>Sample:</b>
     * <p/>
     * <pre>
     * &#064;Override
     * public boolean isInAbsoluteEnd() {
     *     return mListView.getLastVisiblePosition() == mListView.getAdapter()
     *             .getCount() - 1;
     * }
     * </pre>
     *
     * @return True, if the adapter cannot create a flat fading effect by
     * scrolling to the end of the contents.
     */
    public boolean isInAbsoluteEnd();

    /**
     * <p>
     * The adapter should tell the decorator, if the user are in an "absolute"
     * start position of whatever you put in the decorator (the same as
     * overscrolling is impossible in the current position of the contents).
     * This can be for example used, if it is on the top of a list view (
     * {@link android.widget.AbsListView#getFirstVisiblePosition()=0}), it may
     * be the top of a {@linkplain android.webkit.WebView} (
     * {@link android.webkit.WebView#getScrollY()==0}) or something else that
     * makes overscrolling impossible.
     * </p>
     * <p/>
     * <p>
     * <b>Sample:</b>
     * <p/>
     * <pre>
     *         &#064;Override
     *         public boolean isInAbsoluteStart() {
     *             return mListView.getFirstVisiblePosition() == 0;
     *         }
     * </pre>
     *
     * @return True, if the adapter cannot create a flat fading effect by
     * scrolling to the end of the contents.
     */
    public boolean isInAbsoluteStart();

}
