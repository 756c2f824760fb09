/*
 * Vertical TextLayout on top of AbstractLayout whose overrides drop new params, return null params
 * and zero size, and leave draw empty; text handling is inherited.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Canvas;

public class VerticalLayout extends AbstractLayout {

    public VerticalLayout(TextParams textParams) {
        super(textParams);
    }

    /**
     * The argument is dropped, so the TextParams given to the constructor stays stored while
     * getTextParams returns null.
     */
    @Override
    public void setTextParams(TextParams params) {

    }

    @Override
    public TextParams getTextParams() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public TextLayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void setLayoutParams(TextLayoutParams params) {

    }

    @Override
    public void draw(Canvas canvas) {
    }
}
