/*
 * Adds a large header above a drag-to-refresh list that enlarges as the list is pulled. The
 * constructor reads the header depth and image from XML attributes and builds a FrameLayout header
 * that becomes the list's first header row. It also adds a floating rotate refresh layout placed
 * headerDepth below the top. generateRefreshLayout hands that floating layout to the Start refresh
 * layout. onLayout pulls the whole view up by headerDepth with a negative top margin and makes it
 * taller by the same amount, so the extra depth sits above the visible top.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.draglib.IDragToRefresh;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.OnStateChangedListener;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.RefreshLayoutBase;
import com.selnelio.ui.custom.draglib.RotateRefreshLayout;
import com.selnelio.ui.custom.draglib.State;

public class DragRefreshLargeHeaderRecyclerView extends DragRefreshRecyclerView
        implements OnStateChangedListener<RecyclerViewWrapper> {

    /**
     * Defaults to 500 px and is overridden by the header_depth attribute. It is used both as the
     * floating layout's top margin and as the negative top margin set in onLayout, so both offsets
     * must stay equal.
     */
    private int headerDepth = 500;
    /**
     * Set only through setHeaderDockedTop. When true, pulls in Start mode also stretch the
     * header's height, not just its scale.
     */
    private boolean mIsDockedTop;
    private Drawable headerDrawable;
    private FrameLayout internalHeader;
    private RefreshLayoutBase mRefreshLayout;

    public DragRefreshLargeHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public DragRefreshLargeHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshLargeHeaderRecyclerView);
        headerDepth = a.getDimensionPixelSize(R.styleable.DragRefreshLargeHeaderRecyclerView_header_depth, headerDepth);
        int headerDrawableId = a.getResourceId(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable, 0);
        if (headerDrawableId != 0) {
            // The resource is first tried as a bitmap. If it does not decode, it is read as a
            // drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), headerDrawableId);
            if (bitmap != null) {
                headerDrawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                headerDrawable = a.getDrawable(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable);
            }
        }

        a.recycle();

        // This view listens to its own state changes; changed currently only logs them.
        setStateChangedListener(this);
        mRefreshLayout = new FloatRefreshLayout(getContext(), Mode.Start, getDefaultOrientation(), this);

        internalHeader = new FrameLayout(getContext());
        addOnPullEventListener((wrapper, offset, mode, currState) -> {
            // The scale grows by 1 for every 1000 of offset in either direction, so the header
            // enlarges the further the list is pulled or pushed.
            internalHeader.setScaleX(1.0F + Math.abs(offset) / 1000);
            internalHeader.setScaleY(1.0F + Math.abs(offset) / 1000);
            // The header height becomes its first child's measured height plus the offset. For
            // example, a 300 px image with a 120 offset gives 420 px, and the cast drops any
            // fraction. The child-count check protects getChildAt(0) when the header is empty.
            if (mIsDockedTop && internalHeader.getChildCount() > 0 && Mode.Start == mode) {
                internalHeader.getLayoutParams().height = (int) (internalHeader.getChildAt(0).getMeasuredHeight() + offset);
                internalHeader.requestLayout();
            }
        });

        // An image view is created only when a drawable was resolved. Otherwise the header stays
        // empty until addHeader supplies content.
        if (null != headerDrawable) {
            final ImageView ivImage = new ImageView(getContext());
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            internalHeader.addView(ivImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ivImage.setImageDrawable(headerDrawable);
        }

        // The FrameLayout goes into the list as a header, so it scrolls with the rows and the
        // listener above can resize it.
        getOriginView().addHeader(internalHeader);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Placing the floating layout headerDepth down cancels the negative top margin applied in
        // onLayout, so it lines up with the visible top of the view.
        params.topMargin = headerDepth;
        addView(mRefreshLayout, params);
    }

    @Override
    protected boolean onChildPreAdded(ViewGroup container, View child) {
        // The floating refresh layout is added with addView in the constructor, so this check also
        // returns true for it, in addition to what the base reports.
        return super.onChildPreAdded(container, child) || child == mRefreshLayout;
    }

    @Override
    protected void initLayoutProxy() {
        super.initLayoutProxy();
    }

    @Override
    protected RefreshLayoutBase generateRefreshLayout(Mode mode) {
        RefreshLayoutBase refreshLayoutBase = super.generateRefreshLayout(mode);
        if (mode == Mode.Start) {
            // Posting defers reading mRefreshLayout until the runnable runs, so it sees the
            // field's value at that time rather than at this call.
            refreshLayoutBase.post(() -> refreshLayoutBase.setLayout(mRefreshLayout));
        }
        return refreshLayoutBase;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The topMargin comparison makes the adjustment run once. Later layouts find the margin
        // already at -headerDepth and leave the height alone. For example, a 1000 px tall layout
        // with a depth of 500 gets topMargin -500 and height 1500, and the list gets 1500 minus
        // the proxy's view size.
        if (changed && headerDepth != 0 && lp instanceof MarginLayoutParams) {
            MarginLayoutParams marginLp = (MarginLayoutParams) lp;
            if (marginLp.topMargin != -headerDepth) {
                marginLp.topMargin = -headerDepth;
                lp.height = bottom - top + headerDepth;
                getOriginView().getLayoutParams().height = lp.height - mProxy.getViewSize();
            }
        }
    }

    /**
     * 头部高度随下拉距离变化
     */
    public void setHeaderDockedTop(boolean dockedTop) {
        mIsDockedTop = dockedTop;
    }

    /**
     * Replaces everything in the header, including the attribute image. Bottom gravity keeps the
     * new view anchored to the header's bottom edge as the header's height changes.
     */
    public void addHeader(View header) {
        FrameLayout.LayoutParams inParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        inParams.gravity = Gravity.BOTTOM;
        internalHeader.removeAllViews();
        internalHeader.addView(header, inParams);
    }

    @Override
    public void changed(RecyclerViewWrapper wrapper, State state) {
        logcat.d("State: " + state);
        if (State.Refreshing == state) {

        }
    }

    private class FloatRefreshLayout extends RotateRefreshLayout {
        public FloatRefreshLayout(Context context, Mode mode, Orientation orientation, IDragToRefresh iDragToRefresh) {
            super(context, mode, orientation, iDragToRefresh);
        }

        @Override
        public void pull(float offset, Mode mode) {
            super.pull(offset, mode);
        }

        @Override
        public void refreshing(Mode mode) {
            super.refreshing(mode);
        }

        @Override
        public void reset(Mode mode) {
            super.reset(mode);
        }
    }
}
