/*
 * Draws recording progress as a bar of consecutive segments. points holds each segment's end as a
 * fraction of the view width, so segment i spans from points[i-1] (or 0 for the first) to
 * points[i]. setSegment appends or updates an end, and removeSegment deletes one and shifts every
 * later end left by its width. Each change calls invalidate so onDraw repaints.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.ViewUtils;

public class RecordProgressView extends View {

    /**
     * dividerWidth is in pixels, converted from 2dp; both colors are ARGB ints.
     */
    public int dividerWidth, trackColor, progressColor;
    public List<Float> points;
    public Paint paint;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Logger2.forObject(this);

        points = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressColor = 0xffff3a46;
        trackColor = 0xffFFFFFF;
        paint.setStyle(Paint.Style.FILL);
        dividerWidth = ViewUtils.dpToPx(context, 2.0f);
    }

    /**
     * Appends only when index equals the current size; a larger index is ignored. Example: with 2
     * points, index 2 appends and index 1 replaces.
     */
    public void setSegment(int index, float value) {
        if (points.size() == index) {
            points.add(value);
            invalidate();
        } else if (points.size() > index) {
            points.set(index, value);
            invalidate();
        }
    }

    public void removeSegment(int index) {
        // Removing the last segment needs no shifting of other ends.
        if (index == points.size() - 1) {
            points.remove(index);
            invalidate();
        } else if (index < points.size() - 1) {
            // Example: points [0.2, 0.5, 0.9], remove index 1: width = 0.5 - 0.2 = 0.3, the later
            // end becomes 0.6, leaving [0.2, 0.6].
            float start = index >= 1 ? points.get(index - 1) : 0f;
            float width = points.get(index) - start;
            for (int i = 0; i < points.size(); i++) {
                if (i > index) {
                    points.set(i, points.get(i) - width);
                }
            }
            points.remove(index);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        // Translucent background drawn across the whole view before the segments.
        canvas.drawColor(0x1affffff);
        float previous = 0f;
        int index = 0;
        // every segment but the last ends with a divider of dividerWidth drawn in trackColor
        for (float point : points) {
            float startX = previous * measuredWidth;
            float endX = point * measuredWidth;
            float toX;
            if (index < points.size() - 1) {
                toX = Math.max(startX, endX - dividerWidth);
            } else {
                toX = endX;
            }
            paint.setColor(progressColor);
            canvas.drawRect(startX, 0, toX, getMeasuredHeight(), paint);
            if (endX > toX) {
                paint.setColor(trackColor);
                canvas.drawRect(toX, 0, endX, getMeasuredHeight(), paint);
            }
            index++;
            previous = point;
        }
    }

    public void clearSegments() {
        points.clear();
        invalidate();
    }
}
