/*
 * Drives a spin animation for a host view, which must forward its onDraw and onVisibilityChanged
 * calls here. startRotate and stopRotate toggle a flag. Each draw while running computes an angle,
 * applies it by rotating the canvas or by setting the view's rotation, and invalidates to ask for
 * the next frame. Smooth mode derives the angle from elapsed time and duration; stepped mode adds
 * a fixed step after each interval.
 */
package com.selnelio.ui.custom.container;

import android.graphics.Canvas;
import android.view.View;

import com.selnelio.tools.log.Logcat;

public class RotateDelegate implements Rotating {

    /**
     * 控件自身
     */
    private final View self;

    /**
     * 上一次的旋转角度，用于非平滑旋转
     */
    private float preRotation = 0f;

    /**
     * 上一次旋转的时间
     */
    private long preRotationTime;

    /**
     * 间隔旋转时间
     */
    private int intervalTime = 100;

    /**
     * 间隔旋转角度
     */
    private float intervalDegree = 30f;

    /**
     * 是否以平滑旋转
     */
    private boolean isSmooth = true;

    /**
     * 设置顺时针or逆时针
     */
    private boolean isClockwise = true;

    /**
     * 旋转一圈所需要的时间，单位：毫秒
     */
    private int during = 500;

    /**
     * 初始时间，用于计算平滑旋转的时间差
     */
    private long startTime;

    /**
     * 本次开始旋转时的角度，用于平滑旋转
     */
    private float startRotation;

    /**
     * 控件最终的真实旋转角度值
     */
    private float lastRotate;

    /**
     * 是否已开始旋转
     */
    private boolean started;

    /**
     * 控件是否还有效
     */
    private boolean alived;

    /**
     * 是否通过旋转Canvas实现，否则直接设置View的rotation
     */
    private boolean canvasRotate;

    private static Logcat logcat = Logcat.obtain(RotateDelegate.class);

    public RotateDelegate(View self, boolean canvasRotate) {
        this.self = self;
        this.canvasRotate = canvasRotate;
    }

    /**
     * Nothing rotates until this reports VISIBLE once, since only here is alived set. Hiding stops
     * the spin, and showing again does not restart it.
     */
    public void onVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            stopRotate();
        } else {
            alived = true;
            self.invalidate();
        }
    }

    public void onDraw(Canvas canvas) {
        if (started && alived) {
            // startRotate zeroes startTime, so the first frame after a start records the time and
            // continues from the last angle instead of jumping.
            if (0 == startTime) {
                startTime = System.currentTimeMillis();
                startRotation = lastRotate;
            }
            long current = System.currentTimeMillis();
            float rotate = preRotation;
            // Counter-clockwise, the same 1250 ms at during 500 gives 360 minus 180, which is
            // 180°, before the start angle is added.
            if (isSmooth) {
                // With during 500 and 1250 ms elapsed, 250 % 500 gives 180°, added to the angle held at start.
                // A during of 0 makes the clockwise branch throw ArithmeticException.
                rotate = (isClockwise ? ((current - startTime) % during) * 1f / during * 360f
                        : 360f - (current - startTime) * 1f % during / during * 360f) + startRotation;
            } else {
                // Stepped mode builds on preRotation, not lastRotate, so neither smooth-mode
                // angles nor resetRotate move its base. With the defaults it turns 30° once more
                // than 100 ms have passed.
                if (0 == preRotationTime || (current - preRotationTime > intervalTime)) {
                    rotate = preRotation + (isClockwise ? (1) : (-1)) * intervalDegree;
                    preRotation = rotate;
                    preRotationTime = System.currentTimeMillis();
                }
            }
            if (canvasRotate) {
                // The pivot is the measured centre, halved with integer division.
                canvas.rotate(rotate, self.getMeasuredWidth() / 2, self.getMeasuredHeight() / 2);
            } else {
                self.setRotation(rotate);
            }
            lastRotate = rotate;
            self.invalidate();
        }
    }

    @Override
    public void stopRotate() {
        started = false;
        self.invalidate();
    }

    @Override
    public void startRotate() {
        started = true;
        self.invalidate();
        // Zeroing after invalidate still works because invalidate only schedules the draw.
        startTime = 0;
    }

    @Override
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public void setIntervalDegree(float intervalDegree) {
        this.intervalDegree = intervalDegree;
    }

    @Override
    public void setDuration(int during) {
        this.during = during;
    }

    @Override
    public void setSmooth(boolean smooth) {
        isSmooth = smooth;
    }

    @Override
    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    @Override
    public void resetRotate() {
        lastRotate = 0f;
        self.setRotation(0f);
        self.invalidate();
    }
}
