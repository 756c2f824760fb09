/*
 * Draws a horizontal sticker timeline between two handle margins and turns touches into seek,
 * select and adjust callbacks on a StickerListener. setup must run first: it creates the
 * StickerHandle and the StickerClipModule that holds the stickers, and until then onMeasure,
 * onTouchEvent and onDraw skip their work. onMeasure derives contentWidth and msPerPixel, which
 * the drag callback, handleTouch, onTouchEvent and syncHandle all share for converting between
 * pixels and milliseconds. The handle is drawn only while the selected sticker is active, and its
 * drags write start and length back to that sticker.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnelio.ui.custom.PanelView;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

import java.util.List;

import unnamed.HandleListener;
import unnamed.StickerHandle;
import unnamed.StringHelper;

public class StickerControlView extends PanelView
{
    public StickerControlView(Context context)
    {
        this(context, null);
    }

    public StickerControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Positions passed to onSeek are in milliseconds, on the same scale as duration.
     */
    public interface StickerListener
    {
        void onSeek(long position);

        void onPress();

        void onSelect(PhotoInfo sticker);

        void onAdjust(PhotoInfo sticker, int type);
    }

    /**
     * Compares screen coordinates against the view's on-screen origin; x is checked only against
     * the left edge, y against both top and bottom.
     */
    public final boolean isInside(float x, float y)
    {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int mx = location[0], my = location[1];
        return x > mx && y > my && y < this.getMeasuredHeight() + my;
    }

    public long duration;
    public StickerHandle handle;
    public StickerClipModule stickerTrack;
    public StickerListener listener;
    public float contentWidth;
    public float heightRatio = 11f;
    /**
     * Milliseconds per pixel of content; it stays 0 until the first measure after setup.
     */
    public float msPerPixel = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setup(long duration, final StickerListener listener)
    {
        this.duration = duration;
        this.listener = listener;
        // The handle starts disabled, and its drag callback converts pixel start and end to
        // milliseconds with msPerPixel.
        this.handle = new StickerHandle(this, duration, 500L, 60025L);
        this.stickerTrack = new StickerClipModule(duration);
        this.handle.setEnabled(false);
        this.handle.setListener(new HandleListener()
        {
            @Override
            public void onDrag(int source, int type, float start, float end, float left, int threshold)
            {
                PhotoInfo sticker = stickerTrack.getSelectedSticker();

                // Drags are ignored without an active selected sticker or with negative
                // coordinates, so nothing is written or reported.
                if (null == sticker || !sticker.isActive || start < 0 || end < 0)
                {
                    return;
                }

                // Type 2 sets start and length together and type 4 sets only the length; other
                // types change nothing but still reach onAdjust. With msPerPixel 10, an end of 300
                // gives a length of 3000 ms.
                if (type == 2)
                {
                    //拖动把手边沿改变起止时的时间
                    sticker.setStart((long) (start * msPerPixel));
                    sticker.setLength((long) (end * msPerPixel));
                }
                else if (type == 4)
                {
                    sticker.setLength((long) (end * msPerPixel));
                }
                if (null != StickerControlView.this.listener)
                    StickerControlView.this.listener.onAdjust(sticker, type);
            }

            @Override
            public boolean canDrag(float x, float y)
            {
                return isInside(x, y);
            }
        });
    }

    public void setPhotos(List<PhotoInfo> photos)
    {
        stickerTrack.addStickerList(photos);
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.isInEditMode())
            return;
        if (this.handle == null || this.stickerTrack == null)
        {
            return;
        }
        StringHelper.newBuilder("width : ").append(this.getMeasuredWidth()).append(" height : ").append(getMeasuredHeight()).toString();

        float handHeight = getMeasuredHeight() / heightRatio;
        // Content excludes one handle width on each side: width 1100 with 50-pixel handles gives
        // 1000 pixels, and a 10000 ms duration then gives msPerPixel 10.
        contentWidth = getMeasuredWidth() - (handle.getWidth() * 2);
        msPerPixel = duration / contentWidth;

        handle.setSize(getMeasuredWidth(), getMeasuredHeight(), handHeight);
        handle.setRange(contentWidth, duration / contentWidth);
        stickerTrack.onMeasure(getMeasuredWidth(), getMeasuredHeight(), heightRatio,
                handle.getWidth(), 0);
    }

    public void handleTouch(MotionEvent event)
    {
        // The handle sees every event first, even ones outside the view; listener is called
        // without a null check, so setup must have supplied one.
        handle.dispatchTouch(event);
        float y = event.getY();
        float x = event.getX();
        if (!isInside(x, y))
            return;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            // x is a screen coordinate, so subtracting the view's screen left gives the offset
            // along the track.
            float offset = x - getCurrentX();
            PhotoInfo sticker = stickerTrack.onTouchEvent(offset);
            if (sticker != null)
                listener.onPress();
            else
            {
                // A tap on empty track seeks, with the offset capped at contentWidth: with 1000
                // pixels and msPerPixel 10, a tap at 1200 seeks to 10000 ms.
                long position = (long) ((offset > contentWidth ? contentWidth : offset) * msPerPixel);
                listener.onSeek(position);
            }
        }
    }

    private float getCurrentX()
    {
        int[] parentLoc = {0, 0};
        this.getLocationOnScreen(parentLoc);
        return parentLoc[0];
    }

    public PhotoInfo pressedSticker = null;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.isInEditMode())
            return true;
        if (this.handle == null || this.stickerTrack == null)
        {
            this.invalidate();
            return true;
        }
        this.handle.onTouch(event);

        // getAction keeps pointer-index bits, so secondary-pointer downs and ups fall into the
        // final branch and clear pressedSticker.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            StringHelper.newBuilder("onTouchEvent X= ").append(event.getX()).toString();
            pressedSticker = this.stickerTrack.onTouchEvent(event.getX());
            if (this.listener != null && pressedSticker != null)
            {
                PhotoInfo active = this.stickerTrack.getSelectedSticker();
                // The pressed sticker is selected unless an active one is already selected and the
                // touch hits its handle, which leaves that touch to the handle drag.
                if (active == null)
                    listener.onSelect(pressedSticker);
                else if (active.isActive)
                {
                    if (!stickerTrack.hitTestHandle(stickerTrack.getSelectedSticker(), event.getX()))
                        this.listener.onSelect(pressedSticker);
                }
                else listener.onSelect(pressedSticker);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Dragging over empty track scrubs; positions outside 0 to duration are dropped rather
            // than clamped.
            if (pressedSticker == null)
            {
                long position = (long) (event.getX() * msPerPixel);
                if (position >= 0 && position <= duration)
                    this.listener.onSeek(position);
            }
        }
        else
        {
            pressedSticker = null;
        }
        super.onTouchEvent(event);
        this.invalidate();

        return true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (handle == null || this.stickerTrack == null)
            return;
        paint.setColor(0xff222531);
        paint.setStyle(Paint.Style.FILL);
        int left = (int) (handle.getWidth());
        int right = this.getMeasuredWidth() - (int) (handle.getWidth());
        // The track band is inset by height / heightRatio + 5 at top and bottom: height 110 with
        // ratio 11 gives top 15 and bottom 95.
        int top = (int) (this.getMeasuredHeight() / heightRatio) + 5;
        int bottom = this.getMeasuredHeight() - top;

        canvas.drawRect(left, top, right, bottom, paint);
        this.stickerTrack.drawAll(canvas);

        if (this.stickerTrack.getSelectedSticker() != null && this.stickerTrack.getSelectedSticker().isActive)
            handle.draw(canvas);
    }

    public float getContentLength()
    {
        return this.contentWidth;
    }

    public float getHandLength()
    {
        return handle != null ? handle.getWidth() : 0;
    }

    public void updatePhoto(PhotoInfo info)
    {
        if (null == stickerTrack)
            return;
        this.stickerTrack.removeSticker(info);
        this.invalidate();
    }

    public void syncHandle()
    {
        PhotoInfo active = this.stickerTrack.getSelectedSticker();
        // Requires a selected sticker; converts its start and length from milliseconds to pixels,
        // so 2000 ms at 10 ms per pixel gives 200.
        float offset = active.getStart() / msPerPixel;
        handle.setPosition(offset,
                active.getLength() / msPerPixel);
    }

    public void setPhoto(PhotoInfo sticker)
    {
        if (null == stickerTrack)
            return;
        this.stickerTrack.addSticker(sticker);
        this.invalidate();
    }
}
