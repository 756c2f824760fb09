/*
 * Draws each sticker's time range as a translucent block on a horizontal timeline and maps touch x
 * positions back to stickers. onMeasure turns the view size into a milliseconds-per-pixel ratio
 * and a vertical padding, so it must run before drawAll, onTouchEvent, isContain or hitTestHandle
 * give meaningful positions. Stickers live in one list whose order is the draw order. addSticker
 * and removeSticker also set or clear the selected sticker.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_control;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸时间轴模块，负责贴纸区块的绘制与触摸判断
 */
public class StickerClipModule {
    private Paint mBlockPaint;

    private float mContentWidth;
    private float mContentHeight;

    private float mWidth;
    private float mHeight;

    private float mDuration;

    private float mPaddingTop;

    //一像素对应几毫秒
    private float mRatio;

    //高度与上边距的比例
    private float mScale;

    private float mHandWidth;

    private List<PhotoInfo> mStickerList = new ArrayList<>();

    private PhotoInfo mSelectedSticker;

    public StickerClipModule(long duration) {
        mBlockPaint = new Paint();
        mBlockPaint.setColor(0xAFFF3A46);
        mBlockPaint.setAntiAlias(true);
        // setAlpha(127) after setColor replaces the color's own alpha byte, so blocks are drawn at
        // about half opacity.
        mBlockPaint.setAlpha(127);
        this.mDuration = duration;
    }

    /**
     * View的测量
     *
     * @param scale  测量系数，用于计算上下缩进大小
     */
    public void onMeasure(float width, float height, float scale, float handWidth,int selectorWidth) {
        this.mWidth = width;
        this.mHeight = height;
        this.mScale = scale;
        this.mHandWidth = handWidth;
        // Example: height 100 and scale 10 give 10 px of padding top and bottom and a content
        // height of 80. Width 1000, handWidth 20 and selectorWidth 10 give a content width of 950,
        // and a duration of 9500 ms makes mRatio 10 ms per pixel.
        this.mPaddingTop= mHeight /mScale;
        this.mContentHeight = this.mHeight -mPaddingTop*2;
        this.mContentWidth = Math.round(this.mWidth -mHandWidth*2 -selectorWidth);
        this.mRatio=mDuration/mContentWidth;
    }

    public void drawAll(Canvas canvas) {
        for (PhotoInfo sticker : mStickerList) {
            drawSticker(sticker, canvas);
        }
    }

    private void drawSticker(PhotoInfo item, Canvas canvas) {
        if (item == null)  return;
        int count = canvas.save();
        // Times are divided by mRatio and shifted by one handle width. With mRatio 10, a sticker
        // at 2000 ms lasting 1000 ms spans x 220 to 320.
        float start = item.getStart() / mRatio+mHandWidth;
        float end = (item.getStart() + item.getLength()) / mRatio+mHandWidth;
        canvas.drawRect(start, mPaddingTop+3, end, mContentHeight+10, mBlockPaint);
        canvas.restoreToCount(count);
    }

    public void addSticker(PhotoInfo sticker) {
        if (sticker == null)  return;
        // A sticker already in the list is not added twice, but it still becomes selected.
        if (!mStickerList.contains(sticker)) {
            mStickerList.add(sticker);
        }
        mSelectedSticker = sticker;
    }

    //添加全部贴纸
    public void addStickerList(List<PhotoInfo> list){

        mStickerList.addAll(list);
    }
    public void removeSticker(PhotoInfo sticker){
        mStickerList.remove(sticker);
        mSelectedSticker = null;
    }

    public PhotoInfo getSelectedSticker() {
        return mSelectedSticker;
    }

    public PhotoInfo onTouchEvent(float x) {
        final List<PhotoInfo> children = mStickerList;
        // Walks backwards so that where blocks overlap, the sticker added last (drawn on top)
        // wins.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (isContain(children.get(i), x)) {
                return children.get(i);
            }
        }
        return null;
    }

    /**
     * Whether x (view pixels) falls on one of the sticker's two grips: one handle width on each
     * side of its block.
     */
    public boolean hitTestHandle(PhotoInfo sticker, float x) {
        if (sticker == null) return false;
        float start = sticker.getStart() / mRatio;
        float end = (sticker.getStart() + sticker.getLength()) / mRatio + mHandWidth;
        return (x >= start && x <= start + mHandWidth) || (x >= end && x <= end + mHandWidth);
    }

    public boolean isContain(PhotoInfo sticker, float x) {
        // Converts x to time and widens the sticker's range by one handle width's worth on each
        // side, plus 50 pixels' worth after its end. With mRatio 10 and handWidth 20, a sticker at
        // 2000 ms lasting 1000 ms accepts times 1800 to 3700.
        float start = mDuration / mContentWidth * x;
        float touchsize = mHandWidth * (mDuration/mContentWidth);
        float realBegin = sticker.getStart() - touchsize;
        float realEnd = sticker.getStart() + sticker.getLength() + touchsize+mDuration / mContentWidth*50;
        return start >= realBegin && start <= realEnd;
    }
}
