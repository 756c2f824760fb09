/*
 * Float counterpart of Size2D holding a mutable width and height. It can be built from integer or
 * float rectangles, a Size2D or another Size2F, and unlike Size2D nothing is truncated.
 */
package com.selnelio.tools.motion;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class Size2F implements Cloneable, Serializable {
    public static final long serialVersionUID = 4538031519986869857L;
    public float width, height;

    public Size2F(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return this.height;
    }

    public float getWidth() {
        return this.width;
    }

    public float ratio() {
        // Plain float division, so a zero height gives Infinity, or NaN when the width is zero
        // too.
        return this.width / this.height;
    }

    /**
     * Scales both sides in place and returns this for chaining. Only an exact zero factor throws,
     * and a 10x4 size scaled by 0.5 becomes 5x2 with no rounding.
     */
    public Size2F scale(float value) {
        if (value == .0F) {
            throw new IllegalArgumentException("can not be zero");
        }
        this.width *= value;
        this.height *= value;
        return this;
    }

    public Size2F clone() {
        try {
            return (Size2F) super.clone();
        } catch (Exception e) {
            return new Size2F(this.width, this.height);
        }
    }

    public Size2F(@NonNull Size2D other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public Size2F(@NonNull Size2F other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public Size2F(@NonNull Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
    }

    public Size2F(@NonNull RectF rect) {
        this.width = rect.width();
        this.height = rect.height();
    }
}
