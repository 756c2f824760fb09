/*
 * Draws a translucent filled rectangle, spanning the full height, for each horizontal pixel range
 * registered under a string id. It also reports which id's range contains a given x. Ranges are
 * edited in place through their start and end setters, which trigger a redraw.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger2;

public class StickerAreaView extends View {

    /**
     * Each value is expected to be {start, end} in pixels. onDraw and findKeyAt read indexes 0 and
     * 1 without checking the length.
     */
    public ArrayMap<String, int[]> ranges;
    public Paint paint;

    public StickerAreaView(Context context) {
        this(context, null);
    }

    public StickerAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StickerAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Logger2.forObject(this);
        ranges = new ArrayMap<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The color carries alpha 0x80, so rectangles are about half opaque and the content
        // beneath stays visible.
        paint.setColor(0x80FF3A46);
    }

    public String findKeyAt(float x) {
        // The scan runs from the highest ArrayMap index down, so where ranges overlap the one
        // stored last by index wins. ArrayMap orders entries by key hash, not by insertion. Both
        // ends are inclusive: x = 100 matches {50, 100}. If nothing matches, the result is null.
        for (int i = ranges.size() - 1; i >= 0; i--) {
            int[] range = ranges.valueAt(i);
            if (x < range[0] || x > range[1])
                continue;
            else
                return ranges.keyAt(i);
        }
        return null;
    }

    public void setRange(String id, int[] range) {
        // The array reference itself is stored, so the setters below also change the caller's
        // array.
        ranges.put(id, range);
    }

    public void setRangeStart(String id, int start) {
        // Unknown ids and arrays that are not two long are ignored silently, with no redraw.
        if (ranges.containsKey(id)) {
            int[] range = ranges.get(id);
            if (range != null && range.length == 2) {
                range[0] = start;
                invalidate();
            }
        }
    }

    public void setRangeEnd(String id, int end) {
        if (ranges.containsKey(id)) {
            int[] range = ranges.get(id);
            if (range != null && range.length == 2) {
                range[1] = end;
                invalidate();
            }
        }
    }

    public int[] getRange(String id) {
        return ranges.get(id);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int[] range : ranges.values()) {
            // The rectangle uses the measured height, so it covers the view from top to bottom.
            canvas.drawRect(range[0], 0, range[1], getMeasuredHeight(), paint);
        }
    }
}
