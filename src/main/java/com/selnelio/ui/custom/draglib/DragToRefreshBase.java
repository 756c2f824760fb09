/*
 * Wraps a content view in a scrolling linear container, with a header edge view before it and a
 * footer edge view after it, so that pulling past the content's scroll limit brings an edge view
 * into sight and can start a refresh. dispatchTouchEvent records touch points, switches from Idle
 * or Reset to Dragging once isDragTriggered passes, and feeds the finger travel to
 * updateDragProgress, which scrolls the container and notifies the indicator and drag listeners.
 * On release, releaseTask calls either startRefreshing or reset. The state field is shared by the
 * touch handling, the release and pre-refresh runnables and ContentContainer.computeScroll, which
 * runs the scroller animation and fires the refresh listener once an animation ends in PreRefresh.
 * At rest the container is scrolled by the header size so the header is hidden. In Fake mode
 * offsets are only recorded and the content never really moves.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selnelio.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BounceLayout;
import unnamed.OnDragStateListener;
import unnamed.DragModeListener;
import unnamed.DragContainer;
import unnamed.DragIndicator;
import unnamed.DragRefreshLoadingView;
import unnamed.CommonUtils;
import unnamed.ViewUtils;

/**
 * Description: 上拉及下拉刷新(支持垂直和水平)
 * 注意:
 * 如果出现drag和click两种事件不能同时触发的情况
 * 可以进行如下处理:
 * setClickCompat(true);
 */
public abstract class DragToRefreshBase<T extends View> extends BounceLayout<T> {
    /**
     * 内容容器
     */
    public ContentContainer container;
    /**
     * 活动状态
     */
    public State state = State.Reset;
    /**
     * header
     */
    public DragContainer headerView;
    /**
     * footer
     */
    public DragContainer footerView;
    /**
     * indicator
     */
    public DragIndicator indicator;
    /**
     * 原始view的类型
     */
    public Class<T> viewClass;
    /**
     * 当前拖动方向
     */
    public Mode direction = Mode.Never;
    /**
     * 刷新监听器
     */
    public DragModeListener<T> refreshListener;
    /**
     * 状态监听
     */
    public OnStateChangedListener<T> stateListener;
    /**
     * drag状态监听
     */
    public List<OnDragStateListener<T>> dragListeners = new ArrayList<>();
    /**
     * 拖动偏移量
     */
    public int dragOffset;
    /**
     * scroller
     */
    public Scroller scroller;
    /**
     * touch的最小可响应距离
     */
    public float touchSlop;
    /**
     * 按下的点
     */
    public PointF downPoint = new PointF();
    /**
     * 开始拖动时记录的点
     */
    public PointF lastPoint = new PointF();
    /**
     * 上次移动的点
     */
    public PointF lastMove = new PointF();
    /**
     * 当前的点
     */
    public PointF currentPoint = new PointF();
    /**
     * 是否开启严格模式
     */
    public boolean strictMode;
    /**
     * 是否开启点击兼容模式
     */
    public boolean clickCompat;
    /**
     * 背景是否固定存在
     */
    public boolean fixedBackground;
    /**
     * 背景图片
     */
    public Drawable backgroundDrawable;
    /**
     * 有效宽度
     */
    public int validWidth;
    /**
     * 有效高度
     */
    public int validHeight;
    /**
     * 挂起的任务
     */
    public Runnable pendingTask;
    /**
     * 挂起的任务行为
     */
    public Runnable pendingAction;

    /**
     * In any mode except Fake, the content counts as moved whenever the container offset on the
     * drag axis differs from the header size, which is the rest offset set in onLayout. In Fake
     * mode the container is never really scrolled, so any state other than Idle or Reset counts as
     * moved. Touch dispatch and interception both use this to keep the gesture while the content
     * is displaced.
     */
    public final boolean isContentMoved() {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            if (getMode() != Mode.Fake) {
                return container.getOffsetY() != headerView.getViewSize();
            } else {
                return state != State.Idle && state != State.Reset;
            }
        } else if (Orientation.HORIZONTAL == getDefaultOrientation()) {
            if (getMode() != Mode.Fake) {
                return container.getOffsetX() != headerView.getViewSize();
            } else {
                return state != State.Idle && state != State.Reset;
            }
        }
        return false;
    }

    public DragContainer createEdgeView(Mode mode) {
        // Only Start and End produce an edge view; every other mode yields null. initViews asks
        // for Start as the header and End as the footer.
        if ((Mode.Start != mode) && (Mode.End != mode)) {
            return null;
        }

        return new DragRefreshLoadingView(getContext(), mode, getDefaultOrientation(), this);
    }

    /**
     * 视图尺寸改变回调
     */
    public final ViewUtils.SizeCallback layoutChangeListener = new ViewUtils.SizeCallback() {
        @Override
        public void onSizeChanged(ViewUtils.ViewSize viewSize) {
            // Re-laying out the content after each size change makes the next layout pass
            // recompute validHeight, validWidth and the container size in onLayout.
            originView.requestLayout();
        }
    };

    public DragToRefreshBase(final Context context) {
        // The mode given here is only a default; the drag_mode XML attribute read in the main
        // constructor overrides it.
        this(context, Mode.Start);
    }

    public DragToRefreshBase(final Context context, Mode mode) {
        this(context, null, mode);
    }

    public DragToRefreshBase(final Context context, AttributeSet attrs) {
        this(context, attrs, Mode.Start);
    }

    @SuppressWarnings("unchecked")
    public DragToRefreshBase(final Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs, mode);
        // viewClass lets onViewAdded recognise children of the content type T.
        viewClass = (Class<T>) CommonUtils.getSuperTypeArgument(getClass(), 0);

        /* 必须保持如下顺序 */
        scroller = new Scroller(context);

        // The platform slop is the baseline; setClickCompat doubles it and setStrictMode triples
        // it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        container = new ContentContainer(context);

        originView = createOriginView(context, attrs);
        if (originView != null) {
            originView.setId(View.NO_ID);
        }

        /* 视图尺寸改变监听 */
        ViewUtils.watchViewSize(this, layoutChangeListener);

        /* 获取属性 */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
        // When the attribute is absent, the constructor's mode value is used; unknown integers
        // fall back to Both through Mode.getMode.
        setMode(Mode.getMode(typedArray.getInt(R.styleable.DragToRefreshBase_drag_mode, mode.value)));
        int backgroundResId = R.styleable.DragToRefreshBase_drag_background;
        Drawable backgroundDrawable = null;
        // The attribute is first tried as a drawable resource. If it is not a resource or loading
        // it throws, it is read as a color. A color of 0 means no background.
        try {
            int backgroundId = typedArray.getResourceId(backgroundResId, 0);
            if (backgroundId != 0) {
                backgroundDrawable = context.getResources().getDrawable(backgroundId);
            } else {
                int backgroundColor = typedArray.getColor(backgroundResId, 0);
                if (backgroundColor != 0) {
                    backgroundDrawable = new ColorDrawable(backgroundColor);
                }
            }
        } catch (Exception e) {
            try {
                //  使用颜色值
                int backgroundColor = typedArray.getColor(backgroundResId, 0);
                if (backgroundColor != 0) {
                    backgroundDrawable = new ColorDrawable(backgroundColor);
                }
            } catch (Exception ignored) {
            }
        }
        this.backgroundDrawable = backgroundDrawable;
        fixedBackground = typedArray.getBoolean(R.styleable.DragToRefreshBase_fixed_background, false);
        // The background is installed at once only when it is fixed and no other background is
        // set. Otherwise updateDragProgress adds it once the content moves, and computeScroll
        // removes it when the content is back at rest.
        if (getBackground() == null) {
            if (fixedBackground) {
                this.setBackground(this.backgroundDrawable);
            }
        }
        typedArray.recycle();

        // initViews must run before the next lines, because it creates the indicator, headerView
        // and footerView that they dereference.
        initViews();

        /* 添加到parent */
        indicator.attach(headerView);
        indicator.attach(footerView);

        container.addView(headerView, createLayoutParams(getDefaultOrientation()));
        // Children are ordered header, content, footer along the drag axis, so the header offset
        // applied in onLayout pushes the header just out of view.
        container.addView(originView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(footerView, createLayoutParams(getDefaultOrientation()));
        addView(container);

        this.originView.setClickable(true);
    }

    /**
     * Subclasses may set indicator or edge views beforehand. Defaults are created only when
     * missing, and the edge views only when both are null.
     */
    public void initViews() {
        originView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        container.setOrientation((Orientation.VERTICAL == getDefaultOrientation()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (null == indicator) {
            indicator = new DragIndicator();
        }

        if ((null == headerView) && (null == footerView)) {
            headerView = createEdgeView(Mode.Start);
            footerView = createEdgeView(Mode.End);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: measured height 1000 with padding 20 top and 20 bottom gives validHeight 960.
        // With an indicator size of 120, the container becomes 1080 along the axis.
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // 有效的内容高度
        validHeight = Math.min(getMeasuredHeight(), contentHeight);
        validWidth = Math.min(getMeasuredWidth(), contentWidth);
        if (getDefaultOrientation() == Orientation.VERTICAL) {
            // 具有子View的measure过程
            if (originView.getMeasuredHeight() > 0) {
                // This runs only once the content has been measured, so the first pass, with a
                // measured size of 0, keeps the original layout params.
                container.getLayoutParams().height = validHeight + indicator.getViewSize();
                originView.getLayoutParams().height = validHeight;
            }
        } else {
            if (originView.getMeasuredWidth() > 0) {
                container.getLayoutParams().width = validWidth + indicator.getViewSize();
                originView.getLayoutParams().width = validWidth;
            }
        }
        if (changed) {
            // 设置最小触发距离
            setMinTriggerDis(headerView.getViewSize());
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                container.scrollTo(0, headerView.getViewSize());
            } else {
                container.scrollTo(headerView.getViewSize(), 0);
            }
            container.requestLayout();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @CallSuper
    public boolean isContainerView(ViewGroup parent, View child) {
        // Only ContentContainer instances count as this widget's own container; onViewAdded moves
        // every other child into originView. Overrides must call super.
        return ContentContainer.class.isInstance(child);
    }

    /**
     * 定义content布局
     */
    public ViewGroup.LayoutParams createContentParams() {
        // Null means moved children are added to originView with default layout params.
        return null;
    }

    public void onContentRemoved() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isContainerView(this, child)) {
            return;
        } else {
            // 标注为非容器
            child.setTag(true);
        }

        // 修改originView
        if (child == originView
                || (viewClass.isInstance(child))) {
            originView = (T) child;
        }

        // removeView triggers onViewRemoved, where the tag set above keeps onContentRemoved from
        // firing for this move.
        removeView(child);
        ViewGroup.LayoutParams layoutParams = createContentParams();
        if (child.getParent() == null) {
            if (layoutParams != null) {
                ((ViewGroup) originView).addView(child, layoutParams);
            } else {
                ((ViewGroup) originView).addView(child);
            }
        }
    }

    @Override
    @CallSuper
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Untagged children are real removals. Children moved by onViewAdded carry a tag and are
        // ignored here.
        if (null == child.getTag()) {
            onContentRemoved();
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // In Disable mode no drag is tracked. The event still goes to super unless the content is
        // displaced.
        if (Mode.Disable != getMode()) {
            // 记录当前点
            recordPoint(event, currentPoint);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_CANCEL:
                    // After a cancel, the release runs 200 ms later instead of at once. A
                    // following move that keeps dragging removes it again.
                    postDelayed(releaseTask, 200);
                    break;
                case MotionEvent.ACTION_DOWN:
                    recordPoint(event, downPoint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentPos = getAxisValue(currentPoint);
                    float lastPos = getAxisValue(lastPoint);
                    // A zero axis value marks lastMove as unset, because releaseTask clears it to
                    // (0, 0). pos is then the previous event's position, so currentPos - pos is
                    // the last step.
                    if (0 == getAxisValue(lastMove)) {
                        lastMove.set(currentPoint);
                    }
                    float pos = getAxisValue(lastMove);
                    if ((State.Idle == state || State.Reset == state) && isDragEnabled()) {
                        // lastPoint anchors the drag at the move where it triggers. If no edge
                        // triggers, it is cleared so the next move re-anchors. Example: the drag
                        // triggers at y=110 and the finger later reaches y=180, so 70 is passed
                        // on.
                        if (0 == lastPos) {
                            lastPoint.set(currentPoint);
                        }
                        this.direction = isDragTriggered(Mode.Start) ? Mode.Start : isDragTriggered(Mode.End) ? Mode.End : Mode.Never;

                        /* 开始拖动 */
                        if (this.direction != Mode.Never) {
                            state = State.Dragging;
                        } else {
                            lastPoint.set(0, 0);
                        }
                    } else if ((State.Dragging == state)
                            && (((Mode.Start == this.direction) && (0 < currentPos - lastPos)) || ((Mode.End == this.direction) && (0 > currentPos - lastPos)))) {
                        getHandler().removeCallbacks(releaseTask);
                        // 回拉
                        if ((Mode.Start == this.direction) && (0 > currentPos - pos)) {
                            updateDragProgress(currentPos - lastPos, this.direction, true);
                        } else if ((Mode.End == this.direction) && (0 < currentPos - pos)) {
                            updateDragProgress(currentPos - lastPos, this.direction, true);
                        } else {
                            updateDragProgress(currentPos - lastPos, this.direction, false);
                        }
                    } else if (state != State.Idle) {
                        // Any other state except Idle, such as a drag pulled back past its anchor
                        // or Drop, zeroes the progress, drops to Idle and snaps the container to
                        // the header rest offset.
                        updateDragProgress(0, this.direction, true);
                        state = State.Idle;
                        lastPoint.set(0, 0);

                        scrollContent(headerView.getViewSize(), false);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    releaseTask.run();
                    break;
            }
        }

        // handled is read after the state changes above, so a displaced content consumes the event
        // instead of passing it to children. lastMove then holds this event for the next step.
        boolean handled = isContentMoved();
        lastMove.set(currentPoint);
        return handled || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isContentMoved() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canPull() {
        // This gates only the refreshing scroll in startRefreshing; isDragEnabled excludes just
        // Disable, so Never still tracks drags.
        return Mode.Disable != getMode() && Mode.Never != getMode();
    }

    public boolean isDragEnabled() {
        return Mode.Disable != getMode();
    }

    /**
     * For Start, this checks whether the content can still scroll toward its beginning; any other
     * mode checks the end. While it can, isDragTriggered refuses, so the content's own scrolling
     * wins.
     */
    public final boolean canScroll(Mode mode) {
        if (Mode.Start == mode) {
            return (Orientation.VERTICAL == getDefaultOrientation() && originView.canScrollVertically(-1))
                    || (Orientation.HORIZONTAL == getDefaultOrientation() && originView.canScrollHorizontally(-1));
        } else {
            return (Orientation.VERTICAL == getDefaultOrientation() && originView.canScrollVertically(1))
                    || (Orientation.HORIZONTAL == getDefaultOrientation() && originView.canScrollHorizontally(1));
        }
    }

    public boolean isDragTriggered(Mode mode) {
        if (State.Drop == state) {
            return false;
        }
        // Distances are measured from the down point, not from the drag anchor.
        final boolean verticalScroll = Math.abs(currentPoint.y - downPoint.y) > touchSlop;
        final boolean horizontalScroll = Math.abs(currentPoint.x - downPoint.x) > touchSlop;

        boolean modeTrigger = getMode().contains(mode);
        // This check comes before strict mode, so cross-axis movement while the content can still
        // scroll does not set Drop.
        if (canScroll(mode)) {
            return false;
        }
        if (strictMode
                && ((Orientation.VERTICAL == getDefaultOrientation() && horizontalScroll) || (Orientation.HORIZONTAL == getDefaultOrientation() && verticalScroll))) {
            // Drop blocks triggering until a later move in dispatchTouchEvent sets Idle again.
            state = State.Drop;
            return false;
        }
        if (Mode.Start == mode) {
            // Example: vertical, slop 8, down at y=100. y=109 triggers Start (9 > 8), and y=91
            // triggers End (-9 < -8), when the mode contains that edge.
            final boolean triggerDrag = (Orientation.VERTICAL == getDefaultOrientation() && touchSlop < currentPoint.y - downPoint.y) || (Orientation.HORIZONTAL == getDefaultOrientation() && touchSlop < currentPoint.x - downPoint.x);

            return modeTrigger && triggerDrag;
        } else {
            final boolean triggerDrag = (Orientation.VERTICAL == getDefaultOrientation() && -touchSlop > currentPoint.y - downPoint.y) || (Orientation.HORIZONTAL == getDefaultOrientation() && -touchSlop > currentPoint.x - downPoint.x);

            return modeTrigger && triggerDrag;
        }
    }

    /**
     * 拖动进度更新
     *
     * @param dragVal   拖动的值
     * @param mode      拖动方向
     * @param isReverse 是否逆向
     */
    @CallSuper
    public void updateDragProgress(float dragVal, Mode mode, boolean isReverse) {
        this.direction = mode;
        // Finger travel is divided by bounceFactor and truncated. Example: 70 / 3.5 gives a
        // dragOffset of 20.
        dragOffset = (int) (Math.abs(dragVal) / bounceFactor);
        logger.debug(mode + ": " + dragOffset + "; isReverse: " + isReverse);

        // A non-reverse animateToState places the container at once, without the scroller.
        animateToState(State.Dragging, false);

        /* 添加背景 */
        if (isContentMoved() && getBackground() == null) {
            this.setBackground(backgroundDrawable);
        }

        /* 拉动过程 */
        float fraction = (dragOffset * 1.0f) / minTriggerDistance;
        indicator.onDragProgress(fraction, this.direction);

        for (OnDragStateListener<T> listener : dragListeners) {
            listener.onDrag(originView, dragOffset, mode, State.Dragging);
        }

        // State is assigned only after this check, so the listener hears Dragging once per drag,
        // not on every move.
        if (State.Dragging != state && (null != stateListener)) {
            stateListener.changed(originView, State.Dragging);
        }

        state = State.Dragging;
    }

    @CallSuper
    public void reset(Mode mode) {
        // The smooth return to the header offset starts only when the state is not already Reset.
        if ((State.Reset != state)) {
            logger.debug("reset: " + mode);
            animateToState(State.Reset, true);
        }
        indicator.onReset(this.direction);
        if (State.Reset != state && (null != stateListener)) {
            stateListener.changed(originView, State.Reset);
        }

        for (OnDragStateListener<T> listener : dragListeners) {
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                // The animation has only just started, so listeners receive the container's offset
                // from before the return, and dragOffset is overwritten with it.
                dragOffset = container.getOffsetY();
                listener.onDrag(originView, dragOffset, this.direction, State.Reset);
            } else {
                dragOffset = container.getOffsetX();
                listener.onDrag(originView, dragOffset, this.direction, State.Reset);
            }
        }

        state = State.Reset;
    }

    @CallSuper
    public void startRefreshing(Mode mode) {
        logger.debug("onRefreshing: " + mode);
        this.direction = mode;
        indicator.onRefreshing(this.direction);

        if (canPull()) {
            animateToState(State.Refreshing, true);
        }

        // The state field is not set to Refreshing here, so the listener hears Refreshing unless a
        // refresh is already under way.
        if (State.Refreshing != state && (null != stateListener)) {
            stateListener.changed(originView, State.Refreshing);
        }
        state = State.PreRefresh;
        // computeScroll moves PreRefresh on to the refresh callback once the scroll animation
        // ends. If that has not happened within 2000 ms, preRefreshTask resets.
        postDelayed(preRefreshTask, 2000);
    }

    @CallSuper
    public void finishRefresh() {
        if (State.PreRefresh == state
                || state == State.Refreshing
                || state == State.Dragging
                || state == State.Refreshed) {
            // From Refreshing the reset waits 400 ms; from PreRefresh, Dragging or Refreshed it is
            // immediate. In all other states this does nothing.
            if (state == State.Refreshing) {
                postDelayed(() -> DragToRefreshBase.this.reset(direction), 400);
            } else {
                reset(direction);
            }
        }
    }

    /**
     * 释放的任务
     */
    public final Runnable releaseTask = () -> {
        // 判断是否需要刷新
        float currentPos = getAxisValue(currentPoint);
        float lastPos = getAxisValue(lastPoint);
        // 执行切换
        if (isDragEnabled() && State.Dragging == state) {
            // A refresh needs finger travel beyond minTriggerDistance * bounceFactor, which is a
            // dragOffset above the trigger distance, with the finger still on the drag's side.
            // Example: a trigger of 80 and a factor of 3.5 need more than 280 px.
            if ((minTriggerDistance * bounceFactor < Math.abs(currentPos - lastPos))
                    && ((((Mode.Start == direction) && (0 < currentPos - lastPos)) || ((Mode.End == direction) && (0 > currentPos - lastPos))))) {
                startRefreshing(direction);
                lastMove.set(0, 0);
                lastPoint.set(0, 0);
                return;
            }
        }

        // Every state except Reset, Idle and Refreshing, including Drop and PreRefresh, snaps
        // back.
        if ((State.Reset != state)
                && (State.Idle != state)
                && (State.Refreshing != state)) {
            reset(direction);
        }
        // Zero marks both points as unset, so the next gesture re-anchors.
        lastMove.set(0, 0);
        lastPoint.set(0, 0);
    };

    /**
     * 挂起
     */
    public final Runnable preRefreshTask = () -> {
        // If the refresh has not begun when this fires, the view goes back to rest instead of
        // staying in PreRefresh.
        if (State.PreRefresh == state) {
            reset(direction);
        }
    };

    public void addDragListener(OnDragStateListener<T> listener) {
        dragListeners.add(listener);
    }

    public void setClickCompat(boolean clickCompat) {
        this.clickCompat = clickCompat;
        if (this.clickCompat) {
            // Turning this off leaves the slop as it is; setStrictMode recomputes it, so the later
            // call wins.
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        }
    }

    public void setOnRefreshListener(DragModeListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setStateChangedListener(OnStateChangedListener<T> stateListener) {
        this.stateListener = stateListener;
    }

    public void setStrictMode(boolean enable) {
        this.strictMode = enable;
        if (this.strictMode) {
            // Setting this replaces any doubling from setClickCompat.
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
        } else {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    public void removePendingCallback() {
        // This cancels the runnable most recently stored by postPendingTask.
        removeCallbacks(pendingTask);
    }

    public void clearPendingAction() {
        removePendingCallback();
        pendingAction = null;
    }

    /**
     * 延迟执行挂起的任务行为
     */
    public final void postPendingTask() {
        // The runnable is kept in pendingTask so that it can be cancelled. When it fires 300 ms
        // later, it runs pendingAction if one is set and then clears both.
        postDelayed(pendingTask = () -> {
            if (null != pendingAction) {
                pendingAction.run();
            }
            clearPendingAction();
        }, 300);
    }

    /**
     * 获取滑动方向
     */
    public Mode getDirectory() {
        return direction;
    }

    public State getState() {
        return state;
    }

    /* ============================================================================Tools================================================================ */
    public final PointF recordPoint(@NonNull MotionEvent event, PointF dest) {
        dest.set(event.getX(), event.getY());
        return dest;
    }

    public final float getAxisValue(PointF dest) {
        // Any orientation other than HORIZONTAL reads y.
        return (Orientation.HORIZONTAL == getDefaultOrientation()) ? dest.x : dest.y;
    }

    public final void animateToState(State state, boolean isReverse) {
        // Aborting first makes each new target start from the current offset.
        scroller.abortAnimation();
        switch (state) {
            case Refreshing:
                switch (direction) {
                    case Start:
                        // For Start the content rests at the header size minus the footer size;
                        // for End it rests at the indicator size.
                        scrollContent(headerView.getViewSize() - footerView.getViewSize(), isReverse);
                        break;
                    case End:
                        scrollContent(indicator.getViewSize(), isReverse);
                        break;
                }
                break;
            case Dragging:
                switch (direction) {
                    case Start:
                        // Example: header 100 and dragOffset 20 give 80 for Start, showing 20 px
                        // of header, and 120 for End, scrolling past rest into the footer.
                        scrollContent(-(dragOffset - headerView.getViewSize()), isReverse);
                        break;
                    case End:
                        scrollContent(dragOffset + headerView.getViewSize(), isReverse);
                        break;
                }
                break;
            // PreRefresh and Loading move nothing, and directions other than Start and End make no
            // move in Refreshing or Dragging.
            case PreRefresh:
                break;
            case Reset:
                scrollContent(headerView.getViewSize(), isReverse);
                break;
            case Loading:
                break;
        }
        invalidate();
    }

    public void scrollContent(float position, boolean isReverse) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            // The reverse flag picks a smooth scroller animation, applied frame by frame in
            // computeScroll, over an immediate scrollToRaw.
            if (isReverse) {
                smoothScrollTo(0, (int) position);
            } else {
                container.scrollToRaw(0, (int) position);
            }
        } else {
            if (isReverse) {
                smoothScrollTo((int) position, 0);
            } else {
                container.scrollToRaw((int) position, 0);
            }
        }
    }

    /**
     * 平滑滚动到指定位置
     */
    public final void smoothScrollTo(int x, int y) {
        int dx = x - container.getOffsetX();
        int dy = y - container.getOffsetY();
        // A zero delta starts no animation, but the invalidate still lets computeScroll run.
        if (dx != 0 || dy != 0) {
            scroller.startScroll(container.getOffsetX(), container.getOffsetY(), dx, dy, resetDuration);
        }
        container.invalidate();
    }

    public ViewGroup.LayoutParams createLayoutParams(Orientation orientation) {
        // Edge views fill the cross axis and wrap their content along the drag axis.
        if (Orientation.VERTICAL == orientation) {
            return new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            return new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
        }
    }

    /**
     * 内容容器 <br>
     */
    public final class ContentContainer extends LinearLayout {
        /**
         * startX through currY copy the scroller's values on each animation frame in
         * computeScroll.
         */
        public int startX;
        public int startY;
        public int finalX;
        public int finalY;
        public int currX;
        public int currY;
        /**
         * These hold the last requested offsets. In Fake mode they stand in for the real scroll
         * position, because scrollToRaw then does not scroll.
         */
        public int lastScrollX;
        public int lastScrollY;

        public ContentContainer(Context context) {
            this(context, null);
        }

        public ContentContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getOffsetX() {
            return (getMode() != Mode.Fake) ? getScrollX() : lastScrollX;
        }

        public int getOffsetY() {
            return (getMode() != Mode.Fake) ? getScrollY() : lastScrollY;
        }

        @Override
        public void computeScroll() {
            // Frames are skipped while the user drags, so the animation does not fight the
            // touch-driven offset.
            if (scroller.computeScrollOffset()
                    && (State.Dragging != state)) {
                startX = scroller.getStartX();
                startY = scroller.getStartY();
                finalX = scroller.getFinalX();
                finalY = scroller.getFinalY();
                currX = scroller.getCurrX();
                currY = scroller.getCurrY();
                boolean horizontal = Orientation.HORIZONTAL == getDefaultOrientation();
                // Progress is the distance from the header rest offset, and direction comes from
                // the animation's sign, where a positive delta means Start. Example: header 100
                // and currY 60 give 40.
                float removedLength = horizontal ?
                        Math.abs(headerView.getViewSize() - currX)
                        : Math.abs(headerView.getViewSize() - currY);
                Mode currentMode = horizontal ?
                        ((finalX - startX > 0) ? Mode.Start : Mode.End)
                        : ((finalY - startY > 0) ? Mode.Start : Mode.End);
                indicator.onDragProgress(removedLength / minTriggerDistance, currentMode);
                for (OnDragStateListener<T> listener : dragListeners) {
                    listener.onDrag(originView, removedLength, currentMode, State.Refreshing);
                }
                scrollToRaw(currX, currY);
                invalidate();
            } else if (State.PreRefresh == state && null != refreshListener) {
                // Refreshing lasts only for the callback; afterwards the state is Refreshed, which
                // finishRefresh resets at once.
                state = State.Refreshing;
                refreshListener.onModeChanged(originView, direction);

                state = State.Refreshed;
                if (null != stateListener) {
                    stateListener.changed(originView, state);
                }
            }

            if (!fixedBackground && !isContentMoved()) {
                // Only the background this class installed is removed, and only once the content
                // is back at rest.
                if (backgroundDrawable == DragToRefreshBase.this.getBackground()) {
                    DragToRefreshBase.this.setBackground(null);
                }
            }

            super.computeScroll();
        }

        @Override
        public void scrollTo(int x, int y) {
            // This keeps the recorded offsets in step with real scrolls such as the one in
            // onLayout.
            super.scrollTo(x, y);
            lastScrollX = x;
            lastScrollY = y;
        }

        public void scrollToRaw(int x, int y) {
            lastScrollX = x;
            lastScrollY = y;
            // In Fake mode only the offsets are recorded, so the content stays put.
            if (getMode() != Mode.Fake) {
                super.scrollTo(x, y);
            }
        }
    }
}
