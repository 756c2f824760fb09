/*
 * Contract for a text layout: text set as one String or as per-letter char arrays, text and layout
 * params, width and height, and drawing onto a Canvas.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Canvas;

import java.util.List;

public interface TextLayout {
    // 设置内容
    void setText(String text);
    void setText(List<char[]> letters);
    String getText();
    // 设置相关参数
    void setLayoutParams(TextLayoutParams params);
    TextLayoutParams getLayoutParams();
    void setTextParams(TextParams params);
    TextParams getTextParams();
    int getWidth();
    int getHeight();

    void draw(Canvas canvas);
}
