/*
 * Wraps a PickBlock selection block for a clip of known duration. It converts between milliseconds
 * and pixels, forwards block slides to a listener and redraws the host view. The host calls
 * onMeasure, then setContentLength and onProcess once the content length in pixels is known.
 * onProcess derives a milliseconds-per-pixel basis and places the block. Touches reach the block
 * directly through onEvent. dispatchEvent feeds a direction detector and MotionKits, so horizontal
 * drags inside the listener's scroll area slide the block smoothly.
 */
package com.evvimex.zishuo.ui.video.clip.clip_view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.MotionState;
import com.selnelio.tools.motion.TouchDirectDetector;
import com.evvimex.zishuo.ui.video.clip.dependencies.PickBlock;

public class PickBlockWrapModule {

    private ClipCallbackListener mListener;

    private int mContentLength;

    /**
     * These default bounds, in milliseconds, are used by the two-argument constructor.
     */
    public static final long MIN_CLIP_DURATION = 3025;
    public static long MAX_CLIP_DURATION = 60025;

    private long mOriginDuration;

    private long minClipDuration;
    private long maxClipDuration;

    private long mDuration;

    private float mDownY = -1;

    private float mDownX = -1;

    private TouchDirectDetector mDetector;

    private MotionKits mMotionKits;

    PickBlock mPickBlock;

    public PickBlockWrapModule(View view, long duration) {
        this(view, duration, MIN_CLIP_DURATION, MAX_CLIP_DURATION);
    }

    public PickBlockWrapModule(View view, long duration, long minClipDuration, long maxClipDuration) {
        Context context = view.getContext();
        // Each block slide is passed to the listener when one is set. The view is always asked to
        // redraw, through postInvalidate, so this also works off the UI thread.
        mPickBlock = new PickBlock(context, "", (action, mode, offset, length, percent, limit) -> {
            if (null != mListener) {
                mListener.onBlockSlide(action, mode, offset, length, percent, limit);
            }
            view.postInvalidate();
        });
        mPickBlock.lockActions(false, true, false);
        this.mOriginDuration = duration;

        mDetector = new TouchDirectDetector(context);

        AudioEventCallback callback = new AudioEventCallback();
        mMotionKits = new MotionKits(context, callback);
        mMotionKits.setTransformListener(callback);

        // The first selection is the duration capped by the passed maximum, but the block's upper
        // bound then becomes the whole duration. For example, a duration of 90000 with a maximum
        // of 60025 gives a selection of 60025 and a bound of 90000.
        this.mDuration = Math.min(duration, maxClipDuration);
        this.maxClipDuration = duration;
        this.minClipDuration = minClipDuration;
    }

    public void setIsNeedSlideBlock(boolean isNeedSlideBlock) {
        mPickBlock.setIsNeedSlideBlock(isNeedSlideBlock);
    }

    public void onMeasure(int width, int height, float scale) {
        if (null != mPickBlock) {
            mPickBlock.onMeasure(width, height, scale);
        }
    }

    public void onProcess(float contentLength) {
        // basis is milliseconds per pixel. 90000 ms over 300 px gives 300. A clip longer than
        // MAX_CLIP_DURATION gets a centred start: (90000 - 60025) / 2 = 14987 ms, which is about
        // 50 px. The 60025 ms selection then spans about 200 px.
        float basis = mOriginDuration / contentLength;
        long offsetTime = 0;
        if (mOriginDuration > MAX_CLIP_DURATION) {
            offsetTime = (mOriginDuration - MAX_CLIP_DURATION) / 2;
        }
        init(contentLength, basis);
        setPickBlockPosition(offsetTime / basis, mDuration / basis);
    }

    /**
     * The block spans 0 to length pixels. The minimum and maximum selection are converted from
     * milliseconds to pixels by dividing by basis.
     */
    public void init(float length, float basis) {
        mPickBlock.init(
                0,
                length,
                -1,
                -1,
                minClipDuration / basis,
                maxClipDuration / basis);
    }


    public void setPickBlockPosition(float start, float duration) {
        mPickBlock.setStates(start, duration,
                true, true);
    }

    public void draw(Canvas canvas) {
        if (null != mPickBlock) {
            mPickBlock.onDraw(canvas);
        }
    }

    /**
     * 处理手势滚动
     */
    private void slideBlockDueGesture(float offsetLength) {
        if (null == mPickBlock) {
            return;
        }
        mPickBlock.smoothSlide(offsetLength);
    }

    public int getContentLength() {
        return mContentLength;
    }

    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
    }

    /**
     * Pixels are scaled by the full duration over the content length and truncated to whole 100
     * ms. For example, 10.5 px at 90000 ms over 300 px gives 3150, which becomes 3100.
     */
    public int px2Duration(float px) {
        return (int) (px * (mOriginDuration * 1.0f / mContentLength)) / 100 * 100;
    }

    private float getBlockWidth() {
        return null == mPickBlock ? 0 : mPickBlock.handWidth;
    }

    public void setCallback(ClipCallbackListener listener) {
        mListener = listener;
    }

    public boolean onEvent(MotionEvent event) {
        return mPickBlock.onEvent(event);
    }

    public float getHandWidth() {
        return mPickBlock.handWidth;
    }

    public float getOffset() {
        return mPickBlock.getOffset();
    }

    public boolean getSmoothing() {
        return mPickBlock.smoothing;
    }

    /**
     * Receives gestures from MotionKits. When a gesture finishes, the stored down point is reset
     * to -1, so the next gesture does not reuse an old press position.
     */
    private class AudioEventCallback extends MotionEventCallback {

        private MotionState mState;

        @Override
        public boolean onFinish(MotionEvent event) {
            mDownY = -1;
            mDownX = -1;
            return super.onFinish(event);
        }

        @Override
        public void onTranslated(float deltaX, float deltaY) {
            mState = mDetector.getState();
            if (mState == MotionState.MOVE_L ||
                    mState == MotionState.MOVE_R) {
                // Only moves that the detector judges as left or right slide the block. The delta
                // is divided by 14 to slow it down, so a 70 px drag moves the block 5 px.
                float offsetLength = deltaX / 14;
                slideBlockDueGesture(offsetLength);
            }
        }

    }

    /**
     * Without a listener every event is ignored, because the scroll-area test needs it. The
     * detector sees all other events, and the down point is recorded on ACTION_DOWN. MotionKits
     * receives an event only when both the current point and the down point lie in the scroll
     * area, so a drag that began outside never slides the block.
     */
    public void dispatchEvent(MotionEvent event) {
        if (null == mListener) {
            return;
        }
        mDetector.handleMotion(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDownX = event.getX();
        }
        if (mListener.isInScrollArea(event.getX(), event.getY()) &&
                mListener.isInScrollArea(mDownX, mDownY)) {
            mMotionKits.handleMotionEvent(event, false);
        }
    }
}
