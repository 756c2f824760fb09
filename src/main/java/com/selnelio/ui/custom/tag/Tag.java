/*
 * Holds a tag's id, title, optional left, right and background drawable resource ids, and a
 * checked flag, as a Serializable bean with getters and setters. The fields are public, so they
 * can also be read and written directly.
 */
package com.selnelio.ui.custom.tag;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization accept instances written earlier, as long
     * as the field layout stays compatible.
     */
    public static final long serialVersionUID = 2684657309332033242L;

    public int id;
    public String title;
    public int leftDrawableResId;
    public int rightDrawableResId;
    public int backgroundResId;
    public boolean isChecked;

    public Tag() {
        super();
    }

    /**
     * The resource ids stay 0 and isChecked stays false until their setters are called.
     */
    public Tag(int id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
