/*
 * Horizontal TextLayout that inherits all of AbstractLayout's state handling and overrides draw
 * with an empty body.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Canvas;

public class HorizontalLayout extends AbstractLayout {

    public HorizontalLayout(TextParams textParams) {
        super(textParams);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
