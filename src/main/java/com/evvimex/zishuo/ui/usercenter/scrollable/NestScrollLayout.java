/*
 * Collapses a header by scrolling this layout up to the header's height, then lets an inner
 * scrollable child take over, and expands the header again when the inner view is back at its top.
 * Every touch passes through dispatchTouchEvent into a direction detector and MotionKits. The
 * MotionEvCallBack reacts by moving the scroll offset during drags and by starting a Scroller on
 * flings. computeScroll then plays the fling, and when an upward fling reaches the fully collapsed
 * header it hands the remaining distance, time and velocity to the inner view. Head and pager
 * children are picked up as they are added, and any other child is removed.
 */
package com.evvimex.zishuo.ui.usercenter.scrollable;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.MotionState;
import com.selnelio.tools.motion.TouchDirectDetector;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

public class NestScrollLayout extends LinearLayout {
    private final Logcat logcat = Logcat.obtain(this);

    private MotionKits mMotionKits;
    private TouchDirectDetector mDirection;
    private View mHeadView, mInnerScrollView, mContentView;
    /**
     * mMaxTopDistance is the header's measured height and the top of the scroll range.
     * mLastScrollY is the Scroller position already applied, so each frame adds only the
     * difference.
     */
    private int mMaxTopDistance, mLastScrollY, mMinVelocity;
    private Scroller mScroller;
    private float mLastMoveY;
    /**
     * While mStopDispatch is true during a move, the event is kept from the children so that only
     * the header moves.
     */
    private boolean mIsDownHeadView, mStopDispatch;


    public NestScrollLayout(Context context) {
        this(context, null);
    }

    public NestScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDirection = new TouchDirectDetector(context);
        MotionEvCallBack callBack = new MotionEvCallBack();
        mMotionKits = new MotionKits(context, callBack);
        mMotionKits.setMotionListener(callBack);
        mMotionKits.setTransformListener(callBack);
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            MotionState state = mDirection.getState();
            int currY = mScroller.getCurrY();
            // Adds only the Scroller step since the last frame to the current offset: with
            // mLastScrollY 100, currY 130 and scrollY 100 the target is 130.
            int sy = currY - mLastScrollY + getScrollY();

            // A downward fling moves the layout only once the inner view is at its top, and
            // reaching 0 ends the fling because the header is then fully shown.
            if (state == MotionState.MOVE_D && isInnerViewScrollTop()) {
                if (sy <= 0) {
                    mScroller.forceFinished(true);
                    sy = 0;
                }
                scrollTo(0, sy);
            } else if (state == MotionState.MOVE_U) {
                if (sy >= mMaxTopDistance) {
                    // header fully collapsed: hand the remaining fling to the inner view
                    int dy = mScroller.getFinalY() - currY;
                    // The remaining time is the total duration minus the elapsed time; together
                    // with dy it is used only by the pre-Lollipop list path.
                    int dt = mScroller.getDuration() - mScroller.timePassed();
                    dispatchFlip2InnerScrollView(dy, dt, (int) mScroller.getCurrVelocity());
                    mScroller.forceFinished(true);
                }
                scrollTo(0, sy);
            }

            // Updated even when nothing scrolled, so the next frame's delta starts from here.
            mLastScrollY = currY;
            // Schedules another computeScroll, which repeats until the Scroller reports it has
            // finished.
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is kept inside 0..mMaxTopDistance, including setScrollY, which goes through
        // scrollTo: with a 300 px header, 350 becomes 300 and -20 becomes 0.
        y = Math.max(0, Math.min(y, mMaxTopDistance));
        super.scrollTo(x, y);
    }

    private void setInnerScrollView(View view) {
        // Only these types are stored; any other view leaves mInnerScrollView unchanged.
        if (view instanceof RecyclerViewWrapper
                || view instanceof WebView
                || view instanceof ScrollView
                || view instanceof AdapterView
                || view instanceof RecyclerView) {
            mInnerScrollView = view;
        }
    }

    private boolean isInnerViewScrollTop() {
        if (mInnerScrollView == null) {
            throw new IllegalStateException("innerScrollView cannot be null");
        }
        if (mInnerScrollView instanceof RecyclerViewWrapper) {
            RecyclerViewWrapper rv = (RecyclerViewWrapper) mInnerScrollView;
            // A horizontal wrapper never counts as at its top, so it never lets the header expand.
            return !rv.canScrollVertically(-1) && rv.getOrientation() == VERTICAL;
        } else {
            return !mInnerScrollView.canScrollVertically(-1);
        }
    }

    private void dispatchFlip2InnerScrollView(int scrollY, int scrollTime, int velocity) {
        if (mInnerScrollView == null) {
            throw new IllegalStateException("innerScrollView cannot be null");
        }
        if (mInnerScrollView instanceof RecyclerViewWrapper) {
            ((RecyclerViewWrapper) mInnerScrollView).fling(0, velocity);
        } else if (mInnerScrollView instanceof WebView) {
            ((WebView) mInnerScrollView).flingScroll(0, velocity);
        } else if (mInnerScrollView instanceof ScrollView) {
            ((ScrollView) mInnerScrollView).fling(velocity);
        } else if (mInnerScrollView instanceof AbsListView) {
            AbsListView listView = (AbsListView) mInnerScrollView;
            // AbsListView.fling exists from Lollipop on; older versions scroll the remaining
            // distance over the remaining time instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.fling(velocity);
            } else {
                listView.smoothScrollBy(scrollY, scrollTime);
            }
        } else if (mInnerScrollView instanceof RecyclerView) {
            ((RecyclerView) mInnerScrollView).fling(0, velocity);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMoveY = ev.getY();
                // Records whether the gesture began on the header, which allows the header to
                // expand even when the inner view is not at its top.
                mIsDownHeadView = ViewKits.isTouchedViews(ev.getRawX(), ev.getRawY(), mHeadView);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mLastMoveY;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        // Both detectors run before the dispatch decision, so onTranslated can set mStopDispatch
        // for this very event.
        mDirection.handleMotion(ev);
        mMotionKits.handleMotionEvent(ev, false);
        // The stop flag survives only move events; down, up and cancel reset it and always reach
        // the children.
        mStopDispatch = mStopDispatch && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        return mStopDispatch || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == R.id.scrollable_head) {
            mHeadView = child;
        } else if (child.getId() == R.id.scrollable_pager) {
            setInnerScrollView(child);
            if (mInnerScrollView == null) {
                // When the pager is not scrollable itself, its direct children are searched, and
                // the last matching child is the one kept.
                for (int i = 0, l = ((ViewGroup) child).getChildCount(); i < l; i++) {
                    setInnerScrollView(((ViewGroup) child).getChildAt(i));
                }
            }
            if (mInnerScrollView == null) {
                throw new IllegalStateException(
                        "innerScrollView must be a instance of "
                                + "WebView | ScrollView | AdapterView | RecyclerView"
                );
            }
        } else {
            // Any child without the head or pager id is removed at once.
            removeView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured first so that its height is known as the scroll limit before the
        // normal pass; a head child must therefore exist.
        measureChildWithMargins(mHeadView, widthMeasureSpec, 0, 0, 0);
        mMaxTopDistance = mHeadView.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MotionEvCallBack extends MotionEventCallback {
        MotionEvCallBack() {
            // Runs inside the outer constructor and fills in the outer class's minimum fling
            // velocity.
            mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onStart(MotionEvent e) {
            mIsDownHeadView = ViewKits.isTouchedViews(e.getRawX(), e.getRawY(), mHeadView);
            return super.onStart(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityY) > mMinVelocity) {
                mLastScrollY = getScrollY();
                // The velocity is negated because an upward fling (negative velocityY) must raise
                // the scroll offset. The huge bounds leave all clamping to scrollTo and
                // computeScroll.
                mScroller.fling(0, getScrollY(), 0, -(int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                mScroller.computeScrollOffset();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onTranslated(final float dx, final float dy) {
            // A negative dy is an upward drag, which collapses the header, and the children are
            // cut off from the move until the header is fully collapsed: scrollY 100 and dy -30
            // give 130.
            if (dy < 0F) {
                mStopDispatch = mMaxTopDistance > 0 && getScrollY() < mMaxTopDistance;
                if (mStopDispatch) {
                    int by = (int) (getScrollY() - dy);
                    by = Math.max(0, Math.min(by, mMaxTopDistance));
                    if (by != getScrollY()) {
                        setScrollY(by);
                    }
                }
            } else {
                /* 下拉刷新 & 偏移 */
                mStopDispatch = false;
            /* 当且仅当touch事件从未经过其子类 | 子类滚动到顶部 */
                if (mIsDownHeadView || isInnerViewScrollTop()) {
                    // A downward drag expands the header by the same arithmetic, clamped at 0, but
                    // it never blocks the children.
                    int by = (int) (getScrollY() - dy);
                    by = Math.max(0, Math.min(by, mMaxTopDistance));
                    if (by != getScrollY()) {
                        setScrollY(by);
                    }
                }
            }
        }

        @Override
        public boolean onFinish(MotionEvent e) {
            // Clears the gesture flags so the next gesture starts fresh.
            mStopDispatch = false;
            mIsDownHeadView = false;
            return super.onFinish(e);
        }
    }
}
