/*
 * Abstract base for a pull-to-refresh container built on SuperFrameLayout. It holds the wrapped
 * content view, the drag mode, the drag threshold, the reset animation duration and the bounce
 * factor, and leaves dragging, refreshing, resetting and creating the content and refresh layouts
 * to subclasses. setMode also switches the content view's over-scroll effect. The three-argument
 * constructor sets the threshold from 50 dp.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.container.SuperFrameLayout;

public abstract class IDragToRefresh<T extends View> extends SuperFrameLayout {

    protected final Logcat logcat = Logcat.obtain(this);

    /** 默认回弹因子 */
    static final float BOUNCE = 1.7f;
    /** 默认回弹回复时间 */
    static final int RESET_DURING = 500;
    /** 最小触发的拖拽距离 */
    static final float MIN_REFRESH_PULL = 50;

    /** 原始View层 */
    protected T mOriginView;
    /** 拖拽的offset距离阈值 */
    protected float mDragSlop;
    /** 拖拽恢复时长 */
    protected int mResetDuration = RESET_DURING;
    /** 拖拽回弹因子, 不小于0.1 */
    protected float mBounceFactor = BOUNCE;

    /** 拖拽模式, 默认Start */
    private Mode mDragMode = Mode.Start;

    public IDragToRefresh(Context context) {
        super(context);
    }

    public IDragToRefresh(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mDragMode = mode;
        // MIN_REFRESH_PULL is given in dp and converted here; the one-argument constructor skips
        // this line and the mode assignment, leaving mDragSlop at 0 and the mode at Start.
        setMinTriggerDis(ViewKits.dp2px(context, MIN_REFRESH_PULL));
    }

    public T getOriginView() {
        return mOriginView;
    }

    public Mode getMode() {
        return mDragMode;
    }

    public void setMode(Mode mode) {
        this.mDragMode = mode;
        if (null != mOriginView) {
            // Over-scroll is allowed only when the mode is Disable and turned off for every other
            // mode; a mode set before mOriginView exists is stored but does not touch over-scroll.
            mOriginView.setOverScrollMode(Mode.Disable == mode ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /** 获取布局的原始方向 */
    public Orientation getDefaultOrientation() {
        // Subclasses may override this; the base always answers VERTICAL.
        return Orientation.VERTICAL;
    }

    /** 设置拖拽因子 [不小于0.1] */
    public final void setBounceFactor(float factor) {
        this.mBounceFactor = factor;
        if (factor < 0.1f) {
            throw new IllegalArgumentException("Bounce factor less than 0.1");
        }
    }

    /** 设置高度恢复的动画时长 [单位: 毫秒] */
    public final void setResetDuration(int during) {
        this.mResetDuration = during;
        // The duration is in milliseconds; 0 and negative values are rejected with
        // IllegalArgumentException.
        if (during < 1) {
            throw new IllegalArgumentException("Reset duration factor less than 1");
        }
    }

    /** 设置最小触发拖拽的距离 */
    public final void setMinTriggerDis(int dis) {
        this.mDragSlop = dis;
        // The constructor passes a dp-converted value here; any distance below 1 is rejected.
        if (dis < 1) {
            throw new IllegalArgumentException("Min Trigger distance less than 1");
        }
    }

    /** 是否支持Drag功能 */
    protected abstract boolean isSupportDrag();

    /** 是否支持Refresh功能 */
    protected abstract boolean isSupportRefresh();

    /** 是否可以开始拖拽 */
    protected abstract boolean isReadyPull(Mode dragMode);

    /** 拖拽时更新原始视图的偏移 */
    protected abstract void onPull(float delta, Mode dragMode, boolean asUser);

    /** 尺寸复位至原始状态 */
    protected abstract void reset(Mode dragMode);

    /** 自动刷新 */
    public abstract void refresh(Mode dragMode);

    /** 刷新完成 */
    public abstract void onRefreshComplete();

    /** 进入刷新状态 */
    protected abstract void onRefreshing(Mode dragMode);

    /** 初始化布局内组件 */
    protected abstract T onCreateOriginView(Context context, AttributeSet attrs);

    /** 初始化刷新布局样式 */
    protected abstract RefreshLayoutBase generateRefreshLayout(Mode dragMode);

    /** 初始化刷新代理布局 */
    protected abstract void initLayoutProxy();
}
