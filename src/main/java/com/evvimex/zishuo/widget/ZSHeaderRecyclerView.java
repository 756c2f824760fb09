/*
 * A pull-to-refresh RecyclerView with a tall header that can hold an optional background image and
 * caller-supplied content. The constructor reads the header offset and drawable from attributes
 * and creates a RotatingLoadingView as the refresh indicator. It also installs a drag listener
 * that zooms the image and can stretch the header. onLayout shifts the whole view up by
 * headerOffset and enlarges it by the same amount. The start edge uses ZsHeaderLayout, whose
 * height is fixed to triggerHeight.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.State;
import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import unnamed.BounceLayout;
import com.selnelio.tools.SystemKits;
import unnamed.DragContainer;
import unnamed.RotatingLoadingView;
import com.selnelio.ui.custom.draglib.OnStateChangedListener;
import unnamed.ViewUtils;

public class ZSHeaderRecyclerView extends DragRefreshRecyclerView implements OnStateChangedListener {

    public ZSHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public ZSHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshLargeHeaderRecyclerView);
        // If the attribute is missing, the field's default of 500 px is kept.
        headerOffset = custom.getDimensionPixelSize(R.styleable.DragRefreshLargeHeaderRecyclerView_header_depth, headerOffset);
        /** resDrawable Or ColorArgb */
        int resOrColor = custom.getResourceId(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable, 0);
        // A non-zero id means the attribute points to a resource.
        if (resOrColor != 0) {
            // Decoding returns null for resources that are not bitmaps, so the attribute is then
            // read as a drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resOrColor);
            if (null != bitmap) headerDrawable = new BitmapDrawable(getResources(), bitmap);
            else headerDrawable = custom.getDrawable(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable);
        } else if (custom.hasValue(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable)) {
            headerDrawable = custom.getDrawable(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable);
        }
        custom.recycle();

        // State changes come back through changed(), which calls the onRefreshStateChanged hook.
        setStateChangedListener(this);
        htLayout = new RotatingLoadingView(getContext(), Mode.Start, getDefaultOrientation(), this);
        headerContainer = new FrameLayout(getContext());
        // Runs on every drag update. It zooms the image in headerContainer and, when stretchHeader
        // is set, makes the container taller.
        addDragListener((origin, distance, direct, state) -> {
            if (headerContainer.getChildCount() > 0 && headerContainer.getChildAt(0) instanceof ImageView) {
                // For example, a distance of 600 gives a scale of 0.3, so the image is drawn at
                // 1.3×. A distance of 1500 would give 0.75, which is capped at 0.5, so the image
                // never exceeds 1.5×.
                float scale = Math.abs(distance) / 2000f;
                scale = scale > .5f ? .5f : scale;
                View imgView = headerContainer.getChildAt(0);
                imgView.setScaleX(1 + scale);
                imgView.setScaleY(1 + scale);
                // The zoom pivots around the screen's horizontal centre and the image's top edge,
                // so the image grows downward and to both sides.
                imgView.setPivotX(SystemKits.getScreenWidth(context) / 2);
                imgView.setPivotY(0);
                setBounceFactor(2 + Math.abs(distance) / 1000);
                // Positive distances move the image up by the same amount.
                if (distance > 0) imgView.setTranslationY(-distance);
            }

            if (stretchHeader && headerContainer.getChildCount() > 0 && Mode.Start == direct) {
                // The new height is the first child's measured height plus the drag distance; when
                // a headerDrawable is set, that first child is the image, not the content.
                headerContainer.getLayoutParams().height = (int) (headerContainer.getChildAt(0).getMeasuredHeight() + distance);
                headerContainer.requestLayout();
            }
        });
        // headerContainer becomes the list's header, so setContent can change what it shows
        // without re-adding it.
        getOriginView().addHeader(headerContainer);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the indicator headerOffset below the top of this view, which onLayout moves up by
        // the same amount.
        lp.topMargin = headerOffset;
        addView(htLayout, lp);
        // 40dp
        triggerHeight = ViewUtils.dpToPx(getContext(), 40);
    }

    @Override
    public boolean isContainerView(ViewGroup parent, View child) {
        // htLayout also counts as a container child.
        return super.isContainerView(parent, child) || child == htLayout;
    }

    /**
     * 头部偏移量
     */
    public int headerOffset = 500;

    /** true layout.height按拉伸变化而变化 */
    public boolean stretchHeader;

    public int triggerHeight;

    /** 背景 */
    public Drawable headerDrawable;

    /**
     * Replaces the header contents. Any drawable is added first as a 400dp image with a 268dp top
     * margin, so it sits at index 0, where the drag listener and the stretch code look for it. The
     * content is then added at the bottom.
     */
    public void setContent(@NonNull ViewGroup content) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        headerContainer.removeAllViews();

        if (headerDrawable != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 400));
            imgLp.topMargin = ViewUtils.dpToPx(getContext(), 268);
            imageView.setLayoutParams(imgLp);
            headerContainer.addView(imageView);
            imageView.setImageDrawable(headerDrawable);
        }

        headerContainer.addView(content, lp);
    }

    /**
     * An empty hook that runs on every state change, for subclasses to override.
     */
    public void onRefreshStateChanged() {}

    @Override
    public void changed(View origin, State state) {
        RecyclerViewWrapper originView = (RecyclerViewWrapper) origin;

        onRefreshStateChanged();
    }

    @Override
    public DragContainer createEdgeView(Mode mode) {
        DragContainer layout;
        if (Mode.Start == mode) {
            layout = new ZsHeaderLayout(getContext(), mode, getDefaultOrientation(), this);
            DragContainer headerLayout = layout;
            // The lambda reads htLayout when the posted task runs, so it sees the value the
            // constructor assigned.
            layout.post(() -> headerLayout.setLayout(htLayout));
        } else {
            layout = super.createEdgeView(mode);
        }

        return layout;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public DragContainer htLayout;

    public FrameLayout headerContainer;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        /**  设置header offset, 设置高度，增加至全屏 */
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, with headerOffset 500 and a laid-out height of 1920, topMargin becomes -500
        // and the height becomes 2420. The inner list gets 2420 minus the indicator's size.
        if (changed && headerOffset != 0 && lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            // 避免重复布局
            if (mlp.topMargin != -headerOffset) {
                mlp.topMargin = -headerOffset;
                lp.height = bottom - top + headerOffset;
                getOriginView().getLayoutParams().height = lp.height - indicator.getViewSize();
            }
        }

        // This runs on every layout pass, so the trigger distance stays at triggerHeight.
        setMinTriggerDis(triggerHeight);
    }

    public class ZsHeaderLayout extends DragContainer {

        public ZsHeaderLayout(Context context, Mode mode, Orientation direct, BounceLayout parentLayout) {
            super(context, mode, direct, parentLayout);
        }

        // 高度固定为触发距离
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to exactly triggerHeight (40dp), whatever the parent asks for.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(triggerHeight, MeasureSpec.EXACTLY));
        }
    }
}
