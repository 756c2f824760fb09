/*
 * Draws and drives the editing frame around one placed photo on a canvas: a padded border that
 * follows the photo's transform, plus delete, mirror and zoom/rotate buttons on three of its
 * corners. onMeasure must run before bindPhoto creates a vertex, because the view size places the
 * new box and bounds later moves. onDraw maps the vertex into canvas space and stores the corner
 * points and button rects that the touch code hit-tests, so hits follow the last drawn frame.
 * Touches go first to MotionKits for two-finger rotate and scale, then to pickAction for
 * single-finger moves, drags on the rotate handle and taps. Every change to the vertex transform
 * is reported through the callback with the newly mapped points.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapMeta;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.PointKits;
import com.evvimex.zishuo.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

public final class VertexBox {

    /**
     * onBoxChanged gets the action code and the points from vertex.map2Canvas(); onBoxFocusChange
     * is called on every draw with whether the frame is shown.
     */
    protected interface VertexBoxCallback {

        void onBoxChanged(@VertexAction int action, float[] points);

        void onBoxFocusChange(boolean focus);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface VertexAction {
    }

    /**
     * Action codes are only compared for equality. VERTEX_NONE means the touch hit no button and
     * fell outside the photo quad.
     */
    static final int VERTEX_NONE = 1;
    static final int VERTEX_DELETE = 2;
    static final int VERTEX_TRANSLATION = 4;
    static final int VERTEX_MIRROR = 8;
    static final int VERTEX_ZOOM_ROTATE = 16;

    private Logcat logcat = Logcat.obtain(this);
    private Context context;
    private VertexBoxCallback mCallback;

    /** 绑定进来的图片 **/
    private PhotoInfo photoInfo;
    /**
     * Always the same object as photoInfo.vertex once bindPhoto has run, so changes here also
     * change the bound photo.
     */
    private Vertex vertex;
    /**
     * How far the drawn border sits outside the vertex corners, applied before the transform so it
     * scales and rotates with the box.
     */
    private int mBoxPadding;
    /**
     * Becomes true once the finger is more than 30 px from the gesture's start point; it gates
     * drag handling and suppresses tap actions on release.
     */
    private boolean isMoving;
    /**
     * Set on each first finger down: whether that touch landed on the box or a button, which
     * decides if two-finger rotate and scale apply.
     */
    private boolean mHandleMultiFinger;
    /**
     * True while a two-finger rotate or scale is being applied; single-finger move handling is
     * skipped until onFinish clears it.
     */
    private boolean mMultiFingerRotate;

    /**
     * Canvas-space corners of the vertex as x,y pairs, refreshed by bindPhoto and onDraw;
     * touchOnHotRect and isInView read the first eight entries.
     */
    private final float[] points = new float[10];
    private final float[] output = new float[7];
    private final float[] outSidePoint = new float[8];
    /**
     * startP at (0,0) means no gesture has started; it is reset to (0,0) on up or cancel.
     */
    private PointF startP = new PointF(), lastP = new PointF(), currentP = new PointF();
    private int currentAction = VERTEX_NONE;

    private MotionKits mMotionKits;
    private final Path path = new Path();
    private final Paint mainPaint = new Paint();
    private Bitmap delDrawable, mirrorDrawable, zoomRotateDrawable;
    /**
     * A btnWidth square at the origin, used both as the bitmap source rect and as the size of each
     * button's destination rect.
     */
    private final Rect drawSrc = new Rect();
    /**
     * Button rects as last drawn, in canvas space; touchOnHotRect hit-tests these.
     */
    private final RectF delDst = new RectF();
    private final RectF mirrorDst = new RectF();
    private final RectF zoomRotateDst = new RectF();

    /**
     * These defaults are overwritten with dp-based pixel sizes in the constructor.
     */
    private float lineWidth = 20f;
    private int btnWidth = 24;
    private int defaultSize = 150;
    private int minSize = 40;
    private float width, height;
    private final float[] mBorderpoints = new float[8];

    /**
     * Sizes are converted to pixels before prepare2draw, because the stroke width and drawSrc are
     * built from lineWidth and btnWidth.
     */
    VertexBox(Context context, VertexBoxCallback callback) {
        this.context = context;
        this.mCallback = callback;
        this.lineWidth = ViewKits.dp2px(context, 2);
        this.btnWidth = ViewKits.dp2px(context, 24);
        this.defaultSize = ViewKits.dp2px(context, 150);
        this.minSize = ViewKits.dp2px(context, 40);
        prepare2draw();

        // One handler serves as both the motion and transform listener, so the start, rotate,
        // scale and finish callbacks share the same flags.
        EventCallBack testCallBack = new EventCallBack();
        mMotionKits = new MotionKits(context, testCallBack);
        mMotionKits.setMotionListener(testCallBack);
        mMotionKits.setTransformListener(testCallBack);
        mBoxPadding = ViewKits.dp2px(context, 4);
    }

    private void prepare2draw() {
        mainPaint.setColor(0xff2b93e0);
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(lineWidth);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setFilterBitmap(true);

        Resources res = context.getResources();
        delDrawable = BitmapFactory.decodeResource(res, R.mipmap.media_icon_delete);
        mirrorDrawable = BitmapFactory.decodeResource(res, R.mipmap.media_icon_mirror);
        zoomRotateDrawable = BitmapFactory.decodeResource(res, R.mipmap.media_icon_rotate);

        drawSrc.set(0, 0, btnWidth, btnWidth);
        delDst.set(drawSrc);
        mirrorDst.set(drawSrc);
        zoomRotateDst.set(drawSrc);
    }

    void bindPhoto(PhotoInfo photoInfo, boolean creatVertex) {
        this.photoInfo = photoInfo;
        this.currentAction = VERTEX_TRANSLATION;
        if (creatVertex) {
            setActive(true);

            // 定比缩放
            BitmapMeta meta = this.photoInfo.meta;
            // The longer side is scaled to defaultSize and each side is held at least minSize.
            // Example: a 3000x2000 bitmap with defaultSize 450 gives ratio 0.15, w 450 and h 300.
            int maxSize = Math.max(meta.getWidth(), meta.getHeight());
            float ratio = (defaultSize * 1.0f / maxSize);
            float w = Math.max(minSize, meta.getWidth() * ratio);
            float h = Math.max(minSize, meta.getHeight() * ratio);
            // 根据旋转角度交换宽高
            if (meta.getRotation() % 180 == 0) {
                float t = h;
                h = w;
                w = t;
            }

            // 默认设置在底部
            float centerX = width / 2;
            // Uses the view height from onMeasure. Example: height 1920, btnWidth 72 and w 300
            // after the swap give centerY 1920 - 186 = 1734.
            float centerY = height - (btnWidth + w) / 2;
            vertex = new Vertex(1f, centerX, centerY);
            vertex.initPoints(h, w);
            this.photoInfo.vertex = vertex;
            // 更新最新值
            invalidateBoxChange();
        } else {
            // Rebinding an existing photo reuses its vertex, leaves the frame hidden, and only
            // refreshes points, without a callback.
            setActive(false);
            vertex = this.photoInfo.vertex;
            vertex.transform.mapPoints(points, vertex.points);
        }
    }

    int getCurrentAction() {
        return currentAction;
    }

    void setActive(boolean active) {
        if (photoInfo != null) {
            photoInfo.isActive = active;
        } else {
            logcat.e("photoInfo is null");
        }
    }

    /**
     * Always reports VERTEX_TRANSLATION, whatever the current action is.
     */
    void invalidateBoxChange() {
        mCallback.onBoxChanged(VERTEX_TRANSLATION, vertex.map2Canvas());
    }

    void onMeasure(float w, float h) {
        width = w;
        height = h;

        outSidePoint[0] = 0;
        outSidePoint[1] = 0;
        outSidePoint[2] = w;
        outSidePoint[3] = 0;
        outSidePoint[4] = w;
        outSidePoint[5] = h;
        outSidePoint[6] = 0;
        outSidePoint[7] = h;
    }

    public void onDraw(Canvas canvas) {
        if (photoInfo != null && photoInfo.isActive) {
            // The signs push corners 0 to 3 outward as top-left, top-right, bottom-right and
            // bottom-left before mapping.
            mBorderpoints[0] = vertex.points[0] - mBoxPadding;
            mBorderpoints[1] = vertex.points[1] - mBoxPadding;

            mBorderpoints[2] = vertex.points[2] + mBoxPadding;
            mBorderpoints[3] = vertex.points[3] - mBoxPadding;


            mBorderpoints[4] = vertex.points[4] + mBoxPadding;
            mBorderpoints[5] = vertex.points[5] + mBoxPadding;

            mBorderpoints[6] = vertex.points[6] - mBoxPadding;
            mBorderpoints[7] = vertex.points[7] + mBoxPadding;

            vertex.transform.mapPoints(mBorderpoints);


            // Refreshing points here is what keeps touch hit-testing in step with what was drawn.
            vertex.transform.mapPoints(points, vertex.points);

            path.reset();

            path.moveTo(mBorderpoints[0], mBorderpoints[1]);
            path.lineTo(mBorderpoints[2], mBorderpoints[3]);
            path.lineTo(mBorderpoints[4], mBorderpoints[5]);
            path.lineTo(mBorderpoints[6], mBorderpoints[7]);
            path.close();
            canvas.drawPath(path, mainPaint);

            delDst.set(drawSrc);
            mirrorDst.set(drawSrc);
            zoomRotateDst.set(drawSrc);

            // Each button is centred on a border corner: delete on corner 0, mirror on corner 3,
            // and zoom/rotate on corner 2 shifted down by mBoxPadding.
            delDst.offsetTo(mBorderpoints[0] - drawSrc.width() / 2, mBorderpoints[1] - drawSrc.height() / 2);
            canvas.drawBitmap(delDrawable, drawSrc, delDst, mainPaint);

            mirrorDst.offsetTo(mBorderpoints[6] - drawSrc.width() / 2, mBorderpoints[7] - drawSrc.height() / 2);
            canvas.drawBitmap(mirrorDrawable, drawSrc, mirrorDst, mainPaint);

            zoomRotateDst.offsetTo(mBorderpoints[4] - drawSrc.width() / 2, mBorderpoints[5] + mBoxPadding - drawSrc.height() / 2);
            canvas.drawBitmap(zoomRotateDrawable, drawSrc, zoomRotateDst, mainPaint);

            mCallback.onBoxFocusChange(true);
        } else {
            mCallback.onBoxFocusChange(false);
            // When no active photo is bound, the whole canvas is cleared to transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Uses local rects so the drawn button rects are left untouched. The buttons are centred on
     * the given unpadded points, and vals needs at least eight entries.
     */
    public boolean isContain(final float[] vals,final float x,final float y) {
        RectF delDst = new RectF();
        RectF mirrorDst = new RectF();
        RectF zoomRotateDst = new RectF();

        delDst.set(drawSrc);
        mirrorDst.set(drawSrc);
        zoomRotateDst.set(drawSrc);

        delDst.offsetTo(vals[0] - drawSrc.width() / 2, vals[1] - drawSrc.height() / 2);

        mirrorDst.offsetTo(vals[6] - drawSrc.width() / 2, vals[7] - drawSrc.height() / 2);

        zoomRotateDst.offsetTo(vals[4] - drawSrc.width() / 2, vals[5] - drawSrc.height() / 2);



        // A negative inset grows each rect by half the line width per side. Example: btnWidth 72
        // and lineWidth 6 give a 78 px square.
        float regionTrans = -lineWidth / 2;
        delDst.inset(regionTrans, regionTrans);
        mirrorDst.inset(regionTrans, regionTrans);
        zoomRotateDst.inset(regionTrans, regionTrans);
        return delDst.contains(x,y) || mirrorDst.contains(x,y) || zoomRotateDst.contains(x,y) || PointKits.containInQuadrangle(x,y,vals);
    }

    boolean onTouchEvent(MotionEvent event) {
        if (photoInfo != null && photoInfo.isActive) {

            // MotionKits sees the event first, so the multi-finger flags are updated before
            // pickAction reads them.
            mMotionKits.handleMotionEvent(event);

            // 记录点击的起始、改变点
            currentP.set(event.getX(), event.getY());
            // Before a gesture starts, lastP falls back to the origin. No delta is taken from it,
            // because the first event only records startP while isMoving is still false.
            if (0 == startP.length()) {
                lastP.set(startP);
            }

            // 根据起始点的位置选择动作
            pickAction(event);

            // 记录上一次的触点
            lastP.set(event.getX(), event.getY());
        }

        // Returns true even when no active photo is bound.
        return true;
    }

    /**
     * 根据手势选择并执行动作
     */
    private void pickAction(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (0 == startP.length()) {
                    startP.set(event.getX(), event.getY());
                    // The action is chosen once per gesture, from where it started, and kept until
                    // release.
                    currentAction = touchOnHotRect(startP.x, startP.y);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Covers a gesture whose down event was not seen: the first move sets the start
                // point and action.
                if (0 == startP.length()) {
                    startP.set(event.getX(), event.getY());
                    currentAction = touchOnHotRect(startP.x, startP.y);
                }
                if (30 < PointKits.pointDistance(startP.x, startP.y, currentP.x, currentP.y)) {
                    isMoving = true;
                }

                if (mMultiFingerRotate) {
                    return;
                }

                if (!isMoving) {
                    return;
                }
                // 不在删除、镜像操作区内
                if (VERTEX_TRANSLATION != currentAction && VERTEX_ZOOM_ROTATE != currentAction) {
                    return;
                }

                if (VERTEX_TRANSLATION == currentAction) {
                    // Moves by the delta since the previous event, since lastP is updated after
                    // every call.
                    translation(currentP.x - lastP.x, currentP.y - lastP.y);
                } else { // zoom and rotate
                    // Angle at the anchor between the previous and current touch points; scale is
                    // the ratio of their distances to the anchor. Example: going from 100 px to
                    // 120 px from the anchor gives scale 1.2.
                    double rotation = PointKits.deltaDegree(lastP.x, lastP.y,
                            vertex.anchorX, vertex.anchorY,
                            currentP.x, currentP.y);
                    double scale = PointKits.pointDistance(currentP.x, currentP.y,
                            vertex.anchorX, vertex.anchorY)
                            / PointKits.pointDistance(lastP.x, lastP.y,
                            vertex.anchorX, vertex.anchorY);

                    zoomRotate((float) scale, vertex.anchorX, vertex.anchorY, rotation);
                }
                mCallback.onBoxChanged(currentAction, vertex.map2Canvas());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps a near-level rotation on every release and reports it if anything changed.
                if (zoomRotate()) {
                    mCallback.onBoxChanged(currentAction, vertex.map2Canvas());
                }

                // 未移动且不是平移、缩放旋转时，抬起后回调(镜像先翻转)
                if (!isMoving
                        && VERTEX_TRANSLATION != currentAction
                        && VERTEX_ZOOM_ROTATE != currentAction) {
                    // Mirror is toggled before the report. Delete and none are only reported, not
                    // applied here.
                    if (VERTEX_MIRROR == currentAction) {
                        mirror();
                    }
                    mCallback.onBoxChanged(currentAction, vertex.map2Canvas());
                }

                // 清空手势，准备迎接新的点击手势
                startP.set(0, 0);
                isMoving = false;
                break;
        }
    }

    int touchOnHotRect(float x, float y) {
        int currentAction = VERTEX_NONE;
        // Rects are grown by half the line width only for this test and then shrunk back, so
        // drawing is unaffected. Tests run in priority order: delete, mirror, zoom/rotate, then
        // the quad.
        float regionTrans = -lineWidth / 2;
        delDst.inset(regionTrans, regionTrans);
        mirrorDst.inset(regionTrans, regionTrans);
        zoomRotateDst.inset(regionTrans, regionTrans);

        if (delDst.contains(x, y)) {
            currentAction = VERTEX_DELETE;
        } else if (mirrorDst.contains(x, y)) {
            currentAction = VERTEX_MIRROR;
        } else if (zoomRotateDst.contains(x, y)) {
            currentAction = VERTEX_ZOOM_ROTATE;
        } else if (PointKits.containInQuadrangle(x, y, points)) {
            currentAction = VERTEX_TRANSLATION;
        }

        delDst.inset(-regionTrans, -regionTrans);
        mirrorDst.inset(-regionTrans, -regionTrans);
        zoomRotateDst.inset(-regionTrans, -regionTrans);
        return currentAction;
    }

    // ####################### 矩阵! 矩阵! ########################
    private void translation(float offsetX, float offsetY) {
        Log.i("translation", points[0] + "_" + points[1]);
        // The move is applied only if the shifted box would stay within the view by the margin
        // isInView checks.
        boolean changeAnchor = isInView(offsetX, offsetY);

        if (changeAnchor) {
            changeAnchor(offsetX, offsetY);
        }
    }

    private boolean isInView(float offsetX, float offsetY) {
        float[] copy = new float[8];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = (i % 2 == 0 ? points[i] + offsetX : points[i] + offsetY);
        }

        // The margin grows with scale. Example: scaleX 1 and width 1080 allow the move only if the
        // leftmost corner is below 980 and the rightmost above 100; y is checked the same way.
        float add = vertex.scaleX * 100;
        float[] x = {copy[0], copy[2], copy[4], copy[6]};
        float[] y = {copy[1], copy[3], copy[5], copy[7]};

        boolean allow;
        Arrays.sort(x);
        Arrays.sort(y);
        allow = (x[0] + add < width && x[3] > add
                && y[0] + add < height && y[3] > add);

        return allow;
    }

    /**
     * 改变位置, 更新点位(X和Y均更新)
     *
     * @param offsetX 改变值
     * @param offsetY 改变值
     */
    private void changeAnchor(float offsetX, float offsetY) {
        // The anchor is moved with the transform, so later zoom and rotate pivot on the moved box.
        vertex.anchorX += offsetX;
        vertex.anchorY += offsetY;
        vertex.transform.postTranslate(offsetX, offsetY);
    }

    /** 缩放并保持最小宽、高 */
    private void zoomRotate(float scale, float px, float py, double degree) {
        // If either side would drop below minSize, the scale is dropped but the rotation is still
        // applied. Example: minSize 120, width 130 and scale 0.9 give 117, so scale becomes 1.
        if (minSize > vertex.getWidth() * scale
                || minSize > vertex.getHeight() * scale) {
            scale = 1;
        }
        // Multiplying by 180/π turns the radian angle into degrees for the transform and the
        // stored rotate value.
        degree = (float) (degree * 57.29577951308232);

        vertex.scaleX *= scale;
        vertex.scaleY *= scale;
        vertex.transform.postScale(scale, scale, px, py);
        vertex.rotate += degree;
        vertex.transform.postRotate((float) degree, px, py);
    }

    /**
     * Same as zoomRotate, but the angle is already in degrees, as MotionKits gives it to
     * onRotated.
     */
    private void zoomRotate2(float scale, float px, float py, double degree) {
        if (minSize > vertex.getWidth() * scale
                || minSize > vertex.getHeight() * scale) {
            scale = 1;
        }

        vertex.scaleX *= scale;
        vertex.scaleY *= scale;
        vertex.transform.postScale(scale, scale, px, py);
        vertex.rotate += degree;
        vertex.transform.postRotate((float) degree, px, py);
    }


    private boolean zoomRotate() {
        // Snaps the box level when the accumulated rotation is within 5 degrees of zero. Example:
        // rotate 3.2 gives postRotate(-3.2) about the anchor. Returns whether anything changed.
        if (vertex.rotate >= -5 && vertex.rotate <= 5 && vertex.rotate != 0) {
            double target = 0.0;
            double offset = target - vertex.rotate;

            vertex.rotate += offset;
            vertex.transform.postRotate((float) offset, vertex.anchorX, vertex.anchorY);
            return true;
        } else {
            return false;
        }
    }

    private void mirror() {
        // Only the flag is toggled; the transform and points are left as they are.
        vertex.hasMirrored ^= true;
    }

    private class EventCallBack extends MotionEventCallback {
        @Override
        public boolean onStart(MotionEvent e) {
            // Decided once per gesture, on the first finger, against the vertex's mapped points.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Vertex charm = photoInfo.vertex;
                final float[] tmp = new float[10];
                charm.transform.mapPoints(tmp, charm.points);
                mHandleMultiFinger = isContain(tmp, e.getX(), e.getY());
            }
            return super.onStart(e);
        }

        @Override
        public void onRotated(float degrees, float focusX, float focusY) {
            super.onRotated(degrees, focusX, focusY);
            if (mHandleMultiFinger) {
                mMultiFingerRotate = true;
                // Rotates about the box anchor rather than the fingers' focus point, with no
                // scaling.
                zoomRotate2(1, vertex.anchorX, vertex.anchorY, degrees);
                mCallback.onBoxChanged(currentAction, vertex.map2Canvas());
            }
        }

        @Override
        public void onScaled(float scaleX, float scaleY, float focusX, float focusY) {
            super.onScaled(scaleX, scaleY, focusX, focusY);
            if (mHandleMultiFinger) {
                mMultiFingerRotate = true;
                // Uses the smaller factor for a uniform scale, with no rotation, and keeps the
                // minSize rule.
                zoomRotate(Math.min(scaleX, scaleY), vertex.anchorX, vertex.anchorY, 0);
                mCallback.onBoxChanged(currentAction, vertex.map2Canvas());
            }
        }

        @Override
        public boolean onFinish(MotionEvent e) {
            // Clearing this lets the next single-finger gesture move the box again.
            mMultiFingerRotate = false;
            return super.onFinish(e);
        }
    }
}
