/*
 * Drives a clip range selector: a thumbnail strip (mtvMedia) overlaid by two draggable slide bars
 * and a playhead view, all placed through ConstraintLayout margins in one inflated layout. Times
 * come from pixels as (strip scroll offset + bar edge − stripInset) / strip width × total
 * duration, and are written into the shared MediaSlice as cropStart and cropDuration. Touches on
 * the root view are hit-tested on ACTION_DOWN, and the chosen target id is kept for the rest of
 * the gesture. MotionKits reports the gesture back to EventCallBack, which moves a bar or the
 * playhead, or scrolls the strip. Strip scrolls arrive through onScrolled, which refreshes the
 * offset and notifies listeners, while most label and slice updates are posted to the root view so
 * they read positions after layout.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;

@SuppressWarnings("all")
public class MediaClipBarWrapper extends RecyclerView.OnScrollListener {

    private final Logcat logcat = Logcat.obtainWithHash(this);

    private ViewComponent mComponent;
    public static final int MIN_CLIP_DURATION = 3 * 1000;
    /**
     * Longest duration mapped onto the strip width for a scrollable, non-music file; longer files
     * use 180 000 ms as the denominator when converting durations to pixels.
     */
    public static final int SCREEN_MAX_CLIP_DURATION = 180 * 1000;

    /**
     * Whether the strip content scrolls; together with isMusic and the 180 s cap it decides which
     * duration maps onto the strip width.
     */
    private boolean mIsScroll;
    private OnChangeListener onChangeListener;

    /**
     * 最小的裁剪时长,单位毫秒
     */
    private int mMinDuration;

    /**
     * 最大的裁剪时长,单位毫秒
     */
    private int mMaxDuration;

    /**
     * 视频的总时长,单位毫秒
     */
    private int mTotalDuration;

    /**
     * 屏幕的宽度（px）,固定值不能改变
     */
    private int mScreenWidth;

    /**
     * 左右滑块的初始边距(15dp),固定值不能改变
     */
    private int mInitMargin;

    /**
     * 滑块(左/右)的宽度(px),固定值不能改变
     */
    private int mBarWidth;

    /**
     * Inflated root holding every child view below; its touch listener is the entry point for
     * direct gestures.
     */
    public ConstraintLayout mRootView;
    private ImageView ivLeftSlideBar;
    private ImageView ivRightSlideBar;
    private View vProgress;
    private MediaThumbView mtvMedia;
    private TextView tvCurrDuration;
    private TextView tvSelectedTime;

    /**
     * These params are mutated in place: the left bar's position is its leftMargin and the right
     * bar's is its rightMargin, so changing a margin and requesting layout moves a bar.
     */
    private ConstraintLayout.LayoutParams mLeftLp;
    private ConstraintLayout.LayoutParams mRightLp;
    private ConstraintLayout.LayoutParams mSelectTimeLp;
    private ConstraintLayout.LayoutParams mProgressLp;
    private ConstraintLayout.LayoutParams mtvMediaLp;
    private View vBgLeft, vBgRight;
    private MediaFile mMediaFile;
    private MediaSlice mMediaSlice;
    private MotionKits clipBarMotionKits;
    private EventCallBack clipBarEventCallBack;
    /**
     * When true, setBarInitLocation keeps the left bar at the initial margin and gives the right
     * bar the whole spare distance instead of splitting it.
     */
    private boolean mIsStartLoad;

    public MediaClipBarWrapper(
            ViewComponent component,
            boolean scrollable,
            int min, int max,
            MediaFile mediaFile,
            MediaSlice slice) {
        this.mComponent = component;
        this.mIsScroll = scrollable;
        // Duration is narrowed to int milliseconds; the time math below works in these units.
        this.mTotalDuration = (int) mediaFile.getDuration();
        this.mMinDuration = min;
        this.mMaxDuration = max;
        this.mMediaFile = mediaFile;
        this.mMediaSlice = slice;

        Context appContext = mComponent.getAppContext();
        this.mScreenWidth = SystemKits.getScreenWidth(appContext);
        this.mInitMargin = ViewKits.dp2px(appContext, 15f);
        this.mBarWidth = ViewKits.dp2px(appContext, 14f);
        this.mRootView = (ConstraintLayout) SuperLayoutInflater.blockInflate(appContext, R.layout.media_clip_bar, null, false);
        this.tvSelectedTime = mRootView.findViewById(R.id.tv_selected_time);
        this.tvCurrDuration = mRootView.findViewById(R.id.tv_curr_duration);
        this.ivLeftSlideBar = mRootView.findViewById(R.id.iv_left);
        this.ivRightSlideBar = mRootView.findViewById(R.id.iv_right);
        this.vProgress = mRootView.findViewById(R.id.v_progress);
        this.mtvMedia = mRootView.findViewById(R.id.mtv_media);
        this.vBgLeft = mRootView.findViewById(R.id.v_bg_left);
        this.vBgRight = mRootView.findViewById(R.id.v_bg_right);

        this.mtvMedia.setContentScroll(scrollable);
        this.mtvMedia.setMedia(component, mediaFile, mMediaSlice);
        // Listening to the strip's own scrolls keeps rvOffset in step with both finger drags and
        // flings.
        this.mtvMedia.addOnScrollListener(this);

        this.mLeftLp = (ConstraintLayout.LayoutParams) ivLeftSlideBar.getLayoutParams();
        this.mRightLp = (ConstraintLayout.LayoutParams) ivRightSlideBar.getLayoutParams();
        this.mSelectTimeLp = (ConstraintLayout.LayoutParams) tvSelectedTime.getLayoutParams();
        this.mProgressLp = (ConstraintLayout.LayoutParams) vProgress.getLayoutParams();
        this.mtvMediaLp = (ConstraintLayout.LayoutParams) mtvMedia.getLayoutParams();

        // Durations map against the full length unless the file is longer than 180 s, scrollable
        // and not music; then 180 000 ms is used. minDistance is the minimum clip in pixels, at
        // least 1: 3000 ms of a 60 000 ms file on a 1000 px strip gives 50 px.
        int totalDuration = mTotalDuration <= SCREEN_MAX_CLIP_DURATION || mediaFile.isMusic() || !mIsScroll
                ? mTotalDuration
                : SCREEN_MAX_CLIP_DURATION;
        minDistance = (int) Math.max(1, Math.ceil(1f * mMinDuration / totalDuration * mtvMedia.getViewWidth()));

        // The posted part of this call runs later, not inside the constructor.
        setBarInitLocation();

        // minDistance must already be set here, because the callback copies it into
        // mMinSlideBarDistance when constructed.
        clipBarEventCallBack = new EventCallBack();
        clipBarMotionKits = new MotionKits(appContext, clipBarEventCallBack);
        this.clipBarMotionKits.setTouchSlop(0);
        this.clipBarMotionKits.setTranslateDis(0f, 0f);
        this.clipBarMotionKits.setMotionListener(clipBarEventCallBack);
        this.clipBarMotionKits.setTransformListener(clipBarEventCallBack);

        mRootView.setOnTouchListener((v, event) -> {

            // The target is chosen once per gesture on ACTION_DOWN; later events of the gesture
            // reuse it.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                // Negative insets grow the hit areas horizontally only: each bar by 8 dp per side
                // and the playhead by 4 dp per side, so thin handles are easier to grab.
                int ivOffset = -ViewKits.dp2px(appContext, 8f);
                int vOffset = -ViewKits.dp2px(appContext, 4f);
                Rect progressFrame = ViewKits.getViewFrame(vProgress);
                progressFrame.inset(vOffset, 0);
                Rect leftFrame = ViewKits.getViewFrame(ivLeftSlideBar);
                leftFrame.inset(ivOffset, 0);
                Rect rightFrame = ViewKits.getViewFrame(ivRightSlideBar);
                rightFrame.inset(ivOffset, 0);
                Rect mediaFrame = ViewKits.getViewFrame(mtvMedia);

                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // The order sets priority where areas overlap: left bar, right bar, strip, then
                // the playhead, which counts only while isScrollProgress is true; anything else
                // gets -1.
                int targetId = leftFrame.contains(x, y) ? ivLeftSlideBar.getId()
                        : rightFrame.contains(x, y) ? ivRightSlideBar.getId()
                        : mediaFrame.contains(x, y) ? mtvMedia.getId()
                        : progressFrame.contains(x, y) && isScrollProgress ? vProgress.getId() : -1;
                clipBarEventCallBack.mTouchTargetId = targetId;
            }

            // Direct touches use normal mode, so a drag moves bars pixel for pixel; returning
            // false when nothing was hit leaves the event to other handlers.
            if (clipBarEventCallBack.mTouchTargetId != -1) {
                clipBarEventCallBack.setLeftRightMove(false);
                clipBarMotionKits.handleMotionEvent(event, false, false, false, false);
                return true;

            } else {
                return false;
            }
        });

        // Pixel offset subtracted from bar edges before converting to time; getScrollXDistance
        // also counts the strip's first two items as spanning it.
        stripInset = ViewKits.dp2px(appContext, 29);
    }

    /**
     * Gates only the playhead hit test; setScrollVisible hides the playhead but keeps its layout
     * space.
     */
    private boolean isScrollProgress = true;

    public void setScrollProgressMove(boolean scrollProgressMove) {
        isScrollProgress = scrollProgressMove;
    }

    public void setScrollVisible(boolean visible) {
        vProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMaxClipDuration(int duration) {
        // Equal values are ignored, because re-laying out resets both bars and the slice.
        if (duration != mMaxDuration) {
            mMaxDuration = duration;
            setBarInitLocation();
        }
    }

    public void setStartLoad(boolean startLoad) {
        // Always re-lays out, even for the same value, which moves the bars back to their initial
        // places and resets the slice.
        mIsStartLoad = startLoad;
        setBarInitLocation();
    }

    public void setScrollBackground(String color) {
        mtvMedia.setItemBackgroundColor(color);
    }

    public void setIsNeedSlideMask(boolean value) {
        vBgLeft.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        vBgRight.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置左右滑块的初始位置
     */
    private void setBarInitLocation() {

        // The slice is reset to the whole file first; if the maximum clip is shorter, the bars are
        // pulled inward.
        int clipDuration = mTotalDuration;
        mMediaSlice.cropStart = 0;
        mMediaSlice.cropDuration = clipDuration;

        //剩余可滑动的距离(px)
        float restDistance = 0.0f;
        // Spare distance per side is half the span between the bars' initial positions times the
        // uncovered fraction, rounded to three decimals. With a 1080 px screen, 45 px margin and
        // 42 px bars the span is 906; 30 000 ms of 60 000 ms gives 453 × 0.5 = 226.5 px, so each
        // bar sits at margin 271.
        if (mMaxDuration < clipDuration) {
            float totalDuration = mTotalDuration <= SCREEN_MAX_CLIP_DURATION || mMediaFile.isMusic() || !mIsScroll
                    ? mTotalDuration
                    : SCREEN_MAX_CLIP_DURATION;
            //计算剩余可滑动的距离(px)
            restDistance = (mScreenWidth - (mInitMargin + mBarWidth) * 2) / 2f * (1f - Math.round(mMaxDuration / totalDuration * 1000) / 1000f);

            clipDuration = mMaxDuration;
        }

        // In start-load mode the left bar stays at the margin and the right bar takes both shares;
        // restDistance is truncated before doubling, so 226.5 becomes 452.
        if (mIsStartLoad == false) {
            mLeftLp.leftMargin = mInitMargin + (int) restDistance;
            mRightLp.rightMargin = mInitMargin + (int) restDistance;
        } else {
            mLeftLp.leftMargin = mInitMargin + 0;
            mRightLp.rightMargin = mInitMargin + (int) restDistance * 2;
        }

        mRootView.requestLayout();

        // cropDuration takes the clamped length at once, while cropStart waits for the posted pass
        // because getLeftBarTime reads the left bar's laid-out getRight().
        mMediaSlice.cropDuration = clipDuration;
        mRootView.post(() -> {
            mMediaSlice.cropStart = getLeftBarTime();
            if (null != onChangeListener)
                onChangeListener.change(mMediaSlice.cropStart);
        });
        this.tvCurrDuration.setText(trimMs((long) clipDuration));
    }


    /**
     * Posted so positions are current. The left bar's right edge is taken as its margin plus
     * width, the right bar uses its laid-out left edge; both map through the strip width like
     * getLeftBarTime, but scale the file's long duration.
     */
    private void setCurrentTime(boolean isLeftBar) {
        mRootView.post(() -> {
            long duration;
            float scale;
            if (isLeftBar) {
                int left = Math.max(0, mLeftLp.leftMargin - stripInset + mLeftLp.width);
                scale = (rvOffset + left) / (float) mtvMedia.getViewWidth();
                duration = mMediaFile.getDuration();
            } else {
                int left = Math.max(0, ivRightSlideBar.getLeft() - stripInset);
                scale = (rvOffset + left) / (float) mtvMedia.getViewWidth();
                duration = mMediaFile.getDuration();
            }
            tvSelectedTime.setText(trimMs((long) (scale * duration)));
        });
    }

    /**
     * Minimum pixel gap between the bars, set in the constructor; read by setTotalText and copied
     * once into EventCallBack.
     */
    private int minDistance;

    /**
     * After layout, cropDuration becomes right-bar time minus left-bar time and the length label
     * is refreshed. When the margin-based gap reaches minDistance, the label shows mMinDuration
     * and triggerMin fires; it also fires when cropDuration truncated to 100 ms equals the
     * minimum, e.g. 3080 becomes 3000 with a 3000 ms minimum.
     */
    private void setTotalText() {
        mRootView.post(() -> {
            int duration = getRightBarTime() - getLeftBarTime();
            mMediaSlice.cropDuration = duration;

            if (mtvMedia.getViewWidth() - mRightLp.rightMargin - mLeftLp.leftMargin + mInitMargin * 2 <= minDistance) {
                duration = mMinDuration;
                onTriggerValueListener.triggerMin(duration);

            } else if (mMediaSlice.cropDuration / 100 * 100 == mMinDuration) {
                onTriggerValueListener.triggerMin(mMinDuration);
            }

            tvCurrDuration.setText(trimMs((long) duration));
        });
    }

    private int stripInset;
    /**
     * Last horizontal scroll offset of the strip in px, changed only in onScrolled; 0 until the
     * first scroll.
     */
    private int rvOffset;

    private int getLeftBarTime() {
        int left = Math.max(0, ivLeftSlideBar.getRight() - stripInset);
        // Time = (strip scroll offset + bar edge past stripInset) / strip width × total duration. For
        // example, an offset of 200 and an edge of 300 on a 1000 px strip over 60000 ms gives
        // 30000 ms.
        int duration = (int) (((rvOffset + left) / (float) mtvMedia.getViewWidth()) * mTotalDuration);
        return duration;
    }

    /**
     * Same mapping as getLeftBarTime but from the right bar's left edge, so the clip spans the
     * space between the bars' inner edges.
     */
    private int getRightBarTime() {
        int left = Math.max(0, ivRightSlideBar.getLeft() - stripInset);
        int duration = (int) (((rvOffset + left) / (float) mtvMedia.getViewWidth()) * mTotalDuration);
        return duration;
    }

    /**
     * True after the right bar was dragged last; tells getProgressTime which bar the playhead is
     * anchored to.
     */
    private boolean isRightBarMove;

    /**
     * Anchored to the right bar, the playhead sits at the right bar's left edge minus its
     * rightMargin; otherwise at the left bar's margin plus width plus its leftMargin. Either
     * position is clamped at 0, then mapped like the bar times.
     */
    private int getProgressTime() {
        int start;
        if (isRightBarMove) {
            int left = Math.max(0, ivRightSlideBar.getLeft() - mProgressLp.rightMargin - stripInset);
            start = (int) (((rvOffset + left) / (float) mtvMedia.getViewWidth()) * mTotalDuration);
        } else {
            int left = Math.max(0, mProgressLp.leftMargin + mLeftLp.leftMargin - stripInset + mLeftLp.width);
            start = (int) (((rvOffset + left) / (float) mtvMedia.getViewWidth()) * mTotalDuration);
        }
        return start;
    }

    /**
     * Formats as mm:ss.t with tenths truncated, not rounded: 75 350 ms gives min 1, s 15,
     * remainder 350, so "01:15.3". Minutes above 59 are not wrapped into hours.
     */
    public String trimMs(long milliseconds) {
        long min, s, ms;

        min = milliseconds / 60000;
        milliseconds = milliseconds - 60000 * min;
        s = milliseconds / 1000;
        milliseconds = milliseconds - 1000 * s;
        ms = milliseconds / 100;

        return long2String(min) +
                ":" + long2String(s) +
                "." + ms;
    }

    /**
     * Pads to two digits; zero and negative values both become "00".
     */
    private String long2String(long mill) {
        if (mill <= 0) {
            return "00";
        } else if (mill < 10) {
            return "0" + mill;
        } else {
            return String.valueOf(mill);
        }
    }

    /**
     * Rounds to the nearest 100 ms before formatting: 12 345 keeps 300 and rounds 45/100 to 0,
     * giving 12 300, while 12 350 gives 12 400. The formatted text loses its last two characters
     * when longer than three.
     */
    public String trimMs2(long milliseconds) {
        long s = milliseconds % 1000;
        long l = s % 100;
        long ms = milliseconds / 1000 * 1000 + (s / 100 * 100) + Math.round((float) l / 100) * 100;
        String t = TimeKits.tspConvert(ms, "s.SSS", 0);
        if(t.length()>3) {
            t = t.substring(0, t.length() - 2);
        }
        return t;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int scrollXDistance = getScrollXDistance(recyclerView);

        // Only a changed offset triggers work, so repeated callbacks with the same offset neither
        // re-post the label update nor re-notify.
        if (scrollXDistance != rvOffset) {
            rvOffset = scrollXDistance;

            // Clip length, cropStart and playhead time all shift because the same bar pixels now
            // sit over other content.
            setTotalText();

            mMediaSlice.cropStart = getLeftBarTime();
            if (null != onChangeListener)
                onChangeListener.change(getProgressTime());
        }
    }

    /**
     * 获取RecyclerView滑动的距离
     */
    private int getScrollXDistance(RecyclerView recyclerView) {
        // Returns 0 when there is no layout manager or visible child. Example: first visible
        // position 5, item width 100, stripInset 87 and child left −30 give 87 + 300 + 30 = 417.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null == layoutManager) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChild = layoutManager.findViewByPosition(position);
        if (null == firstVisibleChild) {
            return 0;
        }
        int itemWidth = firstVisibleChild.getWidth();
        int distance = 0;
        // From position 2 on, items are taken to share the first visible item's width, and
        // positions 0 and 1 together to span stripInset. For positions 0 and 1, the offset is just the
        // negated child left.
        if (position - 2 >= 0) {
            distance = stripInset + (position - 2) * itemWidth;
        }
        return distance - firstVisibleChild.getLeft();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /**
     * Receives a time in ms: the playhead time after drags and scrolls, or cropStart after
     * setBarInitLocation.
     */
    public interface OnChangeListener {
        void change(long value);
    }

    private OnSeekTouchListener onSeekTouchListener;

    /**
     * onStart fires when a direct drag begins on a bar or the playhead, or on the strip when it
     * scrolls over a long file; onFinish fires when a gesture ends with isSlide set, which
     * includes every strip drag.
     */
    public interface OnSeekTouchListener {

        void onStart();

        void onFinish();
    }

    public void setOnSeekTouchListener(OnSeekTouchListener onSeekTouchListener) {
        this.onSeekTouchListener = onSeekTouchListener;
    }

    private OnTriggerValueListener onTriggerValueListener;

    public void setTriggerValueListener(OnTriggerValueListener onTriggerValueListener) {
        this.onTriggerValueListener = onTriggerValueListener;
    }

    /**
     * triggerMin is called from setTotalText with mMinDuration whenever the clip reaches its
     * minimum.
     */
    public interface OnTriggerValueListener {

        void triggerMax(int max);

        void triggerMin(int min);
    }

    private OnTranslatedListener onTranslatedListener;

    /**
     * Adds a component-wide event hook so a drag anywhere outside this layout, the status bar and
     * excludeView nudges the bar moved last in fine mode, at a tenth of the finger's travel. The
     * hook stays idle while a direct slide is in progress.
     */
    public void setOnTranslatedListener(OnTranslatedListener listener, View ... excludeView) {
        this.onTranslatedListener = listener;

        // Captured once at registration; the status-bar rectangle spans the screen width from the
        // top.
        int statusBarHeight = SystemKits.getStatusBarHeight(getContext());
        this.mComponent.addCallback(new ComponentCallback() {

            @Override
            public boolean dispatchEvent(MotionEvent event) {
                Rect frame = ViewKits.getViewFrame(mRootView);
                Rect statusBar = new Rect(0, 0, mScreenWidth, statusBarHeight);

                boolean excluded = false;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                for (View view : excludeView) {
                    if (ViewKits.getViewFrame(view).contains(x, y)) {
                        excluded = true;
                    }
                }

                // mTouchTargetId is overwritten with lastMoveView, which is the left bar until a
                // bar has been dragged.
                if (!statusBar.contains(x, y) && !excluded && !frame.contains(x, y) && !clipBarEventCallBack.isSlide) {
                    clipBarEventCallBack.mTouchTargetId = clipBarEventCallBack.lastMoveView;
                    clipBarEventCallBack.setLeftRightMove(true);
                    clipBarMotionKits.handleMotionEvent(event, false);
                }

                return super.dispatchEvent(event);
            }
        });
    }

    public interface OnTranslatedListener {
        void time(int time);
    }

    public Context getContext() {
        return mComponent.getAppContext();
    }

    public int getMaxDuration(){
        return mMaxDuration;
    }

    /**
     * Places the playhead for a time in ms, anchored after the left bar; clearing isRightBarMove
     * makes getProgressTime measure from that side.
     */
    public void setCurrentDuration(int value) {
        this.isRightBarMove = false;

        float totalDis = ivRightSlideBar.getLeft() - ivLeftSlideBar.getRight();

        /** 裁剪区间时间 **/
        int left = getLeftBarTime();
        float totalTime = getRightBarTime() - left;

        int limit = (int) totalDis - vProgress.getWidth();
        int distance = (int) (distance(left, value, totalDis, totalTime));

        mProgressLp.startToEnd = R.id.iv_left;
        mProgressLp.endToStart = -1;
        // The cap keeps the playhead from passing the right bar: limit is the gap minus the
        // playhead width.
        mProgressLp.leftMargin = distance > limit ? limit : distance;
        mProgressLp.rightMargin = 0;

        vProgress.setLayoutParams(mProgressLp);
    }

    /**
     * Maps the offset from the left time onto the gap minus the playhead width, offset/totalTime ×
     * (totalDis − width). A 500 px gap, 4 px playhead and 10 000 ms range put 5 000 ms at 248 px,
     * and the full range at 496, flush with the right bar.
     */
    private float distance(float left, float value, float totalDis, float totalTime) {
        float offset = value - left;
        return totalDis / totalTime * offset - offset / totalTime * vProgress.getWidth();
    }

    /**
     * mTouchTargetId is set from outside before events arrive and picks the branch in every
     * callback.
     */
    private class EventCallBack extends MotionEventCallback {
        private int mTouchTargetId = -1;
        /**
         * Bar dragged most recently, used by the outside-drag hook in setOnTranslatedListener.
         */
        private int lastMoveView = R.id.iv_left;
        /**
         * Neither bar may come closer to its edge than the initial margin.
         */
        private int mMinRightMargin = mInitMargin;
        private int mMinLeftMargin = mMinRightMargin;
        /**
         * Upper bounds are 0 until onStart computes them for a bar at the start of a gesture.
         */
        private int mMaxRightMargin;
        private int mMaxLeftMargin;
        /**
         * Copied once from minDistance when this callback is constructed.
         */
        private int mMinSlideBarDistance = minDistance;
        /**
         * True during a direct drag; blocks the outside-drag hook and decides whether onFinish
         * notifies.
         */
        private boolean isSlide;
        /**
         * True for events routed from outside the layout; switches onTranslated to the slowed
         * step.
         */
        private boolean isLeftRightMove;

        private void setLeftRightMove(boolean leftRightMove) {
            isLeftRightMove = leftRightMove;
        }

        @Override
        public boolean onStart(MotionEvent event) {
            switch (mTouchTargetId) {
                case R.id.iv_left:
                    // Outside-routed gestures leave isSlide false, so they send no seek start.
                    isSlide = !isLeftRightMove;
                    lastMoveView = R.id.iv_left;
                    //计算左约束的最大距离 = 右约束的左边缘位置 - 最小滑动距离 - 光标本身的宽度
                    mMaxLeftMargin = ivRightSlideBar.getLeft() - mMinSlideBarDistance - mLeftLp.width;
                    if (null != onSeekTouchListener && isSlide)
                        onSeekTouchListener.onStart();
                    break;
                case R.id.iv_right:
                    isSlide = !isLeftRightMove;
                    lastMoveView = R.id.iv_right;
                    //计算出右约束的最大距离 = 根约束的宽度 - 左约束的右边缘 - 光标本身的宽度 - 最小滑动距离
                    mMaxRightMargin = mRootView.getMeasuredWidth() - ivLeftSlideBar.getRight() - mRightLp.width - mMinSlideBarDistance;
                    if (null != onSeekTouchListener && isSlide)
                        onSeekTouchListener.onStart();
                    break;
                case R.id.mtv_media:
                    isSlide = true;
                    // isSlide is set for every strip drag, but a seek start is announced only when
                    // the strip scrolls over a file longer than 180 s.
                    if (mTotalDuration > SCREEN_MAX_CLIP_DURATION && mIsScroll && !mMediaFile.isMusic())
                        if (null != onSeekTouchListener)
                            onSeekTouchListener.onStart();
                    break;
                case R.id.v_progress:
                    isSlide = true;
                    if (null != onSeekTouchListener)
                        onSeekTouchListener.onStart();
                    break;
                default:
                    break;
            }
            return super.onStart(event);
        }

        @Override
        public void onTranslated(float transformX, float transformY) {
            super.onTranslated(transformX, transformY);
            switch (mTouchTargetId) {
                // In fine mode the step is the sign of dx times max(|dx|/10, 1): 25 px of travel
                // moves 2.5 px and 4 px moves 1 px; in normal mode dx is truncated to whole
                // pixels.
                case R.id.iv_left:
                    // 手势
                    transformX = !isLeftRightMove
                            ? (int) transformX
                            : (transformX > 0 ? 1 : -1) * Math.max(Math.abs(transformX / 10), 1);

                    //要求的距离 = 当前左边距 + X轴滑动的距离，限制在最小和最大距离之间
                    float required = mLeftLp.leftMargin + transformX;
                    // If the maximum is below the minimum, the minimum wins.
                    float left = Math.max(mMinLeftMargin, Math.min(mMaxLeftMargin, Math.max(required, mMinLeftMargin)));

                    // At a bound nothing changes, so the playhead, label and listeners stay
                    // untouched.
                    if (left != mLeftLp.leftMargin) {
                        // The playhead is re-anchored right after the left bar with zero margins,
                        // so it jumps to the new clip start.
                        mProgressLp.startToEnd = R.id.iv_left;
                        mProgressLp.endToStart = -1;
                        mProgressLp.rightMargin = 0;
                        mProgressLp.leftMargin = 0;
                        vProgress.setLayoutParams(mProgressLp);
                        mLeftLp.leftMargin = (int) left;
                        ivLeftSlideBar.requestLayout();

                        // 更新文字显示
                        tvSelectedTime.setVisibility(View.VISIBLE);
                        // Constraining both sides of the label to the bar centres it over the bar.
                        mSelectTimeLp.startToStart = R.id.iv_left;
                        mSelectTimeLp.endToEnd = R.id.iv_left;
                        isRightBarMove = false;
                        tvSelectedTime.setLayoutParams(mSelectTimeLp);
                        setCurrentTime(true);
                        setTotalText();

                        // cropStart follows the left bar; the listeners get the playhead time,
                        // which here equals the clip start.
                        int progressTime = getProgressTime();
                        mMediaSlice.cropStart = getLeftBarTime();
                        if (null != onChangeListener)
                            onChangeListener.change(progressTime);

                        if (isLeftRightMove && null != onTranslatedListener)
                            onTranslatedListener.time(progressTime);
                    }
                    break;
                case R.id.iv_right:
                    // 根据手势
                    transformX = !isLeftRightMove
                            ? (int) transformX
                            : (transformX > 0 ? 1 : -1) * Math.max(Math.abs(transformX / 10), 1);

                    //要求的距离 = 当前右边距 - X轴滑动的距离，限制在最小和最大距离之间
                    float rMargin = mRightLp.rightMargin - transformX;
                    // In this order of min and max, a maximum below the minimum wins.
                    rMargin = Math.min(mMaxRightMargin, Math.max(rMargin, mMinRightMargin));
                    if (rMargin != mRightLp.rightMargin) {
                        // The playhead is re-anchored to end at the right bar, and isRightBarMove
                        // makes getProgressTime measure from that side, so the reported time is
                        // the clip end.
                        mProgressLp.startToEnd = -1;
                        mProgressLp.endToStart = R.id.iv_right;
                        mProgressLp.rightMargin = 0;
                        mProgressLp.leftMargin = 0;
                        vProgress.setLayoutParams(mProgressLp);
                        mRightLp.rightMargin = (int) rMargin;
                        ivRightSlideBar.requestLayout();

                        // 更新文字显示
                        tvSelectedTime.setVisibility(View.VISIBLE);
                        mSelectTimeLp.startToStart = R.id.iv_right;
                        mSelectTimeLp.endToEnd = R.id.iv_right;
                        isRightBarMove = true;
                        tvSelectedTime.setLayoutParams(mSelectTimeLp);
                        setCurrentTime(false);
                        setTotalText();

                        // cropStart stays as it is because the left bar did not move; setTotalText
                        // refreshes cropDuration after layout.
                        int progressTime = getProgressTime();
                        if (null != onChangeListener)
                            onChangeListener.change(progressTime);

                        if (isLeftRightMove && null != onTranslatedListener)
                            onTranslatedListener.time(progressTime);
                    }
                    break;
                case R.id.mtv_media:
                    // The strip scrolls opposite to dx so content follows the finger; the
                    // resulting onScrolled updates offset and times.
                    mtvMedia.scrollBy((int) (-transformX), 0);
                    break;
                case R.id.v_progress:
                    // The new margin is capped at the gap between the bars and applied only when
                    // it changed and is above 0.
                    transformX = Math.min((int) (mProgressLp.leftMargin + (transformX)), ivRightSlideBar.getLeft() - ivLeftSlideBar.getRight());
                    if (transformX != mProgressLp.leftMargin
                            && transformX > 0) {
                        mProgressLp.leftMargin = (int) transformX;
                        vProgress.requestLayout();
                        getProgressTime();
                        isRightBarMove = false;
                        if (null != onChangeListener) onChangeListener.change(getProgressTime());
                    }
                    break;
            }
        }

        @Override
        public boolean onFling(MotionEvent event, MotionEvent last, float velocityX, float velocityY) {
            // Only strip drags fling, with velocity negated as in scrollBy.
            if (mTouchTargetId == R.id.mtv_media)
                mtvMedia.fling((int) (-velocityX), 0);

            return super.onFling(event, last, velocityX, velocityY);
        }

        @Override
        public boolean onFinish(MotionEvent event) {
            // The label hides at the end of every gesture, and clearing isSlide lets the
            // outside-drag hook act again.
            tvSelectedTime.setVisibility(View.INVISIBLE);
            if (null != onSeekTouchListener && isSlide)
                onSeekTouchListener.onFinish();
            isSlide = false;
            return super.onFinish(event);
        }
    }

}
