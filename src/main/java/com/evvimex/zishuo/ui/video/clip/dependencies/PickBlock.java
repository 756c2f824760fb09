/*
 * Selection block drawn over a clip strip: a rectangle between a left and a right handle bitmap,
 * with dimmed areas outside it and white bars along its top and bottom. prepareDraw loads the
 * handles and their natural size, and onMeasure must follow it to scale the handles to the content
 * height. A press picks the active handle through the mode fields, and smoothSlide then moves that
 * handle by a gesture delta. Drawing uses SliderBlock's origin, offset and length, shifted down by
 * the vertical padding.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.R;

public final class PickBlock extends SliderBlock<Void> {

    private Bitmap handLeftNormal;
    private Bitmap handRightNormal;

    public boolean smoothing;

    /**
     * onEvent sets this only to 2 or 4. smoothSlide treats 2 as the left handle and 4 as the
     * right.
     */
    private int mode = 2;

    private boolean pressed;

    private float vHeight;

    //缩放比例
    private float vPaddingScale;


    /**
     * 是否需要滑动块
     */
    private boolean mIsNeedSlideBlock = true;

    public PickBlock(Context context, String id, SliderBlockListener listener) {
        super(context, id, listener);
        this.isActive = true;
        lockActions(false, true, false);
    }

    @Override
    public void prepareDraw() {
        handLeftNormal = BitmapKits.decodeResource(context.getResources(), R.mipmap.icon_clip_block_left, 50);
        handRightNormal = BitmapKits.decodeResource(context.getResources(), R.mipmap.icon_clip_block_right, 50);

        handWidth = handLeftNormal.getWidth();
        handHeight = handLeftNormal.getHeight();
    }

    public void onMeasure(int width, int height, float scale) {
        super.onMeasure(width, height);
        vPaddingScale = scale;
        // The content height is the height less the padding on both sides: a height of 110 with a
        // scale of 11 gives 90. Both handle sides scale by the same ratio, so the handles fill
        // that height and keep their aspect.
        vHeight = height - (float) height / vPaddingScale * 2;
        float ratio = vHeight / handHeight;

        handWidth *= ratio;
        handHeight *= ratio;
        handLeftDst.set(0, 0, handWidth, handHeight);
        handRightDst.set(handLeftDst);
    }

    public void smoothSlide(float speed) {
        // The left handle moves when mode or lastMode is 2 and currentMode is not 4. Otherwise the
        // right handle moves when mode or lastMode is 4 and currentMode is not 2. In any other
        // case neither handle moves, but smoothing is still set and refresh still runs.
        if (2 != mode && 2 != lastMode || 4 == currentMode) {
            if ((4 == mode || 4 == lastMode) && 2 != currentMode) {
                rightDelta(speed);
            }
        } else {
            leftDelta(speed);
        }

        smoothing = true;
        refresh(16, mode);
    }

    @Override
    public boolean onEvent(MotionEvent event) {
        // smoothing stays true only between a gesture slide and the next direct touch.
        smoothing = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int pick = pickMode(event);
            // Presses that miss both handles keep the previous handle choice.
            if (2 == pick || 4 == pick) {
                lastMode =pick;
                this.mode = pick;
            }
            pressed = true;
        } else if (MotionEvent.ACTION_UP == event.getActionMasked() || MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
            pressed = false;
        }
        return super.onEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(0, height / vPaddingScale);
        //矩形选框
        float slideBlockCenter = origin + originOffset + offset;
        slideBlockDst.set(slideBlockCenter, 0, slideBlockCenter + length, vHeight);

        //选框外遮罩
        if (mIsNeedSlideBlock) {
            // A black mask with alpha 0xAF covers the strip left of the selection and the strip
            // right of it. The right strip starts past the selection and two handle widths and
            // ends at handWidth + originDuration. Both strips are inset 5 px from the top and
            // bottom.
            slideBlockPaint.setColor(0xAF000000);
            slideBlockPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(
                    handWidth,
                    5,
                    slideBlockDst.left + 5,
                    vHeight - 5,
                    slideBlockPaint);
            canvas.drawRect(
                    slideBlockDst.right + 2 * handWidth - 5,
                    5,
                    handWidth + originDuration + 5,
                    vHeight - 5,
                    slideBlockPaint);
        }

        if (isActive) {
            if (!actionLock[0]) {//左手柄
                // The left handle starts at the selection's left edge. The right handle starts one
                // handle width past the selection's right edge.
                handLeftDst.offsetTo(slideBlockDst.left, 0);
                canvas.drawBitmap(handLeftNormal, handLeftSrc, handLeftDst, handLeftPaint);
            }
            if (!actionLock[2]) {//右手柄
                handRightDst.offsetTo(slideBlockDst.right + handWidth, 0);
                canvas.drawBitmap(handRightNormal, handRightSrc, handRightDst, handRightPaint);
            }
        }

        slideBlockPaint.setStyle(Paint.Style.FILL);
        slideBlockPaint.setColor(0xFFFFFFFF);

        // The white bars are 5 px tall and reach a third of a handle width into each handle, so
        // they join the handle bitmaps.
        canvas.drawRect(
                handLeftDst.right - handWidth / 3f,
                0,
                handRightDst.left + handWidth / 3f,
                5,
                slideBlockPaint);

        canvas.drawRect(
                handLeftDst.right - handWidth / 3f,
                vHeight - 5,
                handRightDst.left + handWidth / 3f,
                vHeight,
                slideBlockPaint);

        canvas.restoreToCount(save);

    }

    public void setIsNeedSlideBlock(boolean needSlideBlock) {
        mIsNeedSlideBlock = needSlideBlock;
    }
}
