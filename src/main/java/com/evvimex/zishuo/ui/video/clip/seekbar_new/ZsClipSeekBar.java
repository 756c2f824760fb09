/*
 * Draws a strip of video thumbnails, with the default icon filling whatever width they leave, and
 * draws a ZsPickBlock on top. prepare must be called before the first measure, because onMeasure
 * sizes the pick block. onMeasure fixes the strip size once; onDraw crops and stretches the stored
 * bitmaps into it, then restores the canvas and lets the pick block draw.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnelio.ui.custom.seek.SeekBarView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.ui.video.clip.dependencies.SliderBlock;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbCallback;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbConfig;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbReader;

import java.util.Vector;

/**
 * SeekBar
 */
public class ZsClipSeekBar extends SeekBarView implements ThumbCallback, SliderBlock.SliderBlockListener {

    private ThumbReader mThumbReader;
    private ThumbConfig mThumbConfig;
    private ZsPickBlock mPickBlock;
    private Bitmap mDefaultThumb;
    /**
     * Drawn left to right, each given the first thumbnail's width.
     */
    private Vector<Bitmap> mThumbs = new Vector<>();

    private int mThumbRectW;
    private int mThumbRectH;
    /**
     * The thumbnail strip takes 16/18 of the height, and the rest is split above and below: height
     * 180 gives 160 and 10.
     */
    private final float mHeightRatio = (float) 16 / 18;

    private int mHorizontalPadding;
    private int mVerticalPadding;

    /**
     * Widths of the placeholder and the first thumbnail, cached once they are positive.
     */
    private int mDefaultWidth;
    private int mRealWidth;

    private long mTotalDuration;
    private int mTotalRealWidth;
    private int mTotalDefaultWidth;

    private Paint mPaint = new Paint();
    private Rect mSrcRect = new Rect();
    private RectF mDstRectF = new RectF();

    public ZsClipSeekBar(Context context) {
        this(context, null);
    }

    public ZsClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        setScrollMode(true);
        lock();
        setFlingScroll(false);
        setOffsetLimit(0);
        setOriginOffset(0);

        mDefaultThumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.media_default_icon);
    }

    public void prepare(MetaData metaData, long duration) {
        // 初始化缩略图工具类
        mThumbConfig = new ThumbConfig(metaData);
        mThumbReader = new ThumbReader();
        mThumbReader.setConfig(mThumbConfig);

        // 初始化拖拽
        mPickBlock = new ZsPickBlock(getContext(), "", mPaint, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBlockSlide(int action, int mode, float offset, float length, float percent, int limit) {
        // 滑动后回调
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isInEditMode()) {
            return;
        }

        // mVerticalPadding of 0 marks the sizes as not yet computed; the strip width drops one
        // block width per side, so 1000 with a 40 block gives 920.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0 && mVerticalPadding == 0) {
            mPickBlock.initViewParams(getMeasuredWidth(), getMeasuredHeight(), mHeightRatio);

            mThumbRectH = (int) (getMeasuredHeight() * mHeightRatio);
            mHorizontalPadding = (int) mPickBlock.getBlockWidth();
            mVerticalPadding = (getMeasuredHeight() - mThumbRectH) / 2;

            mThumbRectW = getMeasuredWidth() - mHorizontalPadding * 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        // Nothing, pick block included, is drawn until the strip size and placeholder exist.
        if (prepareDrawParams()) {
            return;
        }

        // 渲染画面， 先绘图后拖拽
        final int countSaved = canvas.save();
        canvas.translate(mHorizontalPadding, mVerticalPadding);

        for (int i = 0, size = mThumbs.size(); i < size; i++) {
            if (i == 0) {
                // The source rect is set only once, so every thumbnail is cropped to the first
                // one's width.
                mSrcRect.set(0, 0, mRealWidth, mThumbRectH);
            }
            mDstRectF.set(i * mRealWidth, 0, (i + 1) * mRealWidth, mThumbRectH);
            canvas.drawBitmap(mThumbs.get(i), mSrcRect, mDstRectF, mPaint);
        }

        // Placeholders share the remaining width equally, each cropped around its centre.
        // Remaining 920 with a 100-wide icon gives 10 copies of 92, cropped from 4 to 96.
        int defaultCount = (int) Math.ceil(mTotalDefaultWidth * 1.0f / mDefaultWidth);
        int defaultNReal = defaultCount > 0 ? mTotalDefaultWidth / defaultCount : 0;
        for (int i = 0; i < defaultCount; i++) {
            if (i == 0) {
                mSrcRect.set((mDefaultWidth - defaultNReal) / 2, 0, (mDefaultWidth - defaultNReal) / 2 + defaultNReal, mThumbRectH);
            }
            mDstRectF.set(mTotalRealWidth + i * defaultNReal, 0, mTotalRealWidth + (i + 1) * defaultNReal, mThumbRectH);
            canvas.drawBitmap(mDefaultThumb, mSrcRect, mDstRectF, mPaint);
        }

        // Restored first so the pick block draws in view coordinates, outside the padding shift.
        canvas.restoreToCount(countSaved);

        // 拖拽部分
        mPickBlock.onDraw(canvas);
    }

    /**
     * 返回 true 表示参数不足, 不能绘制
     */
    private boolean prepareDrawParams() {
        if (null == mDefaultThumb || mThumbRectW <= 0 || mThumbRectH <= 0) {
            return true;
        }

        if (mDefaultWidth <= 0) {
            mDefaultWidth = mDefaultThumb.getWidth();
        }

        if (mRealWidth <= 0 && mThumbs.size() != 0) {
            mRealWidth = mThumbs.get(0).getWidth();
        }

        mTotalRealWidth = mThumbs.size() * mRealWidth;
        // The width left for placeholders, 0 when the thumbnails already fill the strip.
        mTotalDefaultWidth = Math.max(0, mThumbRectW - mTotalRealWidth);
        return false;
    }

    @Override
    public void onThumbRead(Bitmap bitmap) {

    }
}
