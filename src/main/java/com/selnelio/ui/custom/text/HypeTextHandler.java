package com.selnelio.ui.custom.text;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextPaint;

/**
 * A text handler for one pattern: matches are drawn in the given colour without underline;
 * subclasses say what a click on a match does.
 */
public abstract class HypeTextHandler implements ITextHandler {
    public final Context context;
    public final String exp;
    @ColorInt
    public final int color;

    public HypeTextHandler(Context context, String exp, @ColorInt int color) {
        this.context = context;
        this.exp = exp;
        this.color = color;
    }

    @Override
    public String getExp() {
        return exp;
    }

    @Override
    public void updatePaint(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
