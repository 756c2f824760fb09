/*
 * Edits one photo's placement on a view: draws a selection frame with rotate, mirror and scale
 * handles, hit-tests touches against them, and turns drags and gestures into matrix changes on the
 * photo's Vertex. setViewSize and setPhoto are expected before drawing or touching. onTouchEvent
 * feeds every event to MotionKits, whose inner listener handles two-finger rotate and scale, while
 * its own switch handles single-finger drag and handle-driven scale-rotate; isGestureActive stops
 * the second while the first runs. Each change is reported through OnTransformChangedListener with
 * a touch mode and map2Canvas output.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import com.selnelio.tools.media.BitmapMeta;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.PointKits;
import com.evvimex.zishuo.R;

import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;
import com.evvimex.zishuo.ui.videomake.preview_old.Vertex;

import java.util.Arrays;

/**
 * Description: 处理图片变换操作, 旋转, 缩放
 */
public final class PhotoTransformer {
    public Logger2 logger = new Logger2(PhotoTransformer.class.getSimpleName());

    public Context context;
    /**
     * Receives every event from onTouchEvent and reports to RotateScaleGestureListener.
     */
    public MotionKits gestureDetector;
    /**
     * Gets every matrix change and, on each draw, the active state.
     */
    public OnTransformChangedListener listener;
    public PhotoInfo photoInfo;

    /**
     * Set by setViewSize; used to place a new photo and to bound drags.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * Vertex being edited; after setPhoto it is the same object as photoInfo.vertex.
     */
    public Vertex currentVertex;
    /**
     * 变换过的坐标Map
     */
    public final float[] mappedPoints = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * View corners in order (0,0), (w,0), (w,h), (0,h), set by setViewSize.
     */
    public final float[] cornerPoints = new float[8];
    /**
     * 手指放下时的坐标
     */
    public PointF downPoint = new PointF();
    /**
     * 手指移动时的上一个点的坐标
     */
    public PointF startPoint = new PointF();
    /**
     * 手指移动时的当前点的坐标
     */
    public PointF currentPoint = new PointF();
    /**
     * 当前图片的编辑模式
     */
    public int touchMode = 1;
    /**
     * 是否手指落在了图片上
     */
    public boolean touchOnPhoto;
    /**
     * 是否在缩放或者旋转过程中
     */
    public boolean isGestureActive;

    /**
     * Reused by each draw for the frame outline.
     */
    public final Path path = new Path();

    public final Paint paint = new Paint();
    /**
     * Handle icons decoded once in the constructor.
     */
    public Bitmap rotateBitmap, mirrorBitmap, scaleBitmap;
    /**
     * Square of handleSize pixels; it is both the source region read from each icon and the
     * template for its destination rectangle.
     */
    public final Rect bitmapRect = new Rect();
    /**
     * Handle positions from the last active draw; hitTest reads them, so it reflects where handles
     * were last drawn.
     */
    public final RectF rotateRect = new RectF();
    public final RectF mirrorRect = new RectF();
    public final RectF scaleRect = new RectF();

    /**
     * These defaults are replaced in the constructor by dp-converted pixel sizes.
     */
    public float strokeWidth = 20;
    public int handleSize = 24;
    public int targetSize = 150;
    public int minSize = 40;
    /**
     * Gap, in local units, between the photo corners and the drawn frame.
     */
    public int handleOffset;
    /**
     * Set once the finger strays more than 30 px from downPoint; cleared on up or cancel.
     */
    public boolean hasMoved;

    /**
     * Frame corners, first in local coordinates and then mapped in place to screen space.
     */
    public final float[] handlePoints = new float[8];

    public PhotoTransformer(Context context, OnTransformChangedListener listener) {
        this.context = context;
        this.listener = listener;

        // Sizes come from dp so handles, frame and limits scale with screen density.
        strokeWidth = ViewUtils.dpToPx(context, 2.0F);
        handleSize = ViewUtils.dpToPx(context, 24.0F);
        targetSize = ViewUtils.dpToPx(context, 150.0F);
        minSize = ViewUtils.dpToPx(context, 40.0F);

        paint.setColor(0xFF2B93E0);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);

        final Resources res = context.getResources();
        rotateBitmap = BitmapFactory.decodeResource(res, R.drawable.icon_editor_ctrl_rotate);
        mirrorBitmap = BitmapFactory.decodeResource(res, R.drawable.icon_editor_ctrl_mirror);
        scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.icon_editor_ctrl_scale);

        // All three handle rectangles start as copies of bitmapRect; draw moves them onto the
        // frame corners.
        bitmapRect.set(0, 0, handleSize, handleSize);
        rotateRect.set(bitmapRect);
        mirrorRect.set(bitmapRect);
        scaleRect.set(bitmapRect);

        // One listener object serves as gesture callback, motion listener and transform listener.
        RotateScaleGestureListener gestureListener = new RotateScaleGestureListener();
        gestureDetector = new MotionKits(context, gestureListener);
        gestureDetector.setMotionListener(gestureListener);
        gestureDetector.setTransformListener(gestureListener);

        handleOffset = ViewUtils.dpToPx(context, 4.0F);
    }

    /**
     * Sets touchMode to 4 (photo). With centerInView a new vertex is built and stored on
     * photoInfo; otherwise the stored vertex is reused and photoInfo.vertex must already exist.
     */
    public void setPhoto(@NonNull PhotoInfo photoInfo, boolean centerInView) {
        this.photoInfo = photoInfo;
        this.touchMode = 4;

        if (centerInView) {
            setActive(true);
            final BitmapMeta i = this.photoInfo.meta;
            int maxSize = Math.max(i.getWidth(), i.getHeight());
            // Fits the longer side to targetSize, with each side at least minSize. At density 1 a
            // 3000x1500 photo gives ratio 0.05, so 150x75; a 4000x100 photo gives 150x3.75, raised
            // to 150x40.
            float ratio = 1.0f * targetSize / maxSize;
            float dstWidth = Math.max(minSize, i.getWidth() * ratio);
            float dstHeight = Math.max(minSize, i.getHeight() * ratio);
            // Rotation 0 or 180 swaps the sizes; since initPoints receives (dstHeight, dstWidth),
            // such a photo passes its scaled width first and a 90-degree one passes its scaled
            // height first. For 3000x1500 at rotation 0 that is initPoints(150, 75).
            if (i.getRotation() % 180 == 0) {//横向
                float t = dstHeight;
                dstHeight = dstWidth;
                dstWidth = t;
            }
            float ax = viewWidth / 2;
            // Horizontally centred, with the anchor (handleSize + dstWidth) / 2 above the bottom
            // edge; with the 75/150 swap above and handleSize 24 that is viewHeight - 49.5.
            float ay = viewHeight - (handleSize + dstWidth) / 2;
            currentVertex = new Vertex(1, ax, ay);
            currentVertex.initPoints(dstHeight, dstWidth);
            this.photoInfo.vertex = currentVertex;
            notifyChanged();

        } else {
            setActive(false);
            currentVertex = this.photoInfo.vertex;
            // Refreshes mappedPoints so hitTest works before the next draw.
            currentVertex.transform.mapPoints(mappedPoints, currentVertex.points);
        }

    }

    public void notifyChanged() {
        // Always reports mode 4, whatever touchMode currently holds.
        listener.onMatrixChanged(4, currentVertex.map2Canvas());
    }

    /**
     * 手指落下时的区域判断
     *
     * @param ex
     * @param ey
     * @return 2: 旋转按钮, 8: 翻转按钮, 16: 缩放按钮, 4: 图片, 1: 其他区域
     */
    public int hitTest(final float ex, final float ey) {
        //扩大按钮的判断区域
        float diff = -strokeWidth / 2;
        // A negative inset grows each handle by strokeWidth/2 on every side, e.g. a 2 px stroke
        // widens a 24 px handle to 26 px. Handles are tested before the photo, rotate first, so an
        // overlapping handle wins.
        rotateRect.inset(diff, diff);
        mirrorRect.inset(diff, diff);
        scaleRect.inset(diff, diff);

        int mode = 1;
        if (rotateRect.contains(ex, ey)) {
            mode = 2;

        } else if (mirrorRect.contains(ex, ey)) {
            mode = 8;

        } else if (scaleRect.contains(ex, ey)) {
            mode = 16;

        } else if (PointKits.containInQuadrangle(ex, ey, mappedPoints)) {
            mode = 4;
        }

        //恢复
        diff = -diff;
        // The opposite inset restores the exact rectangles for draw and the next test.
        rotateRect.inset(diff, diff);
        mirrorRect.inset(diff, diff);
        scaleRect.inset(diff, diff);

        return mode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    /**
     * Controls whether draw shows the frame and whether onTouchEvent acts; a null photo is only
     * logged.
     */
    public void setActive(boolean active) {
        if (null != photoInfo) {
            photoInfo.isActive = active;
        } else {
            logger.error("photoInfo is null");
        }
    }

    public void setViewSize(float width, float height) {
        this.viewWidth = width;
        this.viewHeight = height;

        cornerPoints[0] = 0;
        cornerPoints[1] = 0;
        cornerPoints[2] = width;
        cornerPoints[3] = 0;
        cornerPoints[4] = width;
        cornerPoints[5] = height;
        cornerPoints[6] = 0;
        cornerPoints[7] = height;
    }

    public void draw(@NonNull Canvas canvas) {
        // Only an active photo gets a frame. Local corners are pushed outward by handleOffset,
        // with signs assuming the order top-left, top-right, bottom-right, bottom-left.
        // onActiveChanged fires on every draw, not only on changes.
        if (null != photoInfo && photoInfo.isActive) {
            //Step 1. 画出选中框
            //操作框的坐标比需要处理的坐标大一点点
            handlePoints[0] = currentVertex.points[0] - handleOffset;
            handlePoints[1] = currentVertex.points[1] - handleOffset;
            handlePoints[2] = currentVertex.points[2] + handleOffset;
            handlePoints[3] = currentVertex.points[3] - handleOffset;
            handlePoints[4] = currentVertex.points[4] + handleOffset;
            handlePoints[5] = currentVertex.points[5] + handleOffset;
            handlePoints[6] = currentVertex.points[6] - handleOffset;
            handlePoints[7] = currentVertex.points[7] + handleOffset;
            // Offsetting happens before mapping, so the gap scales and rotates with the photo.
            currentVertex.transform.mapPoints(handlePoints);

            // Keeps mappedPoints current for hitTest and drag bounds.
            currentVertex.transform.mapPoints(mappedPoints, currentVertex.points);

            path.reset();
            path.moveTo(handlePoints[0], handlePoints[1]);
            path.lineTo(handlePoints[2], handlePoints[3]);
            path.lineTo(handlePoints[4], handlePoints[5]);
            path.lineTo(handlePoints[6], handlePoints[7]);
            path.close();
            canvas.drawPath(path, paint);

            //Step 2. 画出选中框周围的三个按钮
            rotateRect.set(bitmapRect);
            mirrorRect.set(bitmapRect);
            scaleRect.set(bitmapRect);

            // Rotate sits on frame corner 0, mirror on corner 3 and scale on corner 2 moved down
            // by one more handleOffset. width()/2 is integer division, so an odd handleSize rounds
            // the half down.
            rotateRect.offsetTo(
                    handlePoints[0] - bitmapRect.width() / 2,
                    handlePoints[1] - bitmapRect.height() / 2);
            canvas.drawBitmap(rotateBitmap, bitmapRect, rotateRect, paint);

            mirrorRect.offsetTo(
                    handlePoints[6] - bitmapRect.width() / 2,
                    handlePoints[7] - bitmapRect.height() / 2);
            canvas.drawBitmap(mirrorBitmap, bitmapRect, mirrorRect, paint);

            scaleRect.offsetTo(
                    handlePoints[4] - bitmapRect.width() / 2,
                    handlePoints[5] + handleOffset - bitmapRect.height() / 2);
            canvas.drawBitmap(scaleBitmap, bitmapRect, scaleRect, paint);

            //回调点击状态
            listener.onActiveChanged(true);

        } else {
            //回调未点击状态
            listener.onActiveChanged(false);

            // Inactive: the whole canvas is cleared to transparent.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

    }

    /**
     * Builds its own handle rectangles around the given screen corners, leaving the fields draw
     * uses untouched. Unlike draw, no handleOffset is applied to the corners or the scale handle.
     * True if a handle or the quadrangle contains the point.
     */
    public boolean hitTestPhoto(float[] points, float ex, float ey) {
        RectF rotateRect = new RectF();
        RectF mirrorRect = new RectF();
        RectF scaleRect = new RectF();
        rotateRect.set(bitmapRect);
        mirrorRect.set(bitmapRect);
        scaleRect.set(bitmapRect);

        rotateRect.offsetTo(
                points[0] - bitmapRect.width() / 2,
                points[1] - bitmapRect.height() / 2);
        mirrorRect.offsetTo(
                points[6] - bitmapRect.width() / 2,
                points[7] - bitmapRect.height() / 2);
        scaleRect.offsetTo(
                points[4] - bitmapRect.width() / 2,
                points[5] - bitmapRect.height() / 2);

        float diff = -strokeWidth / 2;
        rotateRect.inset(diff, diff);
        mirrorRect.inset(diff, diff);
        scaleRect.inset(diff, diff);

        return rotateRect.contains(ex, ey) || mirrorRect.contains(ex, ey) || scaleRect.contains(ex, ey) || PointKits.containInQuadrangle(ex, ey, points);
    }

    /**
     * 触摸事件业务处理分发
     *
     * @param event 触摸事件
     * @return 是否继续分发
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Events for a missing or inactive photo are consumed without any effect.
        if (null == photoInfo || !photoInfo.isActive) {
            return true;
        }

        // Every event reaches MotionKits before the single-finger handling below.
        gestureDetector.handleMotionEvent(event);
        //每次触屏后的结束点坐标
        currentPoint.set(event.getX(), event.getY());
        //初始化开始点坐标
        if (0 == downPoint.length()) {
            // A downPoint of (0,0) is the no-touch marker restored on up or cancel; startPoint
            // then starts at the origin too.
            startPoint.set(downPoint);
        }

        //取得当前的动作事件
        switch (event.getActionMasked()) {
            //首次触屏
            case MotionEvent.ACTION_DOWN: {
                //记录首次触屏事件坐标
                if (0 == downPoint.length()) {
                    // Only the first down of a touch records the start point and picks the mode.
                    downPoint.set(event.getX(), event.getY());
                    //判断当前触屏所在区域
                    touchMode = hitTest(downPoint.x, downPoint.y);
                }
                break;
            }

            //移动操作
            case MotionEvent.ACTION_MOVE: {
                //记录首次触屏事件坐标
                if (0 == downPoint.length()) {
                    // Also records here in case the down event was not seen.
                    downPoint.set(event.getX(), event.getY());
                    //判断当前触屏所在区域
                    touchMode = hitTest(downPoint.x, downPoint.y);
                }

                //当前点与首次点的距离大于30时则视为hasMoved生效
                if (30 < PointKits.pointDistance(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y)) {
                    // The 30 is raw pixels, not dp; smaller jitter keeps drag and scale off and
                    // lets up treat the touch as a tap.
                    hasMoved = true;
                }

                // Two-finger gestures take priority over single-finger edits.
                if (isGestureActive || !hasMoved) {
                    //当旋转, 缩放手势有效的时候, 取消单独旋转, 拖动, 缩放操作
                    break;
                }

                // Only a drag on the photo (4) or the scale handle (16) changes anything on move.
                if (4 == touchMode || 16 == touchMode) {
                    if (4 == touchMode) {
                        //拖拽
                        float distX = currentPoint.x - startPoint.x;
                        float distY = currentPoint.y - startPoint.y;

                        String mOldRect = mappedPoints[0] + "_" + mappedPoints[1];
                        // Candidate corners shifted by the step since the previous event, since
                        // startPoint holds the last event's point.
                        float[] mNewRect = new float[8];
                        for (int i = 0; i < mNewRect.length; i++) {
                            if (i % 2 == 0) {
                                mNewRect[i] = mappedPoints[i] + distX;
                            } else {
                                mNewRect[i] = mappedPoints[i] + distY;
                            }
                        }
                        // Margin grows with accumulated scale, e.g. scaleX 0.5 gives 50 px.
                        float mOffet = currentVertex.scaleX * 100;

                        float[] temp = {mNewRect[0], mNewRect[2], mNewRect[4], mNewRect[6]};
                        float[] tempY = {mNewRect[1], mNewRect[3], mNewRect[5], mNewRect[7]};

                        // After sorting, index 0 holds the minimum and index 3 the maximum of x
                        // and of y.
                        Arrays.sort(temp);
                        Arrays.sort(tempY);

                        boolean isOK = false;

                        // The photo's bounding box must overlap the view by more than the margin
                        // on every side. With viewWidth 1080 and margin 100, a left edge moving to
                        // 1000 fails because 1100 is not below 1080, and the whole step is
                        // dropped, not clamped.
                        isOK = temp[0] + mOffet < viewWidth
                                && temp[3] > mOffet
                                && tempY[0] + mOffet < viewHeight
                                && tempY[3] > mOffet;

                        //画面移动
                        if (isOK) {
                            // The anchor moves with the photo so later rotation and scaling pivot
                            // on its new position.
                            currentVertex.anchorX += distX;
                            currentVertex.anchorY += distY;
                            currentVertex.transform.postTranslate(distX, distY);
                        }

                    } else {
                        //缩放旋转
                        //单独的缩放旋转, 而不是配合手势操作时
                        double scaleRadian = PointKits.deltaDegree(startPoint.x, startPoint.y, currentVertex.anchorX, currentVertex.anchorY,
                                currentPoint.x, currentPoint.y);

                        // Scale is the finger's distance from the anchor now over that at the
                        // previous event, e.g. 120 over 100 gives 1.2; the angle from deltaDegree
                        // is passed as rotateRadian.
                        float scale = (float) (PointKits.pointDistance(currentPoint.x, currentPoint.y, currentVertex.anchorX, currentVertex.anchorY)
                                / PointKits.pointDistance(startPoint.x, startPoint.y, currentVertex.anchorX, currentVertex.anchorY));

                        //应用缩放, 旋转
                        applyScaleRotate(scale, currentVertex.anchorX, currentVertex.anchorY, scaleRadian);
                    }

                    //回调变换
                    listener.onMatrixChanged(touchMode, currentVertex.map2Canvas());
                }
                break;
            }

            //当触屏被中断或者终止时进入
            case MotionEvent.ACTION_CANCEL:
            //当前控件消耗了ACTION_DOWN事件由此结束
            case MotionEvent.ACTION_UP:
                boolean changed = false;
                //角度在正负5度之间时回正
                double angle = currentVertex.rotate;
                // A rotation within ±5 degrees, other than exactly 0, is undone about the anchor:
                // 3.2 becomes 0, while 7 is kept.
                if (angle >= -5 && angle <= 5 && angle != 0) {
                    currentVertex.rotate -= angle;
                    currentVertex.transform.postRotate((float) -angle, currentVertex.anchorX, currentVertex.anchorY);
                    changed = true;
                }

                if (changed) {
                    //回调
                    listener.onMatrixChanged(touchMode, currentVertex.map2Canvas());
                }

                //当手指没有移动过且不处于拖拽和缩放模式时抬起
                if (!hasMoved && 4 != touchMode && 16 != touchMode) {
                    //当点击了翻转
                    if (8 == touchMode) {
                        // A tap on the mirror handle flips hasMirrored; taps in modes 1 and 2 only
                        // report the current matrix.
                        currentVertex.hasMirrored = !currentVertex.hasMirrored;
                    }

                    //回调
                    listener.onMatrixChanged(touchMode, currentVertex.map2Canvas());
                }

                // touchMode is kept; resetting downPoint lets the next down pick a new mode.
                hasMoved = false;
                downPoint.set(0, 0);
                break;
        }

        //记录上个点坐标
        startPoint.set(event.getX(), event.getY());

        // Always consumes the event.
        return true;
    }

    /**
     * If the scaled width or height would drop below minSize the scale becomes 1 while rotation
     * still applies, e.g. width 50 times 0.7 gives 35, under a minSize of 40. scaleX and scaleY
     * accumulate total scale, which the drag margin reads.
     */
    public final void applyScaleRotate(float scale, float anchorX, float anchorY, double rotateRadian) {
        //当剩余区域无法缩放时
        if (minSize > (currentVertex.getWidth() * scale) || minSize > (currentVertex.getHeight() * scale)) {
            //没有缩放效果
            scale = 1;
        }

        // Radians to degrees, e.g. 0.5236 gives 30.
        float rotate = (float) (rotateRadian * (180F / 3.141592653589793D));
        //四点坐标变换
        currentVertex.scaleX *= scale;
        currentVertex.scaleY *= scale;
        currentVertex.transform.postScale(scale, scale, anchorX, anchorY);

        currentVertex.rotate += rotate;
        currentVertex.transform.postRotate(rotate, anchorX, anchorY);
    }

    /**
     * Two-finger handler: touchOnPhoto, decided on down, gates rotate and scale, and
     * isGestureActive is set while they run.
     */
    public class RotateScaleGestureListener extends MotionEventCallback {

        @Override
        public boolean onStart(@NonNull MotionEvent event) {
            //记录触屏坐标判断起始点是否在图片之上
            if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
                // Maps the stored vertex into a fresh buffer and tests the touch against the photo
                // and its handles.
                Vertex v = photoInfo.vertex;
                float[] pnts = new float[10];
                v.transform.mapPoints(pnts, v.points);
                touchOnPhoto = hitTestPhoto(pnts, event.getX(), event.getY());
            }

            return false;
        }

        @Override
        public void onRotated(float degrees, float focusX, float focusY) {
            // Rotation pivots on the vertex anchor rather than focusX/focusY; scale stays 1, so
            // the postScale leaves the matrix unchanged.
            if (touchOnPhoto) {
                isGestureActive = true;
                double rotateAngle = degrees;

                float rotatePivotX = currentVertex.anchorX;
                float rotatePivotY = currentVertex.anchorY;
                float scale = 1;
                double mWidth = currentVertex.getWidth() * scale;
                if (minSize > mWidth) {
                    scale = 1.0F;
                }
                double mHeight = currentVertex.getHeight() * scale;
                if (minSize > mHeight) {
                    scale = 1.0F;
                }

                //四点坐标变换
                currentVertex.scaleX *= scale;
                currentVertex.scaleY *= scale;
                currentVertex.transform.postScale(scale, scale, rotatePivotX, rotatePivotY);
                currentVertex.rotate += rotateAngle;
                currentVertex.transform.postRotate((float) rotateAngle, rotatePivotX, rotatePivotY);

                //回调
                listener.onMatrixChanged(touchMode, currentVertex.map2Canvas());
            }
        }

        @Override
        public void onScaled(float scaleX, float scaleY, float pivotX, float pivotY) {
            if (touchOnPhoto) {
                isGestureActive = true;

                // Uses the smaller factor for uniform scaling, e.g. 1.2 and 1.1 give 1.1, pivoting
                // on the anchor rather than pivotX/pivotY.
                float scale = Math.min(scaleX, scaleY);
                applyScaleRotate(scale, currentVertex.anchorX, currentVertex.anchorY, 0);
                listener.onMatrixChanged(touchMode, currentVertex.map2Canvas());
            }
        }

        @Override
        public boolean onFinish(@NonNull MotionEvent event) {
            // Clearing the flag lets single-finger drag and scale resume.
            isGestureActive = false;

            return false;
        }
    }

    /**
     * mode is the current touchMode, or 4 from notifyChanged; transform is map2Canvas output.
     */
    public interface OnTransformChangedListener {
        void onMatrixChanged(int mode, float[] transform);
        void onActiveChanged(boolean isActive);
    }

}
