/*
 * Paints a dark filled rectangle behind the clip area of an audio seek bar. onMeasure must run
 * before draw, because draw uses the content width and height that onMeasure stores. The vertical
 * padding is the height divided by the scale value: a height of 110 with a scale of 11 gives a
 * padding of 10 and a content height of 90.
 */
package com.evvimex.zishuo.ui.video.clip.clip_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ClipBackgroundModule {

    private float mWidth;

    private float mHeight;

    private float mScale;

    private float mHandWidth;

    private Rect srcRect = new Rect();

    private RectF dstRect = new RectF();

    private Paint paint = new Paint();

    private Bitmap mDefaultBgBitmap;

    private float mContentWidth;
    private float mContentHeight;

    public ClipBackgroundModule(Context context, int resId) {
        mDefaultBgBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void onMeasure(float width, float height, float scale, float handWidth, int length) {
        mWidth = width;
        mHeight = height;
        mScale = scale;
        mHandWidth = handWidth;
        float vPadding = mHeight / mScale;
        mContentHeight = mHeight - 2 * vPadding;
        // The content width leaves room for one handle on each side plus the extra length. For
        // example, a width of 400, a hand width of 20 and a length of 60 give 300.
        mContentWidth = Math.round(mWidth - mHandWidth * 2 - length);
    }

    public void draw(Canvas canvas) {
        int saved = canvas.save();
        // The translation moves the origin to the content's top-left corner, past the left handle
        // and the top padding. restoreToCount undoes it, so later drawing on the same canvas is
        // not shifted.
        canvas.translate(mHandWidth, mHeight / mScale);
        float vPadding = mHeight / mScale;
        srcRect.set(0, 0, mDefaultBgBitmap.getWidth(), mDefaultBgBitmap.getHeight());
        dstRect.set(0, vPadding * 2, mContentWidth, mContentHeight - vPadding * 2);
        paint.setColor(0xff222531);
        canvas.drawRect(0, 0, mContentWidth, mContentHeight, paint);
        canvas.restoreToCount(saved);
    }

}
