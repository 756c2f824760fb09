/*
 * Holds a 2D transform made of an anchor point, a translation, a per-axis scale and a rotation,
 * which callers change in steps and can snapshot and restore. translate, scale, rotate and reset
 * set the invalidate flag and flush clears it, so a consumer can check isInvalidate to learn
 * whether anything changed since it last applied the values. saveInternal stores a copy in
 * internal, which reset later copies back, and values and setValues move the state as a
 * seven-float array.
 */
package com.selnelio.tools.motion;

import android.support.annotation.NonNull;

import java.io.Serializable;


public final class Transformer implements Cloneable, Serializable {

    public static final long serialVersionUID = 1072645347017911087L;

    public float anchorX, anchorY;
    public float transX = .0F, transY = .0F;
    public float scaleX = 1.0F, scaleY = 1.0F;
    public float rotation;
    /**
     * Starts true, so a new transform counts as changed until the first flush.
     */
    public boolean invalidate = true;

    public Transformer internal;

    public Transformer(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void flush() {
        this.invalidate = false;
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public Transformer getInternal() {
        return this.internal;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getTransX() {
        return this.transX;
    }

    public float getTransY() {
        return this.transY;
    }

    public boolean isInvalidate() {
        return this.invalidate;
    }

    /**
     * saveInternal must have run first, since internal is read without a null check. The anchor is
     * left as it is.
     */
    public void reset() {
        this.transX = internal.transX;
        this.transY = internal.transY;
        this.scaleX = internal.scaleX;
        this.scaleY = internal.scaleY;
        this.rotation = internal.rotation;
        this.invalidate = true;
    }

    public void rotate(float degrees) {
        this.rotation += degrees;
        this.invalidate = true;
    }

    public void saveInternal() {
        // Shallow copy: the snapshot shares this object's current internal reference, and later
        // changes to this object's numeric fields do not reach it.
        this.internal = clone();
    }

    /**
     * Multiplies instead of setting, so scale(2, 2) followed by scale(0.5, 1) leaves scaleX at 1
     * and scaleY at 2.
     */
    public void scale(float sx, float sy) {
        this.scaleX *= sx;
        this.scaleY *= sy;
        this.invalidate = true;
    }

    /**
     * The array order must match values(): anchor x and y, translation x and y, scale x and y,
     * then rotation.
     */
    public void setValues(@NonNull float[] values) {
        if (values.length != 7) {
            throw new IllegalArgumentException("");
        }
        this.anchorX = values[0];
        this.anchorY = values[1];
        this.transX = values[2];
        this.transY = values[3];
        this.scaleX = values[4];
        this.scaleY = values[5];
        this.rotation = values[6];
    }

    public String toString() {
        return new StringBuilder("Transformer{rotation=").append(this.rotation)
                .append(", transX=").append(this.transX)
                .append(", transY=").append(this.transY)
                .append(", scaleX=").append(this.scaleX)
                .append(", scaleY=").append(this.scaleY)
                .append('}').toString();
    }

    public void translate(float dx, float dy) {
        this.transX += dx;
        this.transY += dy;
        this.invalidate = true;
    }

    public void updateAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float[] values() {
        return new float[]{anchorX, anchorY, transX, transY, scaleX, scaleY, rotation};
    }

    public Transformer clone() {
        try {
            return (Transformer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Transformer(this);
        }
    }

    /**
     * Copies only the seven numeric fields; invalidate keeps its default of true and internal
     * stays null.
     */
    public Transformer(@NonNull Transformer old) {
        this.anchorX = old.anchorX;
        this.anchorY = old.anchorY;
        this.transX = old.transX;
        this.transY = old.transY;
        this.scaleX = old.scaleX;
        this.scaleY = old.scaleY;
        this.rotation = old.rotation;
    }
}
