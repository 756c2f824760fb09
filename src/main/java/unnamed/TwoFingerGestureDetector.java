/*
 * Tracks two touch pointers of a MotionEvent stream and turns their motion into pan, scale and
 * rotation callbacks on a GestureListener. Pointer slots are filled on down events and cleared on
 * up events; tracking starts once both slots hold an index, and callbacks begin only after either
 * finger moves more than 5 from where it landed. Each move compares current positions with those
 * of the previous event, so scale ratios and angles are per event, and the prev fields are
 * refreshed at the end of every call except an aborted move. The return value is the OR of the
 * listener results.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.selnelio.tools.motion.PointKits;

/**
 * 用于监听两根手指向某一方向/缩放/旋转
 */
public final class TwoFingerGestureDetector {
    /**
     * scaling becomes true once the 5 threshold is crossed and stays so until a finger lifts;
     * tracking means both slots are set and start points recorded.
     */
    public boolean scaling, tracking;
    public PointF startPoint1 = new PointF(), startPoint2 = new PointF(),
            prevPoint1 = new PointF(), prevPoint2 = new PointF(),
            currPoint1 = new PointF(), currPoint2 = new PointF(),
            focusPoint = new PointF(), prevFocusPoint = new PointF();
    /**
     * These hold action indices from getActionIndex and are passed to getX/getY as pointer
     * indices; -1 marks an empty slot.
     */
    public int pointerId1 = -1, pointerId2 = -1;
    public final GestureListener listener;

    public TwoFingerGestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * 处理手指列表
     *
     * @param event        手指列表
     * @param needZoomRoll 是否回调两指平移
     * @return 如果处理了，返回true，未处理，返回false
     */
    public boolean onTouchEvent(MotionEvent event, boolean needZoomRoll) {
        boolean moving = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture fills only slot 1; slot 2 keeps whatever it held.
                pointerId1 = event.getActionIndex();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 若第一个指针ID不存在，就把第二个指针ID移过去；若第二个指针ID不存在，就设置成按下手指的ID
                if (pointerId1 < 0) {
                    pointerId1 = pointerId2;
                    pointerId2 = -1;
                }
                if (pointerId2 < 0) pointerId2 = event.getActionIndex();

                // 不是两根手指的，啥都不干
                if (!tracking && (pointerId1 >= 0 && pointerId2 >= 0)) {
                    // Start points anchor the 5 threshold; copying them into the current points
                    // makes the first move measure from where the fingers landed.
                    startPoint1.set(event.getX(pointerId1), event.getY(pointerId1));
                    startPoint2.set(event.getX(pointerId2), event.getY(pointerId2));
                    currPoint1.set(startPoint1);
                    currPoint2.set(startPoint2);
                    PointKits.centerPoint(prevPoint1, prevPoint2, prevFocusPoint);
                    tracking = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 清除抬起的手指对应的指针
                if (event.getActionIndex() == pointerId2) {
                    startPoint2.set(0f, 0f);
                    currPoint2.set(0f, 0f);
                    pointerId2 = -1;
                    tracking = false;
                    scaling = false;
                } else if (event.getActionIndex() == pointerId1) {
                    startPoint1.set(0f, 0f);
                    currPoint1.set(0f, 0f);
                    focusPoint.set(0f, 0f);
                    pointerId1 = -1;
                    tracking = false;
                    scaling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only slot 1 is cleared; slot 2 and tracking keep their values, and onFinish's
                // result becomes the return value.
                startPoint1.set(0f, 0f);
                currPoint1.set(0f, 0f);
                focusPoint.set(0f, 0f);
                pointerId1 = -1;
                scaling = false;
                moving = listener.onFinish();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    // 指针有变化
                    try {
                        // getX throws if a stored index is no longer valid for this event; the
                        // catch empties both slots and returns false before the prev points are
                        // refreshed.
                        currPoint1.set(event.getX(pointerId1), event.getY(pointerId1));
                        currPoint2.set(event.getX(pointerId2), event.getY(pointerId2));
                    } catch (Exception e) {
                        pointerId2 = -1;
                        pointerId1 = -1;
                        scaling = false;
                        tracking = false;
                        return false;
                    }

                    // 移动距离过大，或缩放过
                    if (!scaling && (5.0 < PointKits.pointDistance(startPoint1.x, startPoint1.y, currPoint1.x, currPoint1.y)
                            || 5.0 < PointKits.pointDistance(startPoint2.x, startPoint2.y, currPoint2.x, currPoint2.y))) {
                        // 计算移动的焦点
                        PointKits.centerPoint(currPoint1, currPoint2, focusPoint);
                        // prevFocusPoint is set to the same midpoint, so the pan delta in this
                        // first event is zero and onScale is not called yet.
                        prevFocusPoint.set(focusPoint);
                        moving = listener.onMove(focusPoint);
                        scaling = true;
                    }

                    if (scaling) {
                        // 焦点
                        PointKits.centerPoint(currPoint1, currPoint2, focusPoint);
                        // 移动
                        if (needZoomRoll && (Math.abs(focusPoint.x - prevFocusPoint.x) > 0
                                || Math.abs(focusPoint.y - prevFocusPoint.y) > 0)) {
                            // onScale receives the focus point's shift since the previous event,
                            // and only when needZoomRoll is set.
                            moving |= listener.onScale(focusPoint.x - prevFocusPoint.x, focusPoint.y - prevFocusPoint.y);
                        }

                        // 缩放
                        double prevDistance = PointKits.pointDistance(prevPoint1.x, prevPoint1.y, prevPoint2.x, prevPoint2.y);
                        double currDistance = PointKits.pointDistance(currPoint1.x, currPoint1.y, currPoint2.x, currPoint2.y);
                        // Finger spacing now against the previous event, e.g. 100 then 110 gives
                        // 1.1; the same ratio is passed for both axes.
                        double ratio = currDistance / prevDistance;
                        if (Math.abs(ratio) > 0) {
                            moving |= listener.onScaleAt(ratio, ratio, focusPoint);
                        }

                        // 旋转
                        if (0d != prevDistance && 0d != currDistance) {
                            // Multiplying by 180/π turns each finger's angular change about the
                            // focus point into degrees.
                            double theta = 180d / Math.PI * PointKits.deltaDegree(prevPoint1.x, prevPoint1.y, focusPoint.x, focusPoint.y, currPoint1.x, currPoint1.y);
                            double theta2 = 180d / Math.PI * PointKits.deltaDegree(prevPoint2.x, prevPoint2.y, focusPoint.x, focusPoint.y, currPoint2.x, currPoint2.y);

                            // A magnitude of 350 or more is folded back by 360 with its sign kept:
                            // 355 becomes -5 and -355 becomes 5.
                            if (!(Math.abs(theta) < 350)) theta = (Math.abs(theta) - 360) * Math.signum(theta);
                            if (!(Math.abs(theta2) < 350)) theta2 = (Math.abs(theta2) - 360) * Math.signum(theta2);
                            // Averages the two fingers' angles, e.g. 4 and 6 give 5.
                            double rotate = (theta + theta2) / 2;
                            if (Math.abs(rotate) > 0) {
                                moving |= listener.onRotate(rotate, focusPoint);
                            }
                        }
                    }
                }
                break;
        }
        // Runs after every event that is not aborted, so the next move is measured against this
        // one.
        prevPoint1.set(currPoint1);
        prevPoint2.set(currPoint2);
        prevFocusPoint.set(focusPoint);
        return moving;
    }

    public interface GestureListener {
        boolean onScale(double dx, double dy);

        boolean onScaleAt(double sx, double sy, PointF bound);

        boolean onRotate(double angle, PointF bound);

        boolean onMove(PointF point);

        boolean onFinish();
    }
}
