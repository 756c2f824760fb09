/*
 * Wraps one content view and lets the user pull it past its start or end edge, shifting this
 * layout's own scroll offset by a damped distance and returning it when the finger lifts.
 * dispatchTouchEvent records raw touch points, uses isTriggered and canScroll to decide when a
 * pull begins, passes the pulled distance to startDragging, and calls reset on up or cancel.
 * scrollToState and scrollOffset move the layout, while computeScroll runs the animated return and
 * turns Reset into Idle. The state, dragMode and point fields carry the gesture across these
 * calls, and any nonzero offset makes the layout take the touch events itself.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnelio.ui.R;

import unnamed.CommonUtils;
import unnamed.Logger2;
import unnamed.OnDragStateListener;

@SuppressWarnings("unchecked")
public abstract class DragBase<T extends View> extends IDrag<T> {
	/**
	 * 当前窗体点击touch点集合
	 */
	public PointF downPoint = new PointF();

	/**
	 * 开始拖拽touch点集合
	 */
	public PointF startPoint = new PointF();

	/**
	 * 前一次执行Action_MoVe的点集合
	 */
	public PointF previousPoint = new PointF();

	/**
	 * 当前移动的点集合
	 */
	public PointF currentPoint = new PointF();

	/**
	 * Scaled system touch slop; along an axis, movement of this distance or less does not count as
	 * a drag.
	 */
	public float touchSlop;
	public Drawable dragBackground;
	public boolean fixedBackground;

	public State state = State.Reset;
	public Mode dragMode = Mode.Never;
	/**
	 * Damped distance of the latest drag, reported to the listener and used by scrollToState.
	 */
	public int dragOffset;
	public boolean strictMode;

	public Orientation orientation = Orientation.VERTICAL;
	public OnDragStateListener<T> pullEventListener;
	public Class<T> viewClass = (Class<T>) CommonUtils.getSuperTypeArgument(getClass(), 0);
	public Logger2 logger = new Logger2(getClass().getSimpleName());

	public DragBase(Context context) {
		this(context, null);
	}

	public DragBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
		// The drag mode attribute falls back to the current mode's value when it is not set.
		this.mode = Mode.getMode(arrays.getInt(R.styleable.DragToRefreshBase_drag_mode, this.mode.value));
		int color = arrays.getColor(R.styleable.DragToRefreshBase_drag_background, Color.TRANSPARENT);
		// A transparent or absent color means no drag background is created.
		if (color != Color.TRANSPARENT)
			dragBackground = new ColorDrawable(color);
		fixedBackground = arrays.getBoolean(R.styleable.DragToRefreshBase_fixed_background, false);
		// A fixed background is applied only when the view has no background of its own.
		if (null == getBackground() && fixedBackground)
			setBackground(dragBackground);
		arrays.recycle();
		// The content view loses its id and is added at full size; adding it runs onViewAdded,
		// which adopts it as originView.
		originView = createContentView(context, attrs);
		if (originView != null) {
			originView.setId(NO_ID);
			originView.setClickable(true);
			addView(originView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public final boolean canScroll(Mode byMode) {
		// Start checks scrolling toward the top or left (direction -1), End toward the bottom or
		// right (direction 1), on the default orientation's axis only.
		if (Mode.Start == byMode) {
			boolean verResult = Orientation.VERTICAL == getDefaultOrientation() && originView.canScrollVertically(-1);
			boolean horResult = Orientation.HORIZONTAL == getDefaultOrientation() && originView.canScrollHorizontally(-1);
			return verResult || horResult;
		} else {
			boolean verResult = Orientation.VERTICAL == getDefaultOrientation() && originView.canScrollVertically(1);
			boolean horResult = Orientation.HORIZONTAL == getDefaultOrientation() && originView.canScrollHorizontally(1);
			return verResult || horResult;
		}
	}

	/**
	 * <p>检测是否触发{@link #startDragging(float, Mode)}操作</P>
	 *
	 * @param byMode 指定某个方向的滑动
	 * @return true表示可以触发
	 * false表示不符合触发条件
	 */
	public boolean isTriggered(Mode byMode) {
		// 当前处于拖拽结束时忽略
		if (state == State.Drop)
			return false;
		// 垂直方向是否有超出touch移动
		boolean checkVerTouchSlop = Math.abs(currentPoint.y - downPoint.y) > touchSlop;
		// 水平方向是否有超出touch移动
		boolean checkHorTouchSlop = Math.abs(currentPoint.x - downPoint.x) > touchSlop;
		// 是否符合触发拖拽的模式
		boolean isEnableMode = getMode().contains(byMode);
		// 自己没有滚动时处理
		if (!canScroll(byMode)) {
			// 严格模式，斜方向不处理
			if (strictMode && (Orientation.VERTICAL == getDefaultOrientation() && checkHorTouchSlop ||
					Orientation.HORIZONTAL == getDefaultOrientation() && checkVerTouchSlop))
				state = State.Drop;
			else {
				// With a touch slop of 8, a down y of 100 and a current y of 120 on a vertical
				// layout, 8 < 20, so a Start pull triggers if the mode allows Start.
				if (Mode.Start == byMode) {
					boolean verOverDrag = Orientation.VERTICAL == getDefaultOrientation() && touchSlop < currentPoint.y - downPoint.y
							|| Orientation.HORIZONTAL == getDefaultOrientation() && touchSlop < currentPoint.x - downPoint.x;
					return isEnableMode && verOverDrag;
				} else {
					boolean verOverDrag = Orientation.VERTICAL == getDefaultOrientation() && -touchSlop > currentPoint.y - downPoint.y
							|| Orientation.HORIZONTAL == getDefaultOrientation() && -touchSlop > currentPoint.x - downPoint.x;
					return isEnableMode && verOverDrag;
				}
			}
		}
		// Reached when the content can still scroll that way, or when strict mode has turned a
		// diagonal move into Drop.
		return false;
	}

	/**
	 * 重置拖拽操作，执行恢复初始状态动画
	 *
	 * @param whichMode 指定用哪种模式重置
	 */
	public void reset(Mode whichMode) {
		logger.debug("reset: " + whichMode);
		State oldState = State.Reset;
		// The return animates only when the state is not already Reset; computeScroll later turns
		// Reset into Idle.
		scrollToState(State.Reset, oldState != state);
		state = State.Reset;
		if (null != pullEventListener)
			pullEventListener.onDrag(originView, dragOffset, whichMode, state);
	}

	@Override
	public void computeScroll() {
		// While the scroller is running, each frame copies its position and requests another
		// frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else if (0 == getScrollY() && 0 == getScrollX()) {
			// Once back at zero offset, a non-fixed drag background is removed if the content is
			// at an edge on the current axis.
			if (!fixedBackground && dragBackground == getBackground()
					&& (Orientation.VERTICAL == getDefaultOrientation() && !originView.canScrollVertically(-1)
					|| Orientation.HORIZONTAL == getDefaultOrientation() && !originView.canScrollHorizontally(-1)
					|| Orientation.VERTICAL == getDefaultOrientation() && !originView.canScrollVertically(1)
					|| Orientation.HORIZONTAL == getDefaultOrientation() && !originView.canScrollHorizontally(1)))
				setBackground(null);
			if (State.Reset == state)
				state = State.Idle;
		}
		super.computeScroll();
	}

	/**
	 * Dispatch touch event.
	 * Record the touch points, update the drag state and return whether the event was consumed.
	 *
	 * @param event The MotionEvent object containing full information about the event.
	 * @return return true if this event was consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (Mode.Disable != getMode()) {
			// Raw coordinates are used so the layout's own scroll offset does not distort the
			// measured distances.
			recordPoint(event, currentPoint);
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: {
					recordPoint(event, downPoint);
				}
				break;
				case MotionEvent.ACTION_MOVE: {
					float touchValue = getAxisValue(currentPoint);
					float downValue = getAxisValue(startPoint);
					// A zero previousPoint marks the first move of a gesture, so it starts equal
					// to the current point.
					if (0 == getAxisValue(previousPoint))
						previousPoint.set(currentPoint);
					float preValue = getAxisValue(previousPoint);

					if ((State.Idle == state || State.Reset == state) && isDragEnabled()) {
						// A zero start value means no drag start is recorded yet; the current
						// point becomes the origin for measuring the pull.
						if (0 == downValue)
							startPoint.set(currentPoint);
						// Start is tested before End, so Start wins if both would trigger.
						dragMode = isTriggered(Mode.Start) ? Mode.Start : isTriggered(Mode.End) ? Mode.End : Mode.Never;
						if (dragMode != Mode.Never)
							state = State.Dragging;
						else
							startPoint.set(0, 0);
					} else if (State.Dragging == state && (Mode.Start == dragMode && 0 < touchValue - downValue || Mode.End == dragMode && 0 > touchValue - downValue)) {
						if (Mode.Start == dragMode && 0 > touchValue - preValue)
							startDragging(touchValue - downValue, dragMode);
						else if (Mode.End == dragMode && 0 < touchValue - preValue)
							startDragging(touchValue - downValue, dragMode);
						else {
							startDragging(touchValue - downValue, dragMode);
						}
					} else if (State.Idle != state) {
						// Any other non-idle state, such as Drop or a drag pulled back past its
						// start, snaps the offset to zero without animation and forgets the start
						// point.
						startDragging(0, dragMode);
						state = State.Idle;
						startPoint.set(0, 0);
						scrollOffset(0, false);
					}
				}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// Only a gesture that left Idle or Reset needs the animated return; the zeroed
					// points mark the next gesture as new.
					if (State.Reset != state && State.Idle != state)
						reset(dragMode);
					previousPoint.set(0, 0);
					startPoint.set(0, 0);
				}
				break;
			}
			if (State.Dragging == state) {

			}
		}

		// The offset is read before the event is handled; while it is nonzero, the event counts as
		// consumed and super.dispatchTouchEvent is skipped, so children receive nothing.
		boolean needDispatched = isScrolled();
		previousPoint.set(currentPoint);
		if (needDispatched || super.dispatchTouchEvent(event))
			return true;
		return false;
	}

	/**
	 * @return true表示偏移量不为0
	 */
	public final boolean isScrolled() {
		return Orientation.VERTICAL == getDefaultOrientation() && 0 != getScrollY()
				|| Orientation.HORIZONTAL == getDefaultOrientation() && 0 != getScrollX();
	}

	public boolean isDragEnabled() {
		return Mode.Disable != mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting while offset keeps children from receiving events during a drag.
		return isScrolled() || super.onInterceptTouchEvent(event);
	}

	@Override
	public final void onViewAdded(View child) {
		super.onViewAdded(child);
		// Every child gets a non-null tag, so its later removal, including the move below, skips
		// onChildRemoved.
		child.setTag(true);
		// Only the current content view or an instance of viewClass is kept as content; other
		// children are removed from this layout.
		if (child == originView || viewClass.isInstance(child)) {
			originView = (T) child;
			// While drag is enabled, the content's own overscroll effect is turned off.
			originView.setOverScrollMode(Mode.Disable != mode ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
		} else
			removeView(child);
		onChildAdded(DragBase.this, child);
		// A removed child is re-added inside the content when the content is a ViewGroup.
		if (null == child.getParent() && originView instanceof ViewGroup)
			((ViewGroup) originView).addView(child);
	}

	@Override
	public final void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (null == child.getTag())
			onChildRemoved();
	}

	public void onChildAdded(ViewGroup pullView, View childView) {

	}

	public void onChildRemoved() {

	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	/**
	 * 设置拖拽状态事件监听
	 *
	 * @param listener 监听器
	 */
	public void setPullEventListener(OnDragStateListener<T> listener) {
		this.pullEventListener = listener;
	}

	public final void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	/**
	 * 执行拖拽操作
	 *
	 * @param offset       纵向或者横向上的偏移值
	 * @param byMode       拖拽的方向模式
	 */
	public void startDragging(final float offset, Mode byMode) {
		setBackground(dragBackground);
		dragMode = byMode;
		// The offset is divided by bounceFactor to damp it; with a factor of 3, a 90-pixel pull
		// gives a dragOffset of 30.
		dragOffset = (int) (Math.abs(offset) / bounceFactor);
		// 3 and 4 are the ordinals of Mode.Start and Mode.End
		switch (mode.ordinal()) {
			case 1:
			case 2:
				scrollToState(State.Dragging, false);
				break;
			case 3:
				if (Mode.Start == byMode) {
					scrollToState(State.Dragging, false);
				}
				break;
			case 4:
				if (Mode.End == byMode) {
					scrollToState(State.Dragging, false);
				}
				break;
		}
		// The listener always receives Dragging here, even when the mode switch above did not
		// scroll.
		if (null != pullEventListener)
			pullEventListener.onDrag(originView, dragOffset, byMode, State.Dragging);
	}

	public final PointF recordPoint(@NonNull MotionEvent event, PointF pointHold) {
		pointHold.set(event.getRawX(), event.getRawY());
		return pointHold;
	}

	public final float getAxisValue(PointF pointF) {
		return Orientation.HORIZONTAL == getDefaultOrientation() ? pointF.x : pointF.y;
	}

	public final void scrollToState(State newState, boolean anim) {
		// A running animation is stopped first so computeScroll does not overwrite the new offset.
		scroller.abortAnimation();
		switch (newState) {
			case Reset: {
				scrollOffset(0, anim);
			}
			break;
			case Dragging: {
				switch (dragMode) {
					case Start:
						// A Start drag uses a negative offset, which moves the content down or
						// right; End uses a positive offset.
						scrollOffset(-dragOffset, anim);
						break;
					case End:
						scrollOffset(dragOffset, anim);
						break;
				}
			}
			break;
		}
		invalidate();
	}

	public final void scrollOffset(float offsetValue, boolean anim) {
		// Only the axis of the default orientation is moved; the other axis is held at zero.
		if (Orientation.VERTICAL == getDefaultOrientation()) {
			if (anim)
				smoothScrollTo(0, (int) offsetValue);
			else
				scrollTo(0, (int) offsetValue);
		} else {
			if (anim)
				smoothScrollTo((int) offsetValue, 0);
			else
				scrollTo((int) offsetValue, 0);
		}
	}
}
