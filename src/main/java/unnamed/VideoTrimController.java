/*
 * Drives a video trim bar made of two handles, a selection frame and a scrolling thumbnail strip,
 * all placed by ConstraintLayout margins inside one inflated layout. A touch on the layout picks a
 * target on ACTION_DOWN and is fed to a MotionKits detector. Its callbacks in DragHandler move
 * handle margins, shift the frame or scroll the strip. Pixel edges plus the strip's scroll offset
 * are turned into milliseconds, written into the shared MediaSlice (cropStart, cropDuration) and
 * sent to the progress, drag, position and seek callbacks. Many reads depend on laid-out view
 * bounds, so label and crop updates are posted to run after the next layout pass.
 */
package unnamed;

import com.selnelio.ui.util.layout.SuperLayoutInflater;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.pingplusplus.android.R;
import com.evvimex.zishuo.ui.video.clip.seekbar_new.MediaThumbView;

/**
 * 裁剪视频
 */
public class VideoTrimController extends RecyclerView.OnScrollListener {
    /**
     * Supplies the app context and receives the touch hook added by attachSeekListener.
     */
    public ViewComponent host;
    public ConstraintLayout rootLayout;
    /**
     * When true, media over three minutes that is not music is measured against a three-minute
     * span instead of its full length; this applies in the constructor, updateLayout and onStart.
     */
    public boolean limitDuration;
    public TextView startLabel;
    public TextView durationLabel;
    public ImageView leftHandle;
    public ImageView rightHandle;
    public View selectionFrame;
    public MediaThumbView thumbView;
    public View leftMask;
    public View rightMask;
    /**
     * Shared clip state; cropStart and cropDuration are rewritten in milliseconds as handles move
     * or the strip scrolls.
     */
    public MediaSlice state;
    /**
     * Layout params are held and mutated in place; margin changes take effect only after
     * requestLayout or setLayoutParams.
     */
    public ConstraintLayout.LayoutParams leftHandleParams;
    public ConstraintLayout.LayoutParams rightHandleParams;
    public ConstraintLayout.LayoutParams startLabelParams;
    public ConstraintLayout.LayoutParams frameParams;
    /**
     * selectedDuration is the span the narrowest selection stands for; totalDuration is the media
     * length in ms, truncated to int.
     */
    public int selectedDuration, totalDuration;
    public int currentDuration;//默认多少
    /**
     * edgeMargin (15dp) is the smallest handle margin and the base margin in updateLayout;
     * thumbMargin (14dp) is used only in updateLayout's width.
     */
    public int edgeMargin, thumbMargin;
    /**
     * 29dp pixel offset subtracted from handle edges before they are read as strip positions, and
     * added back in onScrolled.
     */
    public int touchSlop;
    public ProgressCallback progressListener;
    public DragCallback dragListener;
    public PositionCallback positionListener;
    public SeekCallback seekListener;
    /**
     * Horizontal scroll of the thumbnail strip in pixels, as computed by onScrolled; added to
     * every handle pixel before converting to ms.
     */
    public int scrollOffset;
    public int screenWidth;
    /**
     * Chooses which frame margin currentPosition measures from: true after a right-handle drag,
     * false after a left-handle drag, a frame drag or moveFrameTo.
     */
    public boolean rightAligned;
    public MediaFile media;
    /**
     * Pixel width of selectedDuration on the strip, at least 1; copied into DragHandler as the
     * smallest gap allowed between the handles.
     */
    public int maxWidth;
    /**
     * Only gates picking the selection frame as a drag target; the handles and the strip stay
     * draggable.
     */
    public boolean touchEnabled = true;
    public MotionKits gestureDetector;
    public DragHandler dragState;
    /**
     * When set, updateLayout keeps the left handle at edgeMargin and gives the right handle twice
     * the offset.
     */
    public boolean inverted;

    /**
     * Builds views and state in a fixed order. maxWidth must exist before DragHandler copies it.
     * updateLayout runs before touchSlop is set, which holds up only because its crop read is
     * posted to run later.
     */
    @SuppressLint("ClickableViewAccessibility")
    public VideoTrimController(@NonNull ViewComponent host, boolean limitDuration, int selectedDuration,
                        final int currentDuration, MediaFile media, MediaSlice clipState) {
        Logger2.forObject(this);
        this.host = host;
        this.limitDuration = limitDuration;
        this.totalDuration = (int) media.getDuration();
        this.selectedDuration = selectedDuration;
        this.currentDuration = currentDuration;
        this.media = media;
        this.state = clipState;

        Context appContext = host.getAppContext();
        screenWidth = SystemKits.getScreenWidth(appContext);
        edgeMargin = ViewUtils.dpToPx(appContext, 15.0f);
        thumbMargin = ViewUtils.dpToPx(appContext, 14f);
        rootLayout = (ConstraintLayout) SuperLayoutInflater.blockInflate(null, appContext, R.layout.video_trim_layout, null, false);
        startLabel = rootLayout.findViewById(R.id.start_label);
        durationLabel = rootLayout.findViewById(R.id.duration_label);
        leftHandle = rootLayout.findViewById(R.id.iv_left);
        rightHandle = rootLayout.findViewById(R.id.iv_right);
        selectionFrame = rootLayout.findViewById(R.id.view_frame);
        thumbView = rootLayout.findViewById(R.id.recycler);
        leftMask = rootLayout.findViewById(R.id.view_shadow_l);
        rightMask = rootLayout.findViewById(R.id.view_shadow_r);
        thumbView.setContentScroll(limitDuration);
        thumbView.setMedia(host, media, clipState);
        // The controller listens to the strip's scrolling so onScrolled can keep scrollOffset and
        // cropStart current.
        thumbView.addOnScrollListener(this);
        leftHandleParams = (ConstraintLayout.LayoutParams) leftHandle.getLayoutParams();
        rightHandleParams = (ConstraintLayout.LayoutParams) rightHandle.getLayoutParams();
        startLabelParams = (ConstraintLayout.LayoutParams) startLabel.getLayoutParams();
        frameParams = (ConstraintLayout.LayoutParams) selectionFrame.getLayoutParams();
        ConstraintLayout.LayoutParams thumbParams = (ConstraintLayout.LayoutParams) thumbView.getLayoutParams();

        // The divisor is three minutes (180,000 ms) when the media is longer than that, is not
        // music and limitDuration is set; otherwise it is totalDuration. With a 900 px strip,
        // selectedDuration 3,000 and a 60,000 ms clip, scale is 0.05 and maxWidth is 45 px.
        float scale = selectedDuration * 1.0f / ((totalDuration > 3 * 60 * 1000 && !media.isMusic() && limitDuration) ?
                (3 * 60 * 1000) : totalDuration);
        maxWidth = (int) Math.max(1, Math.ceil(thumbView.getViewWidth() * scale));

        // Must run after the layout params above are fetched, since it writes handle margins into
        // them.
        updateLayout();
        // Created after maxWidth is computed, because its constructor copies that value.
        dragState = new DragHandler();
        gestureDetector = new MotionKits(appContext, dragState);
        gestureDetector.setTouchSlop(0);
        gestureDetector.setTranslateDis(0, 0);
        gestureDetector.setMotionListener(dragState);
        gestureDetector.setTransformListener(dragState);
        // targetId is chosen only on ACTION_DOWN and kept for the rest of the gesture. A gesture
        // with no target returns false, so the touch goes on to other views.
        rootLayout.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Negative insets widen the hit boxes: each handle by 8dp and the frame by 4dp on
                // both sides. The ternary order gives the left handle priority, then the right
                // handle, then the strip, then the frame, which also needs touchEnabled.
                int space = -ViewUtils.dpToPx(appContext, 8);
                int spaceFrame = -ViewUtils.dpToPx(appContext, 4);
                Rect frameBounds = ViewUtils.getScreenBounds(selectionFrame);
                frameBounds.inset(spaceFrame, 0);
                Rect leftBounds = ViewUtils.getScreenBounds(leftHandle);
                leftBounds.inset(space, 0);
                Rect rightBounds = ViewUtils.getScreenBounds(rightHandle);
                rightBounds.inset(space, 0);
                Rect thumbBounds = ViewUtils.getScreenBounds(thumbView);
                int x = (int) event.getRawX(), y = (int) event.getRawY();
                dragState.targetId = leftBounds.contains(x, y) ? leftHandle.getId() :
                        rightBounds.contains(x, y) ? rightHandle.getId() :
                                thumbBounds.contains(x, y) ? thumbView.getId() :
                                        frameBounds.contains(x, y) && touchEnabled ? selectionFrame.getId() : -1;
            }

            if (dragState.targetId != -1) {
                // Touches on the controls are never seek gestures, so the flag set by
                // attachSeekListener is cleared for each one.
                dragState.seeking = false;
                gestureDetector.handleMotionEvent(event, false, false, false, false);
                return true;
            } else {
                return false;
            }
        });
        touchSlop = ViewUtils.dpToPx(appContext, 29);
    }

    public void setMaskVisible(boolean visibility) {
        leftMask.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        rightMask.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
    }

    public void setFrameVisible(boolean visibility) {
        selectionFrame.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Re-runs updateLayout, which also resets cropStart and cropDuration from currentDuration.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        updateLayout();
    }

    /**
     * Receives MotionKits callbacks for the current gesture and acts on targetId. maxLeft and
     * maxRight are fixed in onStart from laid-out bounds, then bound every onTranslated step.
     */
    public class DragHandler extends MotionEventCallback {
        public int maxRight, maxLeft;
        /**
         * lastTarget records the last handle dragged and is the handle moved by outside seek
         * gestures; it starts as the left handle.
         */
        public int targetId = -1, lastTarget = R.id.iv_left;
        /**
         * Both minimum margins equal edgeMargin, so the handles cannot come closer than 15dp to
         * the layout edges.
         */
        public int minLeftMargin, minRightMargin;
        /**
         * dragStarted is true during a non-seek drag; it gates the finish callback and blocks
         * outside seek touches. seeking marks gestures routed in by attachSeekListener.
         */
        public boolean dragStarted;
        public boolean seeking;
        /* 两个把手之间的最小间距 */
        public int maxWidth;

        public DragHandler() {
            this.maxWidth = VideoTrimController.this.maxWidth;
            this.minLeftMargin = this.minRightMargin = edgeMargin;
        }

        /**
         * Hides the start label at the end of every gesture. The drag finish callback fires only
         * when dragStarted is set, so seek gestures never report one.
         */
        @Override
        public boolean onFinish(@NonNull MotionEvent e) {
            startLabel.setVisibility(View.INVISIBLE);
            if (dragListener != null && dragStarted) {
                dragListener.onFinish();
            }
            dragStarted = false;
            return false;
        }

        @Override
        public void onTranslated(float dx, float dy) {
            // Each branch acts on the target picked at ACTION_DOWN; an unmatched id, including -1,
            // does nothing.
            switch (targetId) {
                case R.id.iv_left: {
                    // In seeking mode a nonzero finger delta is cut to a tenth but is at least 1px,
                    // keeping its sign. A delta of 25 becomes 2.5 and a delta of 3 becomes 1.
                    float direction = Math.signum(dx);
                    float seekDx = Math.max(Math.abs(dx / 10), 1) * direction;
                    // Outside seeking, dx is truncated toward zero, so moves under 1px are
                    // dropped.
                    dx = seeking ? seekDx : (int) dx;
                    // The margin is clamped to minLeftMargin..maxLeft; if maxLeft is below
                    // minLeftMargin, the result is minLeftMargin.
                    float leftMargin = Math.max(leftHandleParams.leftMargin + dx, minLeftMargin);
                    leftMargin = Math.max(minLeftMargin, Math.min(maxLeft, leftMargin));
                    // Work is skipped when clamping leaves the margin unchanged, so no callbacks
                    // fire while the handle sits at a limit.
                    if (leftMargin != leftHandleParams.leftMargin) {
                        // The frame is anchored to the left handle's end with zero margins, so it
                        // follows that handle.
                        frameParams.startToEnd = R.id.iv_left;
                        frameParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                        frameParams.rightMargin = 0;
                        frameParams.leftMargin = 0;
                        selectionFrame.setLayoutParams(frameParams);

                        leftHandleParams.leftMargin = (int) leftMargin;
                        leftHandle.requestLayout();
                        // The start label is centred over the left handle and filled after layout,
                        // since its text depends on the new margin.
                        startLabel.setVisibility(View.VISIBLE);
                        startLabelParams.startToStart = R.id.iv_left;
                        startLabelParams.endToEnd = R.id.iv_left;
                        rightAligned = false;
                        startLabel.setLayoutParams(startLabelParams);
                        rootLayout.post(() -> updateTimeLabel(true));

                        // Recomputes the duration label after layout. The position and cropStart
                        // below use the current view bounds.
                        postUpdate(VideoTrimController.this);
                        int position = currentPosition();
                        state.cropStart = getLeftPosition();
                        if (progressListener != null) {
                            progressListener.onProgress(position);
                        }
                        if (seeking && seekListener != null) {
                            seekListener.onSeek(position);
                        }
                    }
                }
                break;
                case R.id.iv_right: {
                    float direction = Math.signum(dx);
                    float seekDx = Math.max(Math.abs(dx / 10), 1) * direction;
                    dx = seeking ? seekDx : (int) dx;
                    // The right handle is placed by its right margin, so moving the finger right
                    // (positive dx) shrinks it. The result is clamped to minRightMargin..maxRight.
                    float rightMargin = rightHandleParams.rightMargin - dx;
                    rightMargin = Math.min(maxRight, Math.max(rightMargin, minRightMargin));
                    if (rightMargin != rightHandleParams.rightMargin) {
                        // The frame is re-anchored to end at the right handle, and rightAligned
                        // makes currentPosition measure from that side. cropStart is left alone
                        // because the left handle did not move.
                        frameParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                        frameParams.endToStart = R.id.iv_right;
                        frameParams.rightMargin = 0;
                        frameParams.leftMargin = 0;
                        selectionFrame.setLayoutParams(frameParams);

                        rightHandleParams.rightMargin = (int) rightMargin;
                        rightHandle.requestLayout();
                        startLabel.setVisibility(View.VISIBLE);
                        startLabelParams.startToStart = R.id.iv_right;
                        startLabelParams.endToEnd = R.id.iv_right;
                        rightAligned = true;
                        startLabel.setLayoutParams(startLabelParams);
                        rootLayout.post(() -> updateTimeLabel(false));

                        postUpdate(VideoTrimController.this);
                        int position = currentPosition();
                        if (progressListener != null) {
                            progressListener.onProgress(position);
                        }
                        if (seeking && seekListener != null) {
                            seekListener.onSeek(position);
                        }
                    }
                }
                break;
                case R.id.recycler: {
                    // The strip scrolls opposite to the finger; onScrolled then updates the offset
                    // and crop state.
                    thumbView.scrollBy((int) -dx, 0);
                }
                break;
                case R.id.view_frame: {
                    int leftMargin = (int) (frameParams.leftMargin + dx);
                    // The frame offset is capped at the pixel gap between the handles minus the
                    // frame width. An offset of 0 or less is never applied.
                    leftMargin = Math.min(leftMargin, rightHandle.getLeft() - leftHandle.getRight() - selectionFrame.getWidth());
                    // Only a changed, positive margin is applied and reported. rightAligned is
                    // cleared so currentPosition measures from the left margin.
                    if (leftMargin != frameParams.leftMargin && leftMargin > 0) {
                        frameParams.leftMargin = leftMargin;
                        selectionFrame.requestLayout();
                        int position = currentPosition();
                        rightAligned = false;
                        if (progressListener != null) {
                            progressListener.onProgress(currentPosition());
                        }
                    }
                }
                break;
            }
        }

        @Override
        public boolean onStart(@NonNull MotionEvent e) {
            switch (targetId) {
                case R.id.iv_left: {
                    // A seek gesture leaves dragStarted false, so no drag start or finish
                    // callbacks fire for it.
                    dragStarted = !seeking;
                    lastTarget = R.id.iv_left;
                    // Keeps maxWidth px between the left handle's right edge and the right handle.
                    // With the right handle at x 700, maxWidth 45 and a 40 px handle, maxLeft is
                    // 615, which puts the left handle's right edge at 655.
                    maxLeft = rightHandle.getLeft() - maxWidth - leftHandleParams.width;
                    if (dragListener != null && dragStarted) {
                        dragListener.onStart();
                    }
                }
                break;
                case R.id.iv_right: {
                    dragStarted = !seeking;
                    lastTarget = R.id.iv_right;
                    // Mirror of maxLeft, measured from the root's right edge. With a 1,080 px
                    // root, the left handle ending at 300, a 40 px handle and maxWidth 45,
                    // maxRight is 695, so the right handle's left edge stays at 345 or more.
                    maxRight = rootLayout.getMeasuredWidth() - leftHandle.getRight() - rightHandleParams.width - maxWidth;
                    if (dragListener != null && dragStarted) {
                        dragListener.onStart();
                    }
                }
                break;
                case R.id.recycler: {
                    // Strip drags count as started but report onStart only when the strip is
                    // measured against the three-minute cap.
                    dragStarted = true;
                    if (totalDuration > 3 * 60 * 1000 && limitDuration && !media.isMusic()) {
                        if (dragListener != null) {
                            dragListener.onStart();
                        }
                    }
                }
                break;
                case R.id.view_frame: {
                    dragStarted = true;
                    if (dragListener != null) {
                        dragListener.onStart();
                    }
                }
                break;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only strip gestures fling, with the velocity negated to match the reversed scroll in
            // onTranslated.
            if (targetId == R.id.recycler) {
                thumbView.fling((int) -velocityX, 0);
            }
            return false;
        }
    }

    public void updateSeekLabel() {
        // Derives the selected span in ms from the handle bounds, stores it as cropDuration and
        // shows it, using selectedDuration when the handles are at their closest. positionListener
        // is called without a null check, so it must be set before any layout, drag or scroll
        // reaches here.
        int left = getLeftPosition();
        int right = getRightPosition();
        int duration = right - left;
        state.cropDuration = duration;
        // 左右把手都收至最近时
        int leftMargin = leftHandleParams.leftMargin;
        int rightMargin = rightHandleParams.rightMargin;
        // Width of the selection from the margins, with both edgeMargin offsets added back; at or
        // below maxWidth the handles count as closest.
        float selectionWidth = thumbView.getViewWidth() - rightMargin - leftMargin + edgeMargin * 2;
        if (selectionWidth <= maxWidth) {
            duration = selectedDuration;
            positionListener.onPosition(duration);
        } else {
            // Truncating to 100 ms steps means a span of 3,000 to 3,099 ms also reports
            // selectedDuration, though the label shows the measured span.
            if (state.cropDuration / 100 * 100 == 3 * 1000) {
                positionListener.onPosition(selectedDuration);
            }
        }
        durationLabel.setText(formatTime(duration));
    }

    /**
     * 当前选择时长变化, 选择框变化
     */
    public final void updateLayout() {
        // Resets the handles from currentDuration. Both sit at edgeMargin when currentDuration is
        // not below totalDuration; otherwise they are pushed in by xMax.
        int left, right;
        right = totalDuration;
        left = 0;
        state.cropStart = left;
        state.cropDuration = right;
        float xMax = 0;
        int duration = right;
        if (currentDuration < totalDuration) {
            // This local float shadows the totalDuration field; it is either the three-minute cap
            // or the full length, as in the constructor's scale.
            float totalDuration = right > 3 * 60 * 1000 && !media.isMusic() && this.limitDuration ?
                    (3 * 60 * 1000) : this.totalDuration;
            // Half the screen width left after both margins on each side. With a 1,080 px screen,
            // edgeMargin 45 and thumbMargin 42, it is 453.
            float thumbWidth = (screenWidth - ((edgeMargin + thumbMargin) * 2)) / 2f;
            float clipRate = currentDuration / totalDuration;
            // Rounded to three decimals. currentDuration 30,000 of 60,000 gives 0.5, so xMax is
            // 226.5 and each handle margin becomes 45 + 226 = 271.
            clipRate = Math.round(clipRate * 1000f) / 1000f;
            xMax = thumbWidth * (1 - clipRate);
            duration = currentDuration;
        }
        leftHandleParams.leftMargin = edgeMargin + (inverted ? 0 : (int) xMax);
        // The int cast binds before the multiply, so in the inverted case the same example gives
        // the right handle 45 + 226 * 2 = 497.
        rightHandleParams.rightMargin = edgeMargin + (inverted ? (int) xMax * 2 : (int) xMax);
        rootLayout.requestLayout();
        state.cropDuration = duration;
        // cropStart and the first progress report wait until after layout, because getLeftPosition
        // reads the handle's laid-out bounds.
        rootLayout.post(() -> {
            state.cropStart = getLeftPosition();
            if (progressListener != null) {
                progressListener.onProgress(state.cropStart);
            }
        });

        durationLabel.setText(formatTime(duration));
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 默认追加了两项
        final int preDummy = 2;
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int offset = 0;
        // With no layout manager or no visible view, the offset falls back to 0.
        if (layoutManager != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = layoutManager.findViewByPosition(firstPosition);
            if (firstVisibleView != null) {
                int viewWidth = firstVisibleView.getWidth();
                int viewLeft = firstVisibleView.getLeft();
                // Pixels scrolled past the two leading items, assuming every item has the first
                // visible one's width. With firstPosition 5, 100 px items, left at -30 and
                // touchSlop 87, offset is 3 * 100 + 87 + 30 = 417. While a leading item is first,
                // only its hidden part counts.
                offset = ((firstPosition - preDummy >= 0) ? (firstPosition - preDummy) * viewWidth + touchSlop : 0) - (viewLeft);
            }
        }

        // Work runs only when the offset changes. The label is posted so it reads bounds after the
        // scroll's layout.
        if (offset != this.scrollOffset) {
            this.scrollOffset = offset;
            rootLayout.post(this::updateSeekLabel);
            state.cropStart = getLeftPosition();
            if (progressListener != null) {
                progressListener.onProgress(currentPosition());
            }
        }
    }

    /**
     * Returns the frame's start in ms: its edge in pixels, less touchSlop and clamped at 0, plus
     * scrollOffset, divided by the strip's view width and scaled by totalDuration. rightAligned
     * picks whether the edge is the right handle less the frame's right margin, or the left
     * handle's margin and width plus the frame's left margin.
     */
    public final int currentPosition() {
        int clipStart;
        if (rightAligned) {
            int startMargin = frameParams.rightMargin;
            int actualMargin = rightHandle.getLeft() - startMargin - touchSlop;
            clipStart = Math.max(0, actualMargin);
        } else {
            int startMargin = frameParams.leftMargin;
            int actualMargin = startMargin + leftHandleParams.leftMargin + leftHandleParams.width - touchSlop;
            clipStart = Math.max(0, actualMargin);
        }
        int clipEnd = clipStart + scrollOffset;
        float posRate = clipEnd / thumbView.getViewWidth();
        return (int) (posRate * totalDuration);
    }

    /**
     * Left handle's right edge in ms, taken from its laid-out bounds, so it lags margin changes
     * until the next layout.
     */
    public final int getLeftPosition() {
        int clipStart = Math.max(0, leftHandle.getRight() - touchSlop);
        int clipEnd = clipStart + scrollOffset;
        float posRate = clipEnd / thumbView.getViewWidth();
        return (int) (posRate * totalDuration);
    }

    /**
     * Right handle's left edge in ms, converted the same way as getLeftPosition.
     */
    public final int getRightPosition() {
        int clipEnd = Math.max(0, rightHandle.getLeft() - touchSlop);
        clipEnd = clipEnd + scrollOffset;
        float posRate = clipEnd / thumbView.getViewWidth();
        return (int) (posRate * totalDuration);
    }

    @NonNull
    public String formatTime(long duration) {
        long minutes = duration / (60 * 1000);
        duration = duration - minutes * (60 * 1000);
        long seconds = (duration) / 1000;
        long millis = (duration - seconds * 1000) / 100;
        return padTime(minutes) + ":" + padTime(seconds) + "." + millis;
    }

    /**
     * Non-positive units print as 00, single digits get a leading zero, and larger values print in
     * full, so 125 minutes shows as 125.
     */
    public final String padTime(long unit) {
        return (!(unit > 0) ? "00" : ((unit < 10) ? StringHelper.concatLong("0", unit) : String.valueOf(unit)));
    }

    @NonNull
    public String formatMillis(long millis) {
        long trunk = millis % 1000L;
        long remain = millis - trunk;
        // 毫秒部分四舍五入到百毫秒
        long rest = trunk % 100L;
        remain += trunk - rest + Math.round(rest / 100.0f) * 100;
        String time = TimeFormat.formatInTimeZone(remain, "s.SSS", 0);
        if (time.length() > 3) {
            time = time.substring(0, time.length() - 2);
        }
        return time;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    /**
     * 动态的设置背景色
     */
    public void setThumbBackground(String color) {
        thumbView.setItemBackgroundColor(color);
    }

    /**
     * Shows a handle's time in the start label. The left side uses the margin just set plus the
     * handle width, so it is current before layout. The right side reads laid-out bounds, which is
     * why callers post this. The media length comes from media.getDuration() rather than the int
     * field.
     */
    public void updateTimeLabel(boolean left) {
        float posRate;
        long duration;
        if (left) {
            int clipStart = Math.max(0, leftHandleParams.leftMargin - touchSlop + leftHandleParams.width);
            posRate = (clipStart + scrollOffset) / thumbView.getViewWidth();
            duration = media.getDuration();
        } else {
            int clipEnd = Math.max(0, rightHandle.getLeft() - touchSlop);
            posRate = (clipEnd + scrollOffset) / thumbView.getViewWidth();
            duration = media.getDuration();
        }
        long position = (long) (posRate * duration);
        startLabel.setText(formatTime(position));
    }

    /**
     * Posting defers updateSeekLabel until queued layout work has run, so it reads the new handle
     * bounds.
     */
    public static void postUpdate(VideoTrimController controller) {
        controller.rootLayout.post(controller::updateSeekLabel);
    }

    public void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    public void setDragListener(DragCallback dragListener) {
        this.dragListener = dragListener;
    }

    public void setPositionListener(PositionCallback positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Adds a host-wide touch hook that turns touches elsewhere on screen into slowed, seeking
     * drags of the last-used handle. Touches on the status bar strip, on any excluded view or on
     * this controller's layout are skipped. Every event returns false, so the host keeps handling
     * it.
     */
    public void attachSeekListener(SeekCallback seekListener, View... excludes) {
        this.seekListener = seekListener;
        int statusHeight = SystemKits.getStatusBarHeight(getContext());
        host.addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                boolean inExcluded = false;
                Rect seekRect = ViewUtils.getScreenBounds(rootLayout);
                Rect statusRect = new Rect(0, 0, screenWidth, statusHeight);
                int x = (int) event.getRawX(), y = (int) event.getRawY();
                for (View exclude : excludes) {
                    inExcluded |= ViewUtils.getScreenBounds(exclude).contains(x, y);
                }
                if (statusRect.contains(x, y) || inExcluded || seekRect.contains(x, y)) {
                    return false;
                }
                // While a real drag is in progress, outside touches are ignored. seeking makes
                // onTranslated scale moves to a tenth and report onSeek.
                if (!dragState.dragStarted) {
                    dragState.targetId = dragState.lastTarget;
                    dragState.seeking = true;
                    gestureDetector.handleMotionEvent(event, false);
                }
                return false;
            }
        });
    }

    public Context getContext() {
        return host.getAppContext();
    }

    /**
     * Places the frame for a ms position between the handles, in proportion to the pixel gap less
     * the frame width, capped so the frame stays left of the right handle. With a 400 px gap, a 10
     * px frame, handles at 1,000 and 5,000 ms and position 3,000, the margin is 200 - 5 = 195.
     */
    public void moveFrameTo(int position) {
        rightAligned = false;

        int dockWidth = rightHandle.getLeft() - leftHandle.getRight();
        int leftPos = getLeftPosition();
        int rightPos = getRightPosition();
        int posRegion = rightPos - leftPos;
        int frameWidth = dockWidth - selectionFrame.getWidth();
        position = position - leftPos;
        float posRate = position * 1.0f / posRegion;
        float dockRate = dockWidth * 1.0f / posRegion;
        float offset = dockRate * position - posRate * selectionFrame.getWidth();
        int margin = (int) offset;
        frameParams.startToEnd = R.id.iv_left;
        frameParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
        frameParams.leftMargin = margin > frameWidth ? frameWidth : margin;
        frameParams.rightMargin = 0;
        selectionFrame.setLayoutParams(frameParams);
    }

    /**
     * Receives positions in ms after handle moves, frame moves, scrolls and layout resets.
     */
    public interface ProgressCallback {
        void onProgress(long progress);
    }

    /**
     * onFinish fires whenever dragStarted is set, so a strip drag that skipped onStart still
     * reports onFinish.
     */
    public interface DragCallback {
        void onStart();

        void onFinish();
    }

    /**
     * Receives selectedDuration when the selection is at its smallest or its span truncates to
     * 3,000 ms.
     */
    public interface PositionCallback {
        void onPosition(int position);
    }

    /**
     * Receives ms positions only during seek gestures routed through attachSeekListener.
     */
    public interface SeekCallback {
        void onSeek(int posInMillis);
    }
}
