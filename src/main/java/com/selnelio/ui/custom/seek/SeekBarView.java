/*
 * Turns horizontal touch drags into either a progress value up to mMaxProgress or a pixel offset
 * into content wider than the view, chosen by setScrollMode. onTouchEvent routes each event to
 * commonSeek in progress mode or scrollSeek in scroll mode. Both share the touch coordinates,
 * mReady2Seek and mSeekState, and report start, ongoing and end through SeekBarListener and
 * onStateUpdate. computeProgress does the position math for both modes. In scroll mode a detected
 * fling starts mFlingScroller, and smoothTo can start mTouchScroller; onDraw advances whichever is
 * running, writes its position into mOffset and redraws until it stops.
 */
package com.selnelio.ui.custom.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.PanelView;

/**
 * 通用进度条加载控件<br/>
 * 支持进度控制，滑动滚动两种模式<br/>
 */
public class SeekBarView extends PanelView {

    private static final Logcat LOGCAT = Logcat.obtain(SeekBarView.class);

    /**
     * 默认最大进度
     */
    private int mMaxProgress = 100;
    /**
     * 最大进度限制
     */
    private int mProgressLimit = mMaxProgress;
    /**
     * 拖动灵敏度
     */
    private float mTriggerSlop;
    /**
     * Coordinates of the gesture's first event. Zero means unset, so a MOVE with no recorded start
     * fills them in, and UP or CANCEL clears them.
     */
    private float mStartX, mStartY;
    /**
     * mLastX is the previous X used for scroll deltas. A non-zero mLastY marks that the finger
     * moved vertically past the slop; while it is set, DOWN and MOVE events are ignored until UP
     * or CANCEL.
     */
    private float mLastX, mLastY;

    /**
     * Selects offset scrolling over progress seeking; only subclasses can change it, through
     * setScrollMode.
     */
    private boolean mScrollEnable;
    /**
     * A fling starts only when this flag is on and a drag is active.
     */
    private boolean mFlingScroll;
    /**
     * Controls whether onDraw follows mTouchScroller and whether smoothTo animates.
     */
    private boolean mSmoothScroll;
    private boolean mSeekEnable = true;

    /**
     * True once a horizontal drag has passed the slop in the current gesture; until then
     * computeProgress returns the stored progress.
     */
    private boolean mReady2Seek;
    private GestureDetector detector;

    private Scroller mTouchScroller;
    private Scroller mFlingScroller;

    private SeekAdapter mAdapter;

    /**
     * 配置原点偏移量，默认放置在左侧
     */
    private int mOrigin;
    /**
     * 设置内容区域总长度
     */
    private int mLength;

    /**
     * 设置可display的偏移范围边界
     * * <br/>
     * *___________________________ <br/>
     * *|   ____                 | <br/>
     * *|  /    \        °      | <br/>
     * *| |      |    °         |  <br/>
     * *| |      |      °       | <br/>
     * * \____/           °    | <br/>
     * *|________________________| <br/>
     * * \____/ <br/>
     * 为偏移安全区域
     */
    private int mLimit;
    /**
     * 设置滚动时的偏移量
     * * <br/>
     * *___________________________ <br/>
     * *|   ____                 | <br/>
     * *|  /    \        °      | <br/>
     * *| |      |    °         |  <br/>
     * *| |      |      °       | <br/>
     * * \____/           °    | <br/>
     * *|_______________|________| <br/>
     * * \____/                 <br/>
     * 为偏移量
     */
    private int mOffset;
    /**
     * Kept within [0, mProgressLimit] when set by dragging; setPercent and smoothTo write it
     * unclamped.
     */
    private int mCurrentProgress;

    // 状态值：1 空闲，2 开始，4 进行中，8 结束
    private int mFlingState = 1;
    private int mSeekState = 1;

    protected SeekBarListener mSeekListener;
    protected FlingListener mFlingListener;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twice the platform touch slop, so a drag must travel further than usual before seeking
        // starts.
        mTriggerSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mFlingScroller = new Scroller(context);
        mTouchScroller = new Scroller(context);
        // The detector is fed only from scrollSeek, so flings are detected only in scroll mode.
        detector = new GestureDetector(context, new InternalGesture());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content length defaults to the measured width only while it is zero; once set, by
        // setLength or an earlier measure, later measures keep it.
        mLength = mLength == 0 ? getMeasuredWidth() : mLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFlingScroll) {
            if (mFlingScroller.computeScrollOffset()) {
                mOffset = offsetTrim(mFlingScroller.getCurrX());
                // Each frame reports state 4 with the fraction |offset| / length, so offset -250
                // over length 1000 gives 0.25.
                onStateUpdate(mFlingState = 4);
                if (null != mFlingListener) {
                    mFlingListener.onFling(mFlingState, Math.abs(mOffset * 1.0f / mLength));
                }
                // invalidate schedules the next frame, so the scroller keeps being polled until it
                // finishes.
                invalidate();
            } else if (1 != mFlingState) {
                onStateUpdate(mFlingState = 8);
                if (null != mFlingListener) {
                    mFlingListener.onFling(mFlingState, Math.abs(mOffset * 1.0f / mLength));
                }
                mFlingState = 1;
            }
        }

        if (mSmoothScroll) {
            if (mTouchScroller.computeScrollOffset()) {
                // Smooth scrolling reports no listener states; it only moves the offset, trimmed
                // to [-mLength, 0].
                mOffset = offsetTrim(mTouchScroller.getCurrX());
                invalidate();
            }
        }

        // The offset is updated before the superclass draws.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSeekEnable) {
            if (mScrollEnable) {
                scrollSeek(event);
            } else {
                commonSeek(event);
            }
        } else {
            // While locked, both states are forced back to idle, so isSeeking reports false.
            mFlingState = mSeekState = 1;
        }

        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, even when locked.
        return true;
    }

    /**
     * 检查按下落点是否在可视区域内
     *
     * @return 是否在可视区域内、
     */
    private boolean checkReady() {
        // True when the down point lies on the content as currently shifted: with mOrigin 0,
        // mOffset -300 and mLength 1000, x from -300 to 700 passes.
        return !(mStartX < mOrigin + mOffset) && !(mStartX > (mOrigin + mLength + mOffset));
    }

    /**
     * 滚动模式的拖动
     *
     * @param event 触摸事件
     */
    private void scrollSeek(MotionEvent event) {
        final int action = event.getActionMasked();
        // Drops events from any secondary pointer and pointer down or up. After a vertical drag
        // has set mLastY, it drops further DOWN and MOVE events, letting only UP or CANCEL through
        // to reset state.
        if ((0.0f == mLastY || (action != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_MOVE != action))
                && event.getActionIndex() <= 0 && MotionEvent.ACTION_POINTER_DOWN != action && MotionEvent.ACTION_POINTER_UP != action) {

            // The detector sees the UP before the switch clears mReady2Seek, so a fling detected
            // on UP still finds the drag active in flingScroll.
            detector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any running fling so the finger takes over the offset.
                    if (mFlingScroller.computeScrollOffset()) {
                        mFlingScroller.forceFinished(true);
                    }

                    mStartX = event.getX();
                    mStartY = event.getY();
                    mLastY = 0.0f;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (0.0f == mStartX) {
                        mStartX = event.getX();
                    }
                    if (0.0f == mStartY) {
                        mStartY = event.getY();
                    }

                    // Dragging goes ahead only if the touch began on the visible content or a seek
                    // is already under way.
                    if (checkReady() || mReady2Seek) {
                        if (mTriggerSlop < Math.abs(event.getX() - mStartX)) {
                            if (0.0f == mLastX) {
                                mLastX = event.getX();
                            }

                            // computeProgress returns the X movement since mLastX, or 0 when the
                            // offset sits at an edge and the finger pushes outward.
                            int offset = computeProgress(event.getX());

                            mOffset += offset;

                            if (!mReady2Seek) {
                                mSeekState = 2;
                                if (null != mSeekListener) {
                                    mSeekListener.onSeek(mSeekState, Math.abs(mOffset * 1.0f / mLength));
                                }
                                onStateUpdate(2);
                                mReady2Seek = true;
                            } else {
                                mSeekState = 4;
                                if (null != mSeekListener) {
                                    mSeekListener.onSeek(mSeekState, Math.abs(mOffset * 1.0f / mLength));
                                }
                                onStateUpdate(4);
                            }
                        } else if (mTriggerSlop < Math.abs(event.getY() - mStartY)) {
                            mLastY = event.getY();
                        }

                        // Updated on every accepted move so each delta is measured from the
                        // previous event.
                        mLastX = event.getX();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mSeekState = 8;
                    // The listener gets the end state only if a seek had started; onStateUpdate(8)
                    // runs regardless.
                    if (null != mSeekListener && mReady2Seek) {
                        mSeekListener.onSeek(mSeekState, Math.abs(mOffset * 1.0f / mLength));
                    }
                    mSeekState = 1;
                    onStateUpdate(8);

                    // Clearing to zero re-arms the unset checks for the next gesture.
                    mStartX = mStartY = 0.0f;
                    mLastX = mLastY = 0.0f;

                    mReady2Seek = false;
                    break;
            }
        }
    }

    /**
     * 普通模式的拖动
     *
     * @param event 触摸事件
     */
    private void commonSeek(MotionEvent event) {
        final int action = event.getActionMasked();
        if ((0.0f == mLastY || (action != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_MOVE != action))
                && event.getActionIndex() <= 0 && MotionEvent.ACTION_POINTER_DOWN != action && MotionEvent.ACTION_POINTER_UP != action) {

            // Computed before the switch. While no seek is active this is just mCurrentProgress,
            // so a DOWN, a tap's UP and the MOVE that starts a seek all keep the current value.
            int progress = computeProgress(event.getX());
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mLastY = 0.0f;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (0.0f == mStartX) {
                        mStartX = event.getX();
                    }
                    if (mReady2Seek || (mTriggerSlop < Math.abs(event.getX() - mStartX))) {
                        if (!mReady2Seek) {
                            mSeekState = 2;
                            mCurrentProgress = progress;
                            if (null != mSeekListener) {
                                mSeekListener.onSeek(mSeekState, mCurrentProgress * 1.0f / mMaxProgress);
                            }
                            onStateUpdate(2);
                            mReady2Seek = true;
                            // The start event reports the progress held before the drag; the
                            // finger position applies from the next move.
                            return;
                        }

                        // Moves that land on the same progress step produce no callback.
                        if (mCurrentProgress == progress) {
                            return;
                        }

                        mCurrentProgress = progress;
                        mSeekState = 4;
                        if (null != mSeekListener) {
                            mSeekListener.onSeek(mSeekState, mCurrentProgress * 1.0f / mMaxProgress);
                        }
                        onStateUpdate(4);
                    } else if (mTriggerSlop < Math.abs(event.getY() - mStartY)) {
                        mLastY = event.getY();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Unlike scroll mode, the end state is reported even for a tap that never
                    // started a seek.
                    mCurrentProgress = progress;
                    mSeekState = 8;
                    if (null != mSeekListener) {
                        mSeekListener.onSeek(mSeekState, mCurrentProgress * 1.0f / mMaxProgress);
                    }
                    mSeekState = 1;
                    onStateUpdate(8);

                    mStartX = mStartY = 0.0f;
                    mLastY = 0.0f;
                    mLastX = 0.0f;

                    mReady2Seek = false;
                    break;
            }
        }
    }

    /**
     * 计算偏移量或进度
     *
     * @param deltaX 触摸点横坐标
     * @return 偏移量或进度
     */
    private int computeProgress(float deltaX) {
        int measureWidth;
        int deltaOffset;
        if (!mReady2Seek) {
            return mCurrentProgress;
        } else if (mScrollEnable) {
            deltaOffset = (int) (deltaX - mLastX);
            // The offset is first pulled back into [-mLength + mLimit, 0]; with mLength 1000 and
            // mLimit 200 that is [-800, 0].
            if (mOffset < -mLength + mLimit) {
                mOffset = -mLength + mLimit;
            } else if (mOffset > 0) {
                mOffset = 0;
            }

            // At -800 a leftward move, or at 0 a rightward move, yields 0, so the offset stops at
            // the edge.
            if ((mOffset == -mLength + mLimit && deltaOffset < 0) || (mOffset == 0 && deltaOffset > 0)) {
                return 0;
            } else {
                return deltaOffset;
            }
        } else {
            measureWidth = getMeasuredWidth();
            // Progress is x less the left padding, divided by pixels per step. Width 540 with
            // padding 20 on each side gives 500 / 100 = 5 px per step, so x = 123 gives 20. The
            // result is then kept within [0, mProgressLimit].
            int progress = (int) ((deltaX - getPaddingLeft()) / ((measureWidth - getPaddingLeft() - getPaddingRight()) * 1.0f / mMaxProgress));
            if (progress < 0) {
                return 0;
            } else {
                return progress < mProgressLimit ? progress : mProgressLimit;
            }
        }
    }

    /**
     * Replaces the doubled platform slop set in the constructor.
     */
    public void setTriggerSlop(int triggerSlop) {
        this.mTriggerSlop = triggerSlop;
    }

    public void setAdapter(SeekAdapter adapter) {
        this.mAdapter = adapter;
        // The adapter must be non-null, since this view is handed to it at once.
        this.mAdapter.setSeekBarView(this);
    }

    /**
     * 设置内容区域宽度
     *
     * @param length 内容宽度
     */
    public void setLength(int length) {
        this.mLength = length;
    }

    /**
     * 设置origin
     *
     * @param origin origin
     */
    public void setOriginOffset(int origin) {
        this.mOrigin = origin;
    }

    /**
     * 设置offset限制量
     *
     * @param limit 限制
     */
    public void setOffsetLimit(int limit) {
        this.mLimit = limit;
    }

    /**
     * 设置offset
     *
     * @param offset OFFSET
     */
    public void setOffset(int offset) {
        // Trimmed to [-mLength, 0]; the mLimit margin used while dragging is not applied here.
        this.mOffset = offsetTrim(offset);
    }

    public int getOffset() {
        // Re-trims on read because dragging, setPercent and smoothTo can leave mOffset outside the
        // range, and stores the trimmed value.
        this.mOffset = offsetTrim(this.mOffset);
        return this.mOffset;
    }

    /**
     * With mLength 1000, 50 becomes 0 and -1200 becomes -1000.
     */
    private int offsetTrim(int offset) {
        if (offset < -mLength) {
            offset = -mLength;
        } else if (offset > 0) {
            offset = 0;
        }
        return offset;
    }

    /**
     * 是否开启了滑动滚动特效
     *
     * @param use 如果为true则开启
     */
    public void setFlingScroll(boolean use) {
        this.mFlingScroll = use;
    }

    /**
     * 是否开启了滑动滚动特效
     *
     * @return 如果为true则开启
     */
    public boolean isFlingScroll() {
        return this.mFlingScroll;
    }

    /**
     * 是否开启了平滑滚动
     *
     * @return true，开启
     */
    public boolean isSmoothScroll() {
        return this.mSmoothScroll;
    }

    /**
     * 是否开启平滑滚动，默认关闭。
     *
     * @param smoothScroll true表示执行平滑滚动；
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.mSmoothScroll = smoothScroll;
    }

    /**
     * 获取原点
     *
     * @return 原点
     */
    public int getOrigin() {
        return this.mOrigin;
    }

    /**
     * 获取内容区域宽度
     *
     * @return 内容区域宽度
     */
    public int getContentLength() {
        return this.mLength;
    }

    /**
     * 获取最大进度条
     *
     * @return 最大进度条
     */
    public int getMaxProgress() {
        return this.mMaxProgress;
    }

    /**
     * 获取当前进度
     *
     * @return 进度
     */
    public int getProgress() {
        return this.mCurrentProgress;
    }

    public void setProgressLimit(int progressLimit) {
        // Caps progress only in the drag calculation; setPercent and smoothTo ignore it.
        this.mProgressLimit = progressLimit;
    }

    /**
     * 获取进度限制
     *
     * @return 进度限制
     */
    public int getProgressLimit() {
        return this.mProgressLimit;
    }

    public void lock() {
        mSeekEnable = false;
    }

    public void unlock() {
        mSeekEnable = true;
    }

    protected void setScrollMode(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    /**
     * 使seek到达指定的比例位置
     *
     * @param per 百分比
     */
    public void setPercent(float per) {
        if (mScrollEnable) {
            // Stores a negative offset: length 1000 at 0.25 gives -250. The cast truncates, and
            // the value is not trimmed here.
            mOffset = -(int) (mLength * per);
        } else {
            // Truncates, so 0.257 of 100 gives 25.
            mCurrentProgress = (int) (mMaxProgress * per);
        }

        invalidate();
    }

    /**
     * 平滑到达指定的seek位置，滚动模式下需开启平滑滚动才有动画
     *
     * @param per 百分比
     */
    public void smoothTo(float per) {
        int oldOffset = mOffset;

        if (mScrollEnable) {
            // The target is stored at once, so getPercent reports it. With smooth scrolling on,
            // onDraw then overwrites mOffset each frame with the scroller position, moving from
            // the old value to the target over 200 ms.
            mOffset = -(int) (mLength * per);
            if (oldOffset != mOffset && mSmoothScroll) {
                // A running fling is stopped so both scrollers are not writing the offset.
                mFlingScroller.forceFinished(true);
                mTouchScroller.startScroll(oldOffset, 0, mOffset - oldOffset, 0, 200);
            }
        } else {
            mCurrentProgress = (int) (mMaxProgress * per);
        }

        invalidate();
    }

    public float getPercent() {
        // Scroll mode gives |offset| / length; progress mode gives progress / max.
        return mScrollEnable ? Math.abs(mOffset * 1.0f / mLength) : mCurrentProgress * 1.0f / mMaxProgress;
    }

    public void setSeekListener(SeekBarListener seekListener) {
        this.mSeekListener = seekListener;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.mFlingListener = flingListener;
    }

    public boolean isSeeking() {
        return Seek.isSeeking(mSeekState) || Seek.isSeeking(mFlingState);
    }

    /**
     * 滚动加速滚动，内部实现gestural detect
     *
     * @param velocityX 速度
     */
    private void flingScroll(float velocityX) {
        // A fling is ignored unless fling scrolling is on and a drag has started.
        if (mFlingScroll && mReady2Seek) {
            // Flings horizontally from the current offset, with X bounded to [-mLength, 0] and Y
            // fixed at 0.
            mFlingScroller.fling(mOffset, 0, (int) velocityX, 0, -mLength, 0, 0, 0);
            mFlingState = 2;
            if (null != mFlingListener) {
                mFlingListener.onFling(mFlingState, Math.abs(mOffset * 1.0f / mLength));
            }
            onStateUpdate(2);
            // invalidate starts the per-frame polling in onDraw.
            invalidate();
        }
    }

    /**
     * 实现Seekbar配置的状态监控
     *
     * @param state 状态
     */
    protected void onStateUpdate(int state) {
        // Subclasses override this to react to states 1, 2, 4 and 8; this version only logs.
        LOGCAT.d("onStateUpdate--->" + state);
    }

    /**
     * Passes only the horizontal fling velocity on; other gestures keep the default behaviour.
     */
    private final class InternalGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingScroll(velocityX);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 定义进度条拖动相关
     */
    public interface SeekBarListener {
        /**
         * 拖动状态变化回调接口
         *
         * @param state {@link Seek}
         */
        void onSeek(int state, float per);
    }

    /**
     * 定义快速滑动滚动相关
     */
    public interface FlingListener {
        /**
         * 滑动状态变化回调接口
         *
         * @param state 状态
         */
        void onFling(int state, float per);
    }

}
