package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drag handle drawn over the active sticker block of the sticker timeline: one grip on each
 * side of the block, joined by a bar on top and bottom. Dragging the left grip moves the start
 * (type 2), the right grip the end (type 4); the block's length stays within the minimum and
 * maximum duration and the block within the track. It takes events twice: from the host view
 * (onTouch, view coordinates) and from the page (dispatchTouch, window coordinates); an event
 * seen once is not applied again.
 */
public class StickerHandle {

    public static final int SOURCE_VIEW = 1;
    public static final int SOURCE_PAGE = 2;

    public final View host;
    public final long duration;
    public final long minDuration;
    public final long maxDuration;
    public final float width;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HandleListener listener;
    public boolean enabled = true;

    public float viewWidth;
    public float viewHeight;
    public float barHeight;
    public float contentWidth;
    public float msPerPixel;

    // block offset and length in pixels of the track
    public float start;
    public float length;

    public int dragType;
    public float lastX;
    public long lastEventTime = -1;
    public int lastAction = -1;

    public StickerHandle(View host, long duration, long minDuration, long maxDuration) {
        this.host = host;
        this.duration = duration;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.width = 12 * host.getResources().getDisplayMetrics().density;
        this.paint.setColor(0xFFFFFFFF);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) dragType = 0;
    }

    public void setListener(HandleListener listener) {
        this.listener = listener;
    }

    public float getWidth() {
        return width;
    }

    public void setSize(int viewWidth, int viewHeight, float barHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.barHeight = barHeight;
    }

    public void setRange(float contentWidth, float msPerPixel) {
        this.contentWidth = contentWidth;
        this.msPerPixel = msPerPixel;
    }

    /**
     * Places the handle around a block (pixels of the track) and enables it.
     */
    public void setPosition(float start, float length) {
        this.start = start;
        this.length = length;
        this.enabled = true;
    }

    public void dispatchTouch(MotionEvent event) {
        int[] location = new int[2];
        host.getLocationOnScreen(location);
        handle(SOURCE_PAGE, event, event.getX() - location[0], event.getX(), event.getY());
    }

    public void onTouch(MotionEvent event) {
        int[] location = new int[2];
        host.getLocationOnScreen(location);
        handle(SOURCE_VIEW, event, event.getX(), event.getX() + location[0], event.getY() + location[1]);
    }

    public final void handle(int source, MotionEvent event, float x, float windowX, float windowY) {
        int action = event.getActionMasked();
        // the page and the view see the same event: apply it once
        if (event.getEventTime() == lastEventTime && action == lastAction) return;
        lastEventTime = event.getEventTime();
        lastAction = action;

        if (!enabled || msPerPixel <= 0) return;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragType = 0;
                if (listener != null && !listener.canDrag(windowX, windowY)) return;
                // the left grip spans [start, start + width], the right one follows the block
                if (x >= start && x <= start + width) {
                    dragType = 2;
                } else if (x >= start + width + length && x <= start + 2 * width + length) {
                    dragType = 4;
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragType == 0) return;
                float dx = x - lastX;
                lastX = x;
                float minLength = minDuration / msPerPixel;
                float maxLength = maxDuration / msPerPixel;
                if (dragType == 2) {
                    float end = start + length;
                    float newStart = Math.max(start + dx, Math.max(0, end - maxLength));
                    newStart = Math.min(newStart, end - minLength);
                    if (newStart < 0) newStart = 0;
                    start = newStart;
                    length = end - newStart;
                } else {
                    float newLength = Math.min(length + dx, Math.min(maxLength, contentWidth - start));
                    length = Math.max(newLength, minLength);
                }
                if (listener != null) {
                    listener.onDrag(source, dragType, start, length, start + width, (int) width);
                }
                host.invalidate();
                break;
            default:
                dragType = 0;
                break;
        }
    }

    public void draw(Canvas canvas) {
        float left = start;
        float right = start + 2 * width + length;
        canvas.drawRect(left, 0, left + width, viewHeight, paint);
        canvas.drawRect(right - width, 0, right, viewHeight, paint);
        canvas.drawRect(left, 0, right, barHeight, paint);
        canvas.drawRect(left, viewHeight - barHeight, right, viewHeight, paint);
    }
}
