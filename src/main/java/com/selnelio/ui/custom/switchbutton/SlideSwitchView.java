/*
 * Draws a two-state slide switch from bitmap resources and changes its state by tap or horizontal
 * drag. The constructor decodes the bitmaps and derives maxOffset from how much wider the bottom
 * strip is than the frame. onTouchEvent turns touch positions into dragOffset and mChecked, and
 * onDraw uses both to pick which frame-wide slice of the bottom and thumb strips to show. A tap, a
 * drag past half the travel, or setChecked with a new value reports the new state to the
 * OnChangeListener. setEnabled dims the drawing and makes touches do nothing.
 */
package com.selnelio.ui.custom.switchbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.ui.R;

import unnamed.StringHelper;

public class SlideSwitchView extends View {

    public Bitmap pressedBitmap;
    public Bitmap unpressedBitmap;
    public Bitmap bottomBitmap;
    public Bitmap frameBitmap;
    public Bitmap maskBitmap;
    public Bitmap thumbBitmap;

    public SlideSwitchView(Context context) {
        this(context, null);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_checkswitch_btn_pressed);
        unpressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_checkswitch_btn_unpressed);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_checkswitch_bottom);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_checkswitch_frame);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_checkswitch_mask);
        // The thumb starts unpressed; ACTION_DOWN swaps in the pressed bitmap and ACTION_UP or
        // ACTION_CANCEL swaps it back.
        thumbBitmap = unpressedBitmap;
        // The distance the slice can move across the bottom strip. With a bottom 150 px wide and a
        // frame 100 px wide it is 50, the most dragOffset may reach in either direction.
        maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
        frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        sliderRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(255);
        // DST_IN keeps what is already in the layer only where the mask bitmap is opaque, so
        // drawing the mask last trims the switch to the mask's shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public float touchX = 0;
    /**
     * The switch starts checked.
     */
    public boolean mChecked = true;
    public float downX = 0;
    public Rect frameRect = null;
    public Rect sliderRect = null;
    /**
     * Horizontal drag in px from the touch-down point. After clamping it is positive only while
     * checked, negative only while unchecked, within plus or minus maxOffset, and 0 at rest.
     */
    public int dragOffset = 0;
    public int maxOffset;
    public Paint maskPaint = null;
    public OnChangeListener changeListener = null;
    /**
     * Set when a move went toward the side the switch is already on; the UP branch clears it.
     */
    public boolean dragBlocked = false;
    public boolean enabled = true;
    /**
     * Opacity of the layer that onDraw composites; setEnabled sets 255 or 127.
     */
    public int alpha = 255;
    public boolean dragged = false;

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A checked switch shows the right end of the bottom strip and an unchecked one the left
        // end, and dragging shifts the slice. With bottom 150, frame 100 and checked dragOffset
        // 20, the source rect is 30 to 130.
        if (dragOffset > 0 || (dragOffset == 0 && mChecked)) {
            if (sliderRect != null) {
                sliderRect.set(maxOffset - dragOffset, 0, bottomBitmap.getWidth() - dragOffset, frameBitmap.getHeight());
            }
        } else if (dragOffset < 0 || (dragOffset == 0 && !mChecked)) {
            if (sliderRect != null) {
                // Unchecked with dragOffset -20 gives a source rect of 20 to 120, moving toward
                // the right end.
                sliderRect.set(-dragOffset, 0, frameBitmap.getWidth() - dragOffset, frameBitmap.getHeight());
            }
        }
        StringHelper.newBuilder("mAlpha:").append(alpha).toString();
        // All four bitmaps go into one offscreen layer, so the mask cuts them together and alpha
        // dims the result as a whole when restore composites it.
        canvas.saveLayerAlpha(new RectF(frameRect), alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bottomBitmap, sliderRect, frameRect, null);
        canvas.drawBitmap(thumbBitmap, sliderRect, frameRect, null);
        // The frame is drawn unscaled over the slices, then the mask, which must come last for
        // DST_IN to act on everything before it.
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size always follows the frame bitmap, whatever the measure specs ask for.
        setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A disabled switch still consumes every event but changes nothing.
        if (!enabled) return true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                dragOffset = (int) (touchX - downX);
                // Only a move of more than 10 px in either direction sets dragged. An UP without it
                // is handled as a tap.
                if (Math.abs(dragOffset) > 10)
                    dragged = true;
                // Sliding toward the current side is refused: the offset is held at 0 and
                // dragBlocked is set.
                if ((mChecked && dragOffset < 0) || (!mChecked && dragOffset > 0)) {
                    dragBlocked = true;
                    dragOffset = 0;
                }
                // Clamps to the travel, so with maxOffset 50 a drag of 80 becomes 50.
                if (Math.abs(dragOffset) > maxOffset) {
                    dragOffset = (dragOffset > 0 ? maxOffset : -maxOffset);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true at the end of this method keeps the following MOVE and UP events
                // coming here.
                thumbBitmap = pressedBitmap;
                downX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the drag and leaves mChecked unchanged.
                thumbBitmap = unpressedBitmap;
                dragOffset = 0;
                dragged = false;
                dragBlocked = false;
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = unpressedBitmap;
                // A tap flips the state. invalidate only schedules a draw, so the frame is drawn
                // with dragOffset already back at 0 and the new mChecked, showing the new side.
                if (!dragged) {
                    dragOffset = mChecked ? maxOffset : -maxOffset;
                    mChecked = !mChecked;
                    if (changeListener != null)
                        changeListener.onChanged(SlideSwitchView.this, mChecked);
                    invalidate();
                    dragOffset = 0;
                    break;
                }
                dragged = false;
                // Up to half the travel snaps back, and more than half toggles. With maxOffset
                // 50, 24 snaps back and 26 toggles.
                if (Math.abs(dragOffset) > 0 && Math.abs(dragOffset) <= maxOffset / 2) {
                    dragOffset = 0;
                    invalidate();
                } else if (Math.abs(dragOffset) > maxOffset / 2 && Math.abs(dragOffset) <= maxOffset) {
                    dragOffset = (dragOffset > 0 ? maxOffset : -maxOffset);
                    mChecked = !mChecked;
                    if (changeListener != null)
                        changeListener.onChanged(SlideSwitchView.this, mChecked);
                    invalidate();
                    dragOffset = 0;
                    invalidate();
                    return true;
                } else if (dragOffset == 0 && dragBlocked) {
                    dragOffset = 0;
                    dragBlocked = false;
                }
                break;
        }
        invalidate();
        return true;
    }

    public void setChecked(boolean checked) {
        // XOR is true only when the new value differs, so setting the same state neither redraws
        // nor notifies the listener.
        if (mChecked ^ checked) {
            mChecked = checked;
            invalidate();
            if (changeListener != null) {
                changeListener.onChanged(SlideSwitchView.this, checked);
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        // 127 draws the switch at about half opacity through onDraw's layer.
        alpha = (enable ? 255 : 127);
        super.setEnabled(enable);
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public interface OnChangeListener {
        void onChanged(SlideSwitchView ssv, boolean checked);
    }
}
