/*
 * Draws the selection frame of a clip seek bar and moves its handles. Each frame it draws dimmed
 * masks outside the selection, white strips along the top and bottom, and the left and right
 * handle bitmaps. All positions come from the inherited origin, originOffset, offset and length
 * values. initViewParams must run before the first onDraw, because it decodes the handle bitmaps
 * and sets mBlockRect and the bar size. onEvent records which handle a down touch picked, and
 * scrollBlockByGesture later applies a drag distance to that handle.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.video.clip.dependencies.SliderBlock;

public class ZsPickBlock extends SliderBlock<Void> {
    //选中音频/视频 矩形框
    private Bitmap mLeftHandBlock;
    /**
     * Both handle bitmaps are decoded at the same size, so mBlockRect, which is measured from the
     * left one, serves as the source rect and handle width for both.
     */
    private Bitmap mRightHandBlock;

    private Paint mPaint;
    private int mSeekBarHeight;
    private int mSeekBarWidth;
    /**
     * Share of the bar height left between the two border strips; for example 0.8 on a 100 px bar
     * leaves a 10 px strip at the top and at the bottom.
     */
    private float mHeightRatio;

    private Rect mBlockRect = new Rect();
    // 画布坐标系
    private float mLeftMaskLeft, mLeftMaskRight;//左右两侧空白块的区域
    /**
     * The right mask runs from the outer edge of the right handle to the bar width minus one
     * handle width.
     */
    private float mRightMaskLeft, mRightMaskRight;

    private RectF mTopBorder = new RectF();
    private RectF mBottomBorder = new RectF();
    private float mBorderLeft;
    private float mBorderRight;
    private float mTopBorderBottom;
    private float mBottomBorderTop;

    private RectF mLeftBlockRectF = new RectF();
    private RectF mRightBlockRectF = new RectF();

    // 2: left handle, 4: right handle
    private int mCurrMode = 2;
    /**
     * Set true by every touch event and false once a gesture distance has been applied.
     */
    public boolean mIsScrollBlock;

    /**
     * The paint is shared with the caller, and onDraw overwrites its color and style on every
     * frame.
     */
    ZsPickBlock(Context context, String id, Paint paint, SliderBlockListener listener) {
        super(context, id, listener);
        mPaint = paint;
        isActive = true;
        lockActions(false, true, false);
    }

    public void initViewParams(int width, int height, float heightRatio) {
        mSeekBarWidth = width;
        mSeekBarHeight = height;
        mHeightRatio = heightRatio;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This full decode is used only to read the image's aspect ratio and is recycled right
        // after.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_clip_block_left);
        // Keeps the aspect ratio at the bar height; a 20x60 image on a 90 px bar gives a width of
        // 30.
        int blockWidth = (int) ((bitmap.getWidth() * 1.f / bitmap.getHeight()) * height);
        bitmap.recycle();
        mLeftHandBlock = BitmapKits.smartDecodeResource(context.getResources(), R.mipmap.icon_clip_block_left, blockWidth, height, false, false, true, 0, 0, false);
        mRightHandBlock = BitmapKits.smartDecodeResource(context.getResources(), R.mipmap.icon_clip_block_right, blockWidth, height, false, false, true, 0, 0, false);
        // Every later width and offset calculation depends on this rect, so it must be set before
        // drawing.
        mBlockRect.set(0, 0, mLeftHandBlock.getWidth(), mLeftHandBlock.getHeight());
    }


    public float getBlockWidth() {
        return mBlockRect.width();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制 选中的 空白部分偏移量
        mLeftMaskLeft = mBlockRect.width();
        // The left mask ends where the left handle begins.
        mLeftMaskRight = origin + originOffset + offset;
        // Skips the left handle, the selected length and the right handle; with 100, length 200
        // and handle 30 this gives 360.
        mRightMaskLeft = mLeftMaskRight + length + mBlockRect.width() * 2;
        mRightMaskRight = mSeekBarWidth - mBlockRect.width();

        // The borders start and end at the middle of each handle, so the handles, drawn
        // afterwards, cover the strip ends.
        mBorderLeft = mLeftMaskRight + mBlockRect.width()  / 2;
        mBorderRight = mRightMaskLeft - mBlockRect.width() / 2;
        // With a ratio of 0.8 and a height of 100 this gives 10, and the bottom strip then starts
        // at 90.
        mTopBorderBottom = (1 - mHeightRatio) / 2f * mSeekBarHeight;
        mBottomBorderTop = mSeekBarHeight - mTopBorderBottom;

        //绘制 半透明 空白区域
        mPaint.setColor(0xAF000000);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(mLeftMaskLeft, 0, mLeftMaskRight, mSeekBarHeight, mPaint);
        canvas.drawRect(mRightMaskLeft, 0, mRightMaskRight, mSeekBarHeight, mPaint);

        // 白色边框
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mTopBorder.set(mBorderLeft, 0, mBorderRight, mTopBorderBottom);
        mBottomBorder.set(mBorderLeft, mBottomBorderTop, mBorderRight, mSeekBarHeight);
        canvas.drawRect(mTopBorder, mPaint);
        canvas.drawRect(mBottomBorder, mPaint);

        //绘制 块 矩形框
        if (isActive && !actionLock[0]) {
            mLeftBlockRectF.set(mLeftMaskRight, 0, mLeftMaskRight + mBlockRect.width(), mSeekBarHeight);
            canvas.drawBitmap(mLeftHandBlock, mBlockRect, mLeftBlockRectF, mPaint);
        }
        if (isActive && !actionLock[2]) {
            mRightBlockRectF.set(mRightMaskLeft - mBlockRect.width(), 0, mRightMaskLeft, mSeekBarHeight);
            canvas.drawBitmap(mRightHandBlock, mBlockRect, mRightBlockRectF, mPaint);
        }
    }

    @Override
    public boolean onEvent(MotionEvent event) {
        mIsScrollBlock = true;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only modes 2 and 4 are stored, so a touch that picks anything else keeps the
            // previously chosen handle.
            final int operateMode = pickMode(event);
            if (operateMode == 2 || operateMode == 4) {
                lastMode = operateMode;
                mCurrMode = operateMode;
            }
        }

        return super.onEvent(event);
    }

    public void scrollBlockByGesture(float distance) {
        mIsScrollBlock = false;
        // The left handle moves when currentMode is not 4 and either stored mode is 2, and the
        // right handle is the mirror case; refresh runs after either branch.
        if (currentMode != 4 && (lastMode == 2 || mCurrMode == 2)) {
            leftDelta(distance);
        } else if (currentMode != 2 && (lastMode == 4 || mCurrMode == 4)) {
            rightDelta(distance);
        }
        refresh(16, mCurrMode);
    }

}
