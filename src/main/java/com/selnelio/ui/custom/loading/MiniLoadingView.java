/*
 * Draws a spinner of two mirrored arcs whose sweep grows and shrinks while the figure rotates,
 * scaled in and out by scaleAnim. start(), pause(), reset() and close() set the started and opened
 * flags and replace scaleAnim. onDraw reads these each frame and advances sweep and rotation only
 * while started. It calls invalidate() again while started or while scaleAnim runs.
 */
package com.selnelio.ui.custom.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.tools.ViewKits;

/**
 * 描述: 提供一种方式用于用户拍摄和录制过程中的等待和缓冲状态提示
 */
public class MiniLoadingView extends View {

    private final Paint mPaint = new Paint();

    private RectF bounds = new RectF();

    private boolean increase = true;
    /**
     * Sweep of each arc in degrees, moved 3.6 per frame in the direction given by increase.
     */
    private float degree = 3.6f;
    private final static float DEGREE_STEP = 3.6f;
    private float rotation;
    private boolean started;

    private float scale = 0f;
    private ValueAnimator scaleAnim;
    /**
     * True after start() or reset() until close(); while true, start() skips the grow-in.
     */
    private boolean opened;

    public MiniLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(ViewKits.dp2px(getContext(), 5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        scaleAnim = ValueAnimator.ofFloat(0, 1);
        scaleAnim.setDuration(500);
    }

    public MiniLoadingView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (started) {
            if (increase) {
                // From 3.6 the sweep climbs to 169.2, turns, and falls to 10.8 before rising
                // again.
                if (degree + DEGREE_STEP <= 170f) {
                    degree += DEGREE_STEP;
                } else {
                    increase = false;
                    degree -= DEGREE_STEP;
                }
            } else {
                if (degree - DEGREE_STEP >= 10f) {
                    degree -= DEGREE_STEP;
                } else if (opened) {
                    increase = true;
                    degree += DEGREE_STEP;
                } else {
                    scaleAnim = ValueAnimator.ofFloat(1, 0);
                    scaleAnim.setDuration(500);
                    scaleAnim.start();
                }
            }
            rotation += DEGREE_STEP;
        }

        if (scaleAnim.isRunning()) {
            scale = (float) scaleAnim.getAnimatedValue();
        }

        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Each arc is centred on 180 degrees: a sweep of 90 gives halfStart 45 and an arc from 135
        // to 225, and the 180 degree turn makes the same call draw its mirror.
        float halfStart = (degree % 180) / 2;
        canvas.drawArc(bounds, 180 - halfStart, halfStart * 2, false, mPaint);
        canvas.rotate(180, bounds.centerX(), bounds.centerY());
        canvas.drawArc(bounds, 180 - halfStart, halfStart * 2, false, mPaint);

        if (started || scaleAnim.isRunning()) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Insetting by half the 5 dp stroke width keeps the stroked arcs from being clipped at the
        // view's edges.
        bounds.inset(ViewKits.dp2px(getContext(), 5) / 2, ViewKits.dp2px(getContext(), 5) / 2);
    }

    public void start() {
        if (!opened) {
            scaleAnim = ValueAnimator.ofFloat(0, 1);
            // started is set only when the grow-in ends, so the arcs begin moving once the view is
            // at full size.
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    started = true;
                }
            });
            scaleAnim.setDuration(500);
            scaleAnim.start();
            opened = true;
        } else {
            started = true;
        }
        invalidate();
    }

    public void pause() {
        // Cancelling a running animator also delivers onAnimationEnd, which for the start()
        // animator sets started; the next line overrides that.
        scaleAnim.cancel();
        started = false;
    }

    public void reset() {
        scaleAnim.cancel();
        degree = DEGREE_STEP;
        rotation = 0;
        this.opened = true;
        this.started = false;
        invalidate();
    }

    public void close() {
        scaleAnim.cancel();
        this.started = false;
        this.opened = false;
        // Shrinks from the current scale rather than from 1, so closing midway through a grow-in
        // does not jump to full size first.
        scaleAnim = ValueAnimator.ofFloat(scale, 0);
        scaleAnim.setDuration(500);
        scaleAnim.start();
        invalidate();
    }
}
