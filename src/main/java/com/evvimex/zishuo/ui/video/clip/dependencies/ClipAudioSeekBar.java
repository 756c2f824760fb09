/*
 * Seek bar for trimming audio: it draws a dark background with a PickBlock selection over it and
 * routes touches either to the block or to SeekBarView. setParamsFromAudio must run before
 * measuring, drawing or any method that reaches mBlock, because it creates the block. Layout is
 * computed once, on the first measure pass whose height is between 0 and 500 px. That pass fixes
 * the content length, the block bounds and the background size together.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.custom.seek.SeekBarView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.video.clip.clip_view.ClipBackgroundModule;
import com.evvimex.zishuo.ui.video.clip.clip_view.ClipCallbackListener;
import com.evvimex.zishuo.ui.video.clip.clip_view.PickBlockWrapModule;

public class ClipAudioSeekBar extends SeekBarView {

    private ClipBackgroundModule mClipBg;

    private float contentHeight;

    private float vPaddingScale = 11;

    private PickBlockWrapModule mBlock;

    public ClipAudioSeekBar(Context context) {
        this(context, null);
    }

    public void setIsNeedSlideBlock(boolean needSlideBlock) {
        mBlock.setIsNeedSlideBlock(needSlideBlock);
    }

    public ClipAudioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets SeekBarView up as a locked scroll bar with no fling, a zero offset limit and a zero
     * origin offset.
     */
    private void init(Context context) {
        setScrollMode(true);
        lock();
        setFlingScroll(false);
        setOffsetLimit(0);
        setOriginOffset(0);
        mClipBg = new ClipBackgroundModule(context, R.mipmap.icon_clip_audio_default);
    }

    public void setParamsFromAudio(long duration) {
        mBlock = new PickBlockWrapModule(this, duration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isInEditMode() && null != mBlock) {
            // contentHeight doubles as a done flag: once it is set, later measure passes keep the
            // first layout.
            if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
                if (contentHeight == 0) {
                    float vPadding = getMeasuredHeight() / vPaddingScale;
                    mBlock.onMeasure(getMeasuredWidth(), getMeasuredHeight(), vPadding);
                    int paddingLeft = ViewKits.dp2px(getContext(), 20);
                    // The content length leaves out both handles and 20 dp. For example, a width
                    // of 400 px with handles of 30 px and 20 dp equal to 40 px gives 300.
                    float contentLength = getMeasuredWidth() - mBlock.getHandWidth() * 2 - paddingLeft;
                    setLength(Math.round(contentLength));
                    mBlock.setContentLength(Math.round(contentLength));
                    mBlock.onProcess(contentLength);
                    contentHeight = getMeasuredHeight() - 2 * vPadding;

                    // The background receives the scale value itself, not the padding, because it
                    // divides the height by that value to get the same padding.
                    mClipBg.onMeasure(getMeasuredWidth(), getMeasuredHeight(), vPaddingScale, mBlock.getHandWidth(), ViewKits.dp2px(getContext(), 20));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mClipBg.draw(canvas);
        mBlock.draw(canvas);
    }

    public void dispatchEvent(MotionEvent event) {
        mBlock.dispatchEvent(event);
    }

    public void setCallback(ClipCallbackListener listener) {
        mBlock.setCallback(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInEditMode()) {
            if (null != mBlock) {
                // When the bar is not seeking and the block consumes the touch, the bar is locked
                // again. Otherwise SeekBarView handles the touch. The method always returns true
                // so the view keeps receiving the gesture, and in edit mode it does nothing.
                if (!isSeeking() && mBlock.onEvent(event)) {
                    lock();
                } else {
                    super.onTouchEvent(event);
                }
            }
            invalidate();
        }
        return true;
    }

    public int px2Duration(float px) {
        return mBlock.px2Duration(px);
    }

    public float getHandLength() {
        return mBlock.getHandWidth();
    }

    public boolean getSmoothing() {
        return mBlock.getSmoothing();
    }
}
