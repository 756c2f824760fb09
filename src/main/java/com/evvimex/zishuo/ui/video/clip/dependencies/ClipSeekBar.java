/*
 * Seek bar for trimming video: it draws a row of thumbnail frames, a PickBlock selection and a
 * play progress indicator. initSeekBar must supply the timing values, thumbnail reader, config,
 * shared bitmap list and block before the first measure. That measure computes the layout once and
 * calls initConfigs. initConfigs sizes the thumbnails from the content height and the media aspect
 * ratio, sets up the block in pixel units through the config's time factor, and starts thumbnail
 * reading. Each frame arrives through onThumbRead and triggers a redraw, and a default bitmap
 * fills any slot not yet read.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.seek.SeekBarView;
import com.evvimex.zishuo.R;

import java.util.Vector;

public final class ClipSeekBar extends SeekBarView implements ThumbCallback {

    private final Logcat logcat = Logcat.obtain(this);

    private Paint paint = new Paint();

    private Rect srcRect = new Rect();

    private RectF dstRect = new RectF();

    /**
     * Thumbnails in display order. initSeekBar replaces this with the caller's list, so frames
     * added here land in that same list.
     */
    private Vector<Bitmap> thumbs = new Vector<>();

    private ThumbReader thumbReader;

    private ThumbConfig thumbConfig;

    private final Path boundPath = new Path();

    private PickBlock block;

    /**
     * start and duration give the first selection, and minClipDuration and maxClipDuration bound
     * it. All four are divided by the config's time factor to become pixels.
     */
    private long start;

    private long duration;

    private long minClipDuration;

    private long maxClipDuration;

    //视频框内容高度
    private float contentHeight;

    //缩放比例
    private float vPaddingScale = 11;

    private Bitmap mDefaultThumbBitmap;

    private ProgressIndicator indicator;

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public ClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        indicator = new ProgressIndicator(context);
        this.setScrollMode(true);
        this.lock();
        this.setFlingScroll(false);
        this.setOffsetLimit(0);
        this.setOriginOffset(0);

        mDefaultThumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.media_default_icon);
    }

    public void initSeekBar(long start,
                            long duration,
                            long minClipDuration,
                            long maxClipDuration,
                            ThumbReader thumbReader,
                            ThumbConfig thumbConfig,
                            Vector<Bitmap> thumbs,
                            PickBlock block) {
        this.start = start;
        this.duration = duration;
        this.minClipDuration = minClipDuration;
        this.maxClipDuration = maxClipDuration;
        this.thumbReader = thumbReader;
        this.thumbConfig = thumbConfig;
        this.thumbs = thumbs;
        this.block = block;
    }

    protected void initConfigs() {
        float duration;
        MetaData localMediaInfo = thumbConfig.getMetaData();
        // Each thumbnail is as tall as the content, and its width comes from the media ratio. The
        // time per thumbnail is the media duration divided by how many thumbnails fit: 300 px of
        // length with 60 px thumbnails fits 5, so 10000 of duration gives 2000 each.
        float thumbWidth = contentHeight * localMediaInfo.ratio;
        float length = getMeasuredWidth() - block.handWidth * 2 - ViewKits.dp2px(getContext(), 20);
        duration = localMediaInfo.duration / (length / thumbWidth);
        thumbConfig.update(duration, thumbWidth, contentHeight, 0);

        setLength(Math.round(length));
        float basis = thumbConfig.getTimeFactor();

        block.init(
                getOrigin(),
                length,
                -1,
                this.duration / basis,
                minClipDuration / basis,
                maxClipDuration / basis);
        block.setStates(start / basis, this.duration / basis,
                true, true);
        // Frames are read only when the config is valid and the list is empty, so a list filled
        // earlier is reused. The read is posted 500 ms later with the arguments 50, the media
        // duration and the config's interval.
        if (thumbConfig.valid() && thumbs.isEmpty()) {
            this.thumbs.ensureCapacity(thumbConfig.getCount());
            this.thumbReader.prepare(this);
            postDelayed(() -> {
                ClipSeekBar.this.thumbReader.readFrames(50, localMediaInfo.duration, ClipSeekBar.this.thumbConfig.getInterval());
            }, 500);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isInEditMode() && null != block) {
            if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
                // Layout runs once, on the first pass whose height is between 0 and 500, with
                // contentHeight serving as the done flag. The padding is height / 11, so a height
                // of 110 gives a padding of 10 and a content height of 90.
                if (contentHeight == 0) {
                    float padding = getMeasuredHeight() / vPaddingScale;
                    contentHeight = getMeasuredHeight() - 2 * padding;
                    block.onMeasure(getMeasuredWidth(), getMeasuredHeight(), padding);
                    indicator.onMeasure(getMeasuredWidth(), getMeasuredHeight());
                    boundPath.reset();
                    boundPath.moveTo(block.handWidth, 0);
                    boundPath.addRoundRect(new RectF(0, 0, getContentLength(), contentHeight), 5, 5, Path.Direction.CW);
                    initConfigs();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInEditMode()) {
            if (null != block) {
                if (!isSeeking() && block.onEvent(event)) {
                    lock();
                } else {
                    super.onTouchEvent(event);
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        // Until initSeekBar supplies a config, only SeekBarView's own drawing appears.
        if (thumbConfig != null) {
            // The content length is split evenly among the slots. Each slot is shifted by the
            // scroll offset and origin and rounded to a whole pixel.
            float width = getContentLength() / thumbConfig.getCount();
            int save = canvas.save();
            canvas.translate(block.handWidth, getMeasuredHeight() / vPaddingScale);
            for (int index = 0; index < thumbConfig.getCount(); index++) {
                Bitmap bitmap;
                if (index < thumbs.size()) {
                    bitmap = thumbs.get(index);
                } else {
                    bitmap = mDefaultThumbBitmap;
                }
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(0, 0, width, contentHeight);
                // The last slot is stretched to end exactly at the content length, so rounding
                // leaves no gap at the right edge.
                if (index == thumbConfig.getCount() - 1) {//最后一帧
                    dstRect.left = Math.round(index * width + getOffset() + getOrigin());
                    dstRect.right = getContentLength();
                } else {
                    dstRect.offsetTo(Math.round(index * width + getOffset() + getOrigin()), 0);

                }
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }
            canvas.restoreToCount(save);
            // The block and indicator are drawn after the restore, in view coordinates. The block
            // applies its own vertical shift, and the indicator shifts by the handle width.
            block.onDraw(canvas);
            indicator.draw(canvas, block.handWidth);
        }
    }

    /**
     * Progress is start divided by end, so start 2500 and end 10000 place the bar a quarter of the
     * way along. postInvalidate allows calls from threads other than the UI thread.
     */
    public void updatePlayProgress(boolean playing, int start, int end) {
        indicator.setPlaying(playing);
        indicator.updateProgress((start * 1.0f) / end);
        postInvalidate();
    }

    /**
     * Only changes whether the bar shows; it requests no redraw.
     */
    public void modifyIndicatorVisible(boolean playing) {
        indicator.setPlaying(playing);
    }

    @Override
    public void onThumbRead(Bitmap bitmap) {
        // Frames are appended in arrival order, so the slots fill from left to right.
        thumbs.add(bitmap);
        invalidate();
    }

    public float getRightBlockLeft() {
        return block.handRightDst.left;
    }

    public float getLeftBlockRight() {
        return block.handLeftDst.right;
    }

    public float getBlockWidth() {
        return block.length;
    }
}
