/*
 * Base for TextLayout implementations that keeps the text both as one String and as a list of
 * per-letter char arrays, along with the TextParams, a TextPaint and the layout params, and
 * returns them through the interface getters. The paint is built once in the constructor from the
 * params; subclasses supply draw.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.text.TextKits;

import java.util.List;

public abstract class AbstractLayout implements TextLayout {
    StaticLayout mLayout;
    TextParams mTextParams;
    TextPaint mTextPaint;
    TextLayoutParams mLayoutParams;
    private List<char[]> mLetters;
    private String mText;
    private int mWidth;
    private int mHeight;

    public AbstractLayout(TextParams textParams) {
        mTextParams = textParams;
        // Antialiasing is read from the params only here, so a later setTextParams does not change
        // the paint.
        mTextPaint = new TextPaint();
        if (textParams.isAntialias()) {
            mTextPaint.setAntiAlias(true);
        }
    }

    @Override
    public void setText(String text) {
        mText = text;
        // The letter list comes from TextKits.breakChar, so both forms of the text are set
        // together.
        mLetters = TextKits.breakChar(text);
    }

    @Override
    public void setText(List<char[]> letters) {
        // Rebuilds the String by joining the arrays in order; an empty list gives "". The list
        // itself is stored, not copied.
        mText = "";

        for (char[] letter : letters) {
            mText = mText.concat(String.valueOf(letter));
        }

        mLetters = letters;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public void setTextParams(TextParams params) {
        mTextParams = params;
    }

    @Override
    public TextParams getTextParams() {
        return mTextParams;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public TextLayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public void setLayoutParams(TextLayoutParams params) {
        mLayoutParams = params;
    }

    private int getContentWidth(){
        if(mLayout == null) {
            measureLayout();
        }

        return 0;
    }

    private int getContentHeight() {
        if(mLayout == null) {
            measureLayout();
        }

        return 0;
    }

    protected void measureLayout() {
        // StaticLayout.Builder is used only when SystemKits.isUpper7x() returns true.
        if (SystemKits.isUpper7x()) {
            StaticLayout.Builder builder = StaticLayout
                    .Builder
                    .obtain(mText, 0, mText.length(), mTextPaint, getWidth());

            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
