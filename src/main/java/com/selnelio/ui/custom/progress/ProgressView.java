/*
 * Draws a progress value either as a ring inside a square or as a horizontal bar, and onDraw
 * paints both modes from the public fields. Setters store a value and request a redraw. setCircled
 * also requests layout, because onMeasure squares the view and computes the ring bounds only in
 * ring mode. Smoothing runs a ValueAnimator that has no listeners: while it runs, onDraw reads its
 * animated value and invalidates itself, so the animation only moves forward as the view keeps
 * redrawing. One shared Paint is reconfigured for every shape, so each drawing step sets its own
 * style and colour.
 */
package com.selnelio.ui.custom.progress;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;

import com.selnelio.ui.custom.PanelView;

import unnamed.TextMetricsUtils;
import unnamed.ViewUtils;

/**
 * 用于显示进度的控件，支持圆形和条形
 */
public class ProgressView extends PanelView {

    /**
     * Fraction from 0 to 1. A ring sweeps 360 times this value, and a bar fills this share of the
     * width.
     */
    public float progress;
    /**
     * Secondary fraction, drawn only in bar mode and underneath the primary bar, in barColor.
     */
    public float secondProgress;
    public boolean circled;
    /**
     * When this is null, onDraw builds the label from progress and percentSuffix.
     */
    public String percentText;
    public String percentSuffix = "%";
    public boolean textEnabled = true;
    public int textSize = 20;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.TRANSPARENT;
    public boolean textBold;
    public int progressColor = Color.WHITE;
    public int trackColor = 0x55ffffff;
    public int barColor = Color.BLUE;
    public Paint paint = new Paint();
    /**
     * Ring rectangle. Only onMeasure sets it, in ring mode, and only the ring drawing reads it.
     */
    public RectF bounds = new RectF();
    public int strokeWidth = 10;
    public boolean filled;
    public boolean smoothed = true;
    /**
     * Holds only the interpolated value from the old to the new progress; onDraw polls it while it
     * runs.
     */
    public ValueAnimator progressAnimator;
    public ValueAnimator scaleAnimator;
    public ValueAnimator alphaAnimator;
    public AnimatorSet animatorSet;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These dp-based sizes replace the field defaults above.
        this.textSize = ViewUtils.dpToPx(context, 13);
        this.strokeWidth = ViewUtils.dpToPx(context, 2);

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 是否为圆形显示
     *
     * @param circled 圆形or条形
     */
    public void setCircled(boolean circled) {
        this.circled = circled;
        // Layout is needed because onMeasure squares the view and recomputes bounds only in ring
        // mode.
        requestLayout();
        invalidate();
    }

    public void setColors(@ColorInt int textColor, @ColorInt int backgroundColor, @ColorInt int trackColor, @ColorInt int progressColor, @ColorInt int barColor) {
        // Color.TRANSPARENT means keep the current colour, so this method cannot make any colour
        // fully transparent. For example, passing TRANSPARENT as trackColor leaves the 0x55ffffff
        // default in place.
        if (Color.TRANSPARENT != textColor) {
            this.textColor = textColor;
        }
        if (Color.TRANSPARENT != backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
        if (Color.TRANSPARENT != progressColor) {
            this.progressColor = progressColor;
        }
        if (Color.TRANSPARENT != barColor) {
            this.barColor = barColor;
        }
        if (Color.TRANSPARENT != trackColor) {
            this.trackColor = trackColor;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidate();
    }

    public void setPercentSuffix(String suffix) {
        this.percentSuffix = suffix;
        invalidate();
    }

    public void setPercentText(String text) {
        this.percentText = text;
        invalidate();
    }

    public void setPercentTextAnim(String text) {
        this.percentText = text;
        // A new set starts on each call. While it runs, onDraw scales the label from 0.5 to 1.2
        // around the view centre for 250 ms.
        animatorSet = new AnimatorSet();

        scaleAnimator = ValueAnimator.ofFloat(0.5f, 1.2f);
        scaleAnimator.setDuration(250);
        alphaAnimator = ValueAnimator.ofFloat(1, 1);
        alphaAnimator.setDuration(100);

        animatorSet.play(scaleAnimator).with(alphaAnimator);
        animatorSet.start();
        invalidate();

    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // Ending a running animator makes isRunning false, so onDraw switches to the stored
        // progress.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
            this.progressAnimator.end();
        }
        // Only increases are applied; a lower or equal value is ignored, so setProgressInstant is
        // the way to move backwards. Example: from 0.4, setProgress(0.7) animates from 0.4 to 0.7
        // over 200 ms, while setProgress(0.3) changes nothing.
        if (progress > this.progress) {
            if (smoothed) {
                this.progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
                progressAnimator.setDuration(200);
                progressAnimator.start();
            }
            // The target is stored at once, so the label already shows the new value while the arc
            // or bar is still animating.
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgressInstant(@FloatRange(from = 0.0, to = 1.0) float progress) {
        this.progress = progress;
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
            this.progressAnimator.end();
        }
        postInvalidate();
    }

    public void setSecond(@FloatRange(from = 0.0, to = 1.0) float secondProgress) {
        this.secondProgress = secondProgress;
        postInvalidate();
    }

    public void setSmoothed(boolean smoothed) {
        this.smoothed = smoothed;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setTextEnable(boolean enable) {
        this.textEnabled = enable;
        invalidate();
    }

    public void setTextSize(int size) {
        // Sizes of 1 or less are ignored and the previous size is kept.
        if (1 < size) this.textSize = size;

        invalidate();
    }

    public void setTextStyle(boolean textBold) {
        this.textBold = textBold;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circled) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(textBold);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(trackColor);
            // The full track circle is drawn first so the progress arc is painted over it.
            canvas.drawArc(bounds, 0, 360, false, paint);

            paint.setColor(progressColor);
            paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);

            // While the animator runs, the animated fraction sets the sweep and invalidate
            // schedules the next frame. The start angle of 270 degrees puts the arc's origin at
            // the top, and it sweeps clockwise.
            if (smoothed && null != progressAnimator && progressAnimator.isRunning()) {
                canvas.drawArc(bounds, 270, 360 * (Float) progressAnimator.getAnimatedValue(), filled, paint);
                this.invalidate();
            } else {
                canvas.drawArc(bounds, 270, 360 * progress, filled, paint);
            }

            if (textEnabled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                paint.setTextSize(textSize);

                String showText = percentText;
                if (null == showText) {
                    // Truncates rather than rounds: progress 0.456 gives 45 followed by the
                    // suffix, such as "45%".
                    showText = (int) (progress * 100) + percentSuffix;
                }

                // The canvas is saved so that restoreToCount undoes the scale below and later
                // draws are unaffected.
                int count = canvas.save();

                if (null != animatorSet && animatorSet.isRunning()) {
                    canvas.scale((Float) scaleAnimator.getAnimatedValue(), (Float) scaleAnimator.getAnimatedValue(), getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                    paint.setAlpha((int) (255 * ((Float) alphaAnimator.getAnimatedValue())));
                    this.invalidate();
                }

                float oy = TextMetricsUtils.getTextCenterOffset(paint);
                canvas.drawText(showText, getMeasuredWidth() / 2, getMeasuredHeight() / 2 + oy, paint);
                // Alpha is reset because the shared paint would otherwise keep the faded value for
                // the next draw.
                paint.setAlpha(255);

                canvas.restoreToCount(count);
            }
        } else {
            paint.setStyle(Paint.Style.FILL);
            // Bar mode fills the whole canvas, then draws secondProgress and then progress, each
            // as a rectangle from the left edge. For example, progress 0.3 on a 300 px wide view
            // covers 90 px.
            canvas.drawColor(backgroundColor);
            paint.setColor(barColor);
            canvas.drawRect(0, 0, secondProgress * getMeasuredWidth(), getMeasuredHeight(), paint);

            paint.setColor(progressColor);

            if (smoothed && null != progressAnimator && progressAnimator.isRunning()) {
                canvas.drawRect(0, 0, (Float) progressAnimator.getAnimatedValue() * getMeasuredWidth(), getMeasuredHeight(), paint);
                ProgressView.this.invalidate();
            } else {
                canvas.drawRect(0, 0, progress * getMeasuredWidth(), getMeasuredHeight(), paint);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (circled) {
            // Ring mode forces an exact square of the smaller dimension. The bounds are inset by
            // half the stroke width (integer division) so the stroke stays inside. Example: 200 by
            // 120 with stroke 6 gives a 120 square and bounds from 3,3 to 117,117.
            int size = Math.min(height, width);
            int sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            bounds.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
            super.onMeasure(sizeSpec, sizeSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
