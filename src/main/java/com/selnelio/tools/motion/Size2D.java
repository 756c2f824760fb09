/*
 * Mutable integer width and height pair that can be filled from a Rect, RectF, Bitmap, another
 * Size2D or raw numbers. The setters and scale return this, so calls can be chained. Float inputs
 * are truncated toward zero by int casts.
 */
package com.selnelio.tools.motion;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class Size2D implements Cloneable, Serializable {
    public static final long serialVersionUID = -4066733450179746418L;
    public int width, height;

    public Size2D(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public float ratio() {
        // Multiplying by 1.0F first forces float division, so 16x9 gives about 1.778 instead of
        // the integer 1. A zero height yields Infinity, or NaN when the width is also zero.
        return (1.0F * this.width) / this.height;
    }

    public Size2D scale(float value) {
        if (value == .0F) {
            throw new IllegalArgumentException("can not be zero");
        }
        // Each side is multiplied and then truncated, so repeated scaling loses precision: 5 x 0.5
        // gives 2, and scaling back by 2 gives 4, not 5. Only an exact zero factor is rejected;
        // negative factors pass.
        this.width = (int) (this.width * value);
        this.height = (int) (this.height * value);
        return this;
    }

    public Size2D set(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Copies the fields through Object.clone. Since the class is Cloneable, the catch fallback
     * only builds an equivalent copy by hand.
     */
    public Size2D clone() {
        try {
            return (Size2D) super.clone();
        } catch (Exception e) {
            return new Size2D(this.width, this.height);
        }
    }

    public Size2D set(@NonNull Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
        return this;
    }

    public Size2D(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    public Size2D set(@NonNull Size2D other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
        return this;
    }

    public Size2D(@NonNull Size2D other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public Size2D set(@NonNull Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        return this;
    }

    public Size2D(@NonNull Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
    }

    public Size2D(@NonNull Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public Size2D(@NonNull RectF rect) {
        this.width = (int) rect.width();
        this.height = (int) rect.height();
    }
}
