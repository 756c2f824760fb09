/*
 * An abstract View whose subclasses expose a Drawable through a getter and setter. The three
 * standard View constructors pass straight to View, and each subclass decides how the drawable is
 * stored and drawn.
 */
package com.selnelio.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class GlideTargetViewBase extends View {

    public GlideTargetViewBase(Context context) {
        super(context);
    }

    public GlideTargetViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideTargetViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

}
