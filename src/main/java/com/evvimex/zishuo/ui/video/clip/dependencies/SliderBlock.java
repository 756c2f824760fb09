/*
 * Models one draggable selection block on a clip timeline: a span given by offset and length
 * inside a source of originDuration, placed on screen at origin plus originOffset, with a left
 * handle, a right handle and a movable body. Touch events flow through onEvent. On ACTION_DOWN it
 * picks a mode from the touch position and the lock flags, updateCoordinates applies each move's x
 * delta, and the result is clamped and reported through SliderBlockListener. Offset and length
 * share units with touch x, so pixel deltas are added to them directly. Subclasses draw in onDraw
 * with the paints, rects and hand size prepared in the constructor.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.R;

@SuppressWarnings("unused")
public abstract class SliderBlock<DATA> {

    private final Logcat logcat = Logcat.obtain(this);

    protected Context context;
    private SliderBlockListener mListener;
    protected String id;

    protected Paint slideBlockPaint;
    protected RectF slideBlockDst;
    protected Paint handRightPaint;
    protected Paint handLeftPaint;

    protected Rect handRightSrc;
    protected Rect handLeftSrc;

    protected RectF handRightDst;
    protected RectF handLeftDst;

    /**
     * Pixel size of the hand bitmap, filled by prepareDraw; handWidth also widens the handle touch
     * zones and the right screen boundary.
     */
    public float handWidth;
    public float handHeight;

    /**
     * Screen x where the source track starts; pickMode and verifyOverBoundary add originOffset and
     * offset to it to place the left edge of the span.
     */
    protected float origin;
    /**
     * The defaults make minLength equal to maxLength, so until init or setMinLength changes them,
     * lengthTrim forces any length, including this 200, to 150.
     */
    protected float length = 200f;
    protected float minLength = 150;
    protected float maxLength = 150;
    protected float offset;
    protected float width;
    protected float height;

    /**
     * Full source length. offsetTrim keeps offset within 0 to originDuration minus length, and
     * every percent divides by it, so a zero value gives a non-finite percent rather than an
     * exception.
     */
    protected float originDuration;
    protected float originOffset;

    protected DATA data;

    /**
     * lastX is the x the next move delta is measured from; startX holds the gesture's first x, and
     * 0 means no gesture is in progress.
     */
    private float lastX;
    private float startX;
    /**
     * Set by verifyOverBoundary; while true, lastX is stored as 0 after the event and reseeded at
     * the start of the next one.
     */
    private boolean isOverBoundary;
    private float percent;

    // 模式: 0 无, 1 整体移动, 2 左手柄, 4 右手柄
    // 状态: 1 空闲, 2 开始滑动, 4 滑动中, 8 结束, 16 静态刷新
    protected int currentMode = 0;
    /**
     * lastMode keeps the mode picked at ACTION_DOWN; currentMode takes it only on the first move
     * with nonzero travel, so a plain tap reports nothing.
     */
    protected int lastMode = 2;
    private int mSlideState = 1;

    protected boolean isActive;
    private boolean autoAdjust = false;

    private static final float MIN_TRIGGER_X = 0;
    /**
     * Extra touch slop in pixels, added to half the hand width when hit-testing handles in
     * pickMode.
     */
    private static final float HAND_TRIGGER_OFFSET = 40;

    // 锁定: 0 左手柄, 1 整体移动, 2 右手柄
    protected final boolean[] actionLock = new boolean[3];

    /**
     * prepareDraw must run first so handWidth and handHeight are set before the hand source rect
     * is sized from them.
     */
    public SliderBlock(Context context, String id, SliderBlockListener listener) {
        this.context = context.getApplicationContext();
        mListener = listener;
        this.id = id;
        prepareDraw();

        slideBlockPaint = new Paint();
        slideBlockPaint.setColor(0xff89e3fd);
        slideBlockPaint.setAntiAlias(true);
        slideBlockPaint.setAlpha(127);
        slideBlockDst = new RectF();

        // Both hand paint fields point to one Paint and both source fields to one Rect, so
        // changing either changes both hands; the destination rects are separate copies.
        handLeftPaint = handRightPaint = new Paint();
        handLeftPaint.setColor(0xff0000ff);
        handLeftPaint.setAntiAlias(true);

        handLeftSrc = handRightSrc = new Rect(0, 0, (int) handWidth, (int) handHeight);

        handLeftDst = new RectF(handLeftSrc);
        handRightDst = new RectF(handLeftSrc);
    }

    public String getId() {
        return id;
    }

    /**
     * 初始化基础属性
     *
     * @param origin         在控件中的起始位置(左侧)
     * @param originDuration 源片时长
     * @param originOffset   源偏移值(片头裁剪值)
     * @param length         截取长度
     * @param minLength     最短长度
     * @param maxLength     最长长度
     */
    public void init(float origin, float originDuration, float originOffset, float length, float minLength, float maxLength) {

        // A value of -1 leaves that field unchanged, so callers can update only some properties;
        // the values are stored without clamping.
        if (-1 != origin)
            this.origin = origin;

        if (-1 != originDuration)
            this.originDuration = originDuration;

        if (-1 != originOffset)
            this.originOffset = originOffset;

        if (-1 != length)
            this.length = length;

        if (-1 != minLength)
            this.minLength = minLength;

        if (-1 != maxLength)
            this.maxLength = maxLength;
    }

    /**
     * 设置状态移动中不触发Listener(如光标跟随移动,滤镜同步移动)
     *
     * @param always 是否每次都触发Listener(滤镜激活)
     */
    public void setStates(float offset, float length, boolean active, boolean always) {

        if (-1 != offset)
            this.offset = offset;

        if (-1 != length)
            this.length = length;

        // Offset is trimmed against the old length, because length is trimmed only on the next
        // line.
        this.offset = offsetTrim(this.offset);
        this.length = lengthTrim(this.length);

        this.isActive = active;

        // Reports only when both active and always are set: state 16, mode 1, limit 0, with
        // percent taken from the left edge after a fresh trim.
        if (isActive && always) {
            trimOffsetAndLength();
            mListener.onBlockSlide(16, 1, this.offset, this.length, this.offset / originDuration, 0);
        }
    }

    /**
     * -1 is ignored; the current length is not re-clamped to the new minimum here.
     */
    void setMinLength(float minLength) {
        if (-1 != minLength)
            this.minLength = minLength;
    }

    void refresh() {
        // Re-reports using the stored slide state and the mode last picked at touch-down.
        refresh(mSlideState, lastMode);
    }

    /**
     * 如果需要触发Listener则调用
     */
    public void refresh(int slideState, int touchEvent) {
        // Always reports state 16 and passes touchEvent through as the mode; the limit flag comes
        // from filterLimit, which also snaps length.
        trimOffsetAndLength();
        int limit = filterLimit();
        mListener.onBlockSlide(16, touchEvent, offset, length, offset / originDuration, limit);
    }

    void trimOffsetAndLength() {
        // Length is trimmed before offset because offsetTrim's upper bound depends on length. With
        // duration 1000, min 150, max 400, length 50 and offset 900, length becomes 150 and then
        // offset 850; the other order would leave the span ending at 1050.
        length = lengthTrim(length);
        offset = offsetTrim(offset);
    }

    private int filterLimit() {
        // Returns -1 when length is at or below minLength, 1 when at or above maxLength, else 0.
        // It also snaps length to that bound and re-trims offset. When minLength equals maxLength
        // the first branch wins and -1 is returned.
        int limit = 0;
        if (length <= minLength) {
            length = minLength;
            limit = -1;
        } else if (length >= maxLength) {
            length = maxLength;
            limit = 1;
        }
        offset = offsetTrim(offset);
        return limit;
    }

    /**
     * Moves the left edge while keeping the right edge fixed. Past the start: offset 30, length
     * 200, dx -50 gives offset 0, length 230. Below minLength: offset 100, length 180, min 150, dx
     * 40 gives offset 130, length 150, unless autoAdjust shifts the whole block instead. Above
     * maxLength, length becomes maxLength the same way.
     */
    public void leftDelta(float dx) {
        if (offset + dx < 0) {
            length -= -offset;
            offset = 0;
        } else if (length - dx < minLength) {
            if (autoAdjust) {
                offset += dx;
                length = minLength;
                offset = offsetTrim(offset);
            } else {
                offset += length - minLength;
                length = minLength;
            }
        } else if (length - dx > maxLength) {
            offset += length - maxLength;
            length = maxLength;
        } else {
            offset += dx;
            length -= dx;
        }
    }

    /**
     * Moves the right edge by dx. Past originDuration, length is cut to end exactly at the source
     * end. Otherwise length becomes minLength, maxLength or length plus dx. Offset changes only
     * when autoAdjust lets a shrink below minLength shift the block.
     */
    public void rightDelta(float dx) {
        if (offset + length + dx > originDuration) {
            length = originDuration - offset;
        } else {
            if (length + dx < minLength) {
                if (autoAdjust) {
                    offset += dx;
                    offset = offsetTrim(offset);
                }
                length = minLength;
            } else if (length + dx > maxLength)
                length = maxLength;
            else
                length += dx;
        }
    }

    /**
     * Copies geometry, limits, mode and active flag; id, data, listener, locks and gesture
     * tracking fields keep their own values.
     */
    void copyState(SliderBlock rhs) {

        origin = rhs.origin;
        originDuration = rhs.originDuration;
        originOffset = rhs.originOffset;
        offset = rhs.offset;
        currentMode = rhs.currentMode;
        length = rhs.length;
        isActive = rhs.isActive;
        minLength = rhs.minLength;
        maxLength = rhs.maxLength;
    }

    public void lockActions(boolean left, boolean center, boolean right) {

        // Index 0 locks the left handle, 1 the body and 2 the right handle; pickMode skips a
        // locked zone, so the touch falls through to the next test.
        actionLock[0] = left;

        actionLock[1] = center;

        actionLock[2] = right;
    }

    ////////////////Draw Methods////////////////

    public void prepareDraw() {
        // Only the decoded bitmap's dimensions are kept; the bitmap itself is not stored.
        Bitmap bitmap = BitmapKits.decodeResource(context.getResources(), R.mipmap.media_edit_seek_bar_hand, 50);
        handWidth = bitmap.getWidth();
        handHeight = bitmap.getHeight();
    }

    public abstract void onDraw(Canvas canvas);

    public boolean onEvent(MotionEvent event) {

        // Inactive blocks consume nothing; the return value is true while a drag mode is active.
        if (!isActive)
            return false;

        // With no gesture in progress lastX is reset. Otherwise a lastX of 0, left by an
        // out-of-bounds event, is reseeded from this event so the delta is not measured from 0.
        if (0 == startX)
            lastX = 0;

        if (0 == lastX && 0 != startX)
            lastX = event.getX();

        // Deltas are applied before the action switch, using the lastX stored at the end of the
        // previous event; on ACTION_DOWN currentMode is still 0 and nothing moves.
        updateCoordinates(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                this.lastMode = pickMode(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Percent follows the right edge for the right handle and the left edge otherwise:
                // offset 500, length 1000, duration 4000 gives 0.375 in mode 4 and 0.125 in the
                // other modes. The end state 8 is reported, then state and mode return to idle.
                percent = (4 == currentMode ? offset + length : offset) / originDuration;
                mSlideState = 8;
                onStateChangeEvent();
                mSlideState = 1;
                startX = 0;
                currentMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no prior down starts the gesture at this x.
                if (0 == startX)
                    startX = event.getX();

                // The first move with any travel activates the mode picked at down and reports
                // state 2; later moves report state 4.
                if (0 == currentMode && 0 < Math.abs(event.getX() - startX)) {
                    currentMode = lastMode;
                    mSlideState = 2;
                    percent = (4 == currentMode ? offset + length : offset) / originDuration;
                    onStateChangeEvent();
                    lastX = isOverBoundary ? 0 : event.getX();
                    trimOffsetAndLength();
                    return 0 != currentMode;
                }

                percent = (4 == currentMode ? offset + length : offset) / originDuration;
                mSlideState = 4;
                onStateChangeEvent();
                lastX = isOverBoundary ? 0 : event.getX();
                trimOffsetAndLength();
                return 0 != currentMode;
        }

        // Down and any other action store lastX and trim the same way a move does.
        lastX = isOverBoundary ? 0 : event.getX();
        trimOffsetAndLength();
        return 0 != currentMode;
    }

    protected int pickMode(MotionEvent event) {

        // Zones are tested as left handle, right handle, then body, so overlaps favour the left
        // handle. Each handle zone reaches HAND_TRIGGER_OFFSET plus half handWidth on either side,
        // 60 pixels when handWidth is 40. The right handle point sits handWidth past the span's
        // end. If no zone matches, the current mode is kept.
        int mode = currentMode;
        float x = event.getX();

        // This local startX is the span's left edge on screen, not the touch start field.
        float startX = origin + originOffset + offset;

        if (!actionLock[0] && Math.abs(startX - x) < HAND_TRIGGER_OFFSET + handWidth / 2)
            mode = 2;
        else if (!actionLock[2] && Math.abs(startX + length + handWidth - x) < HAND_TRIGGER_OFFSET + handWidth / 2)
            mode = 4;
        else if (!actionLock[1] && x > startX && x < startX + length)
            mode = 1;

        return mode;
    }

    /**
     * 按当前模式更新偏移与长度
     */
    private void updateCoordinates(MotionEvent event) {
        float dx;
        // Each mode first runs verifyOverBoundary, which may replace lastX with a clamped value,
        // so dx is measured from there once the finger leaves the allowed range; modes 2 and 4
        // then repeat the leftDelta and rightDelta rules.
        switch (currentMode) {
            case 2:

                isOverBoundary = verifyOverBoundary(event);

                dx = (event.getX() - lastX);

                if (offset + dx < 0) {
                    length -= -offset;
                    offset = 0;
                } else if (length - dx < minLength) {
                    if (autoAdjust) {
                        offset += dx;
                        length = minLength;
                        offset = offsetTrim(offset);
                    } else {
                        offset += length - minLength;
                        length = minLength;
                    }
                } else if (length - dx > maxLength) {
                    offset += length - maxLength;
                    length = maxLength;
                } else {
                    offset += dx;
                    length -= dx;
                }
                break;

            case 1:

                isOverBoundary = verifyOverBoundary(event);

                dx = event.getX() - lastX;
                // A body drag shifts only offset; offsetTrim stops the block at either end without
                // changing length.
                offset += dx;
                offset = offsetTrim(offset);
                break;
            case 4:

                isOverBoundary = verifyOverBoundary(event);

                dx = (event.getX() - lastX);
                if (offset + length + dx > originDuration) {
                    length = originDuration - offset;
                } else {
                    if (length + dx < minLength) {
                        if (autoAdjust) {
                            offset += dx;
                            offset = offsetTrim(offset);
                        }
                        length = minLength;
                    } else if (length + dx > maxLength)
                        length = maxLength;
                    else
                        length += dx;
                }
                break;
        }
    }

    /**
     * 是否超越临界值
     */
    private boolean verifyOverBoundary(MotionEvent event) {

        float point = event.getX();

        // left is the track's screen start and right is its end plus one hand width; leftLimit and
        // rightLimit lie minLength inside the span's left and right edges.
        float left = origin + originOffset;
        float right = origin + originOffset + originDuration + handWidth;

        float leftLimit = left + offset + minLength;
        float rightLimit = left + offset + length - minLength;

        // Outside a mode's range, lastX is moved to a value derived from the crossed limit (for
        // the body, half the length inside it) and the flag is set; inside the range, lastX is
        // kept.
        switch (currentMode) {
            case 2:

                lastX = point < left ? left :
                        point > rightLimit ? rightLimit :
                                lastX;
                isOverBoundary = point < left || point > rightLimit;

                break;
            case 1:

                lastX = point < left ? left + length / 2 : point > right ? right - length / 2 : lastX;
                isOverBoundary = point < left || point > right;

                break;
            case 4:

                lastX = point < leftLimit ? offset + leftLimit :
                        point > right ? right : lastX;
                isOverBoundary = point < leftLimit || point > right;

                break;
        }

        return isOverBoundary;
    }

    private float offsetTrim(float value) {
        // Uses the current length: with duration 1000 and length 300 the range is 0 to 700, so 750
        // becomes 700 and -20 becomes 0.
        if (value < 0)
            value = 0;
        else if (value > originDuration - length)
            value = originDuration - length;
        return value;
    }

    private float lengthTrim(float value) {
        value = value < minLength ? minLength : value;
        // The maximum is applied last, so if minLength exceeds maxLength the result is maxLength.
        value = value > maxLength ? maxLength : value;
        return value;
    }

    /**
     * 事件回调
     */
    private void onStateChangeEvent() {
        // Mode 0 means no drag, so idle events report nothing; filterLimit runs first, so the
        // listener sees the clamped length and its limit flag.
        if (currentMode != 0) {
            int limit = filterLimit();
            mListener.onBlockSlide(mSlideState, currentMode, offset, length, percent, limit);
        }
    }

    public interface SliderBlockListener {
        /**
         * action is the slide state (2, 4, 8 or 16), mode the drag mode, percent a position
         * divided by originDuration, and limit the -1, 0 or 1 flag from filterLimit.
         */
        void onBlockSlide(int action, int mode, float offset, float length, float percent, int limit);
    }

    public void onMeasure(int w, int h) {
        // Keeps the view size in the protected width and height fields.
        this.width = w;
        this.height = h;
    }

    public float getOffset() {
        return offset;
    }

    public float getLength() {
        return length;
    }

    public DATA getData() {
        return data;
    }

    void setData(DATA data) {
        this.data = data;
    }

}
