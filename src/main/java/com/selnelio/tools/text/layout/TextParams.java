/*
 * Mutable holder for text styling: antialiasing, a minimum and maximum size, a color and optional
 * font, stroke, shader, shadow, underline and spacing objects, each a small nested class with
 * final fields set in its constructor. No setter checks its input, and fields left unset stay
 * false, 0 or null.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Typeface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TextParams {
    // 基础属性
    private boolean antialias;
    private float minSize;
    private float maxSize;
    private int textColor;
    private TextFont font;
    private TextStroke stroke;
    private TextShader shader;
    private TextShadow shadow;
    private TextLine underline;
    private TextSpacing spacing;

    public TextParams() {
    }

    /**
     * The two bounds are only set together and are not compared, so a minimum above the maximum is
     * stored as given.
     */
    public void setTextSize(float minSize, float maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public boolean isAntialias() {
        return antialias;
    }

    public void setAntialias(boolean enable) {
        this.antialias = enable;
    }

    public float getMinSize() {
        return minSize;
    }

    public float getMaxSize() {
        return maxSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public TextShadow getShadow() {
        return shadow;
    }

    public void setShadow(TextShadow shadow) {
        this.shadow = shadow;
    }

    public TextStroke getStroke() {
        return stroke;
    }

    public void setStroke(TextStroke stroke) {
        this.stroke = stroke;
    }

    public TextLine getUnderline() {
        return underline;
    }

    public void setUnderline(TextLine underline) {
        this.underline = underline;
    }

    public TextShader getShader() {
        return shader;
    }

    public void setShader(TextShader shader) {
        this.shader = shader;
    }

    public TextSpacing getSpacing() {
        return spacing;
    }

    public void setSpacing(TextSpacing spacing) {
        this.spacing = spacing;
    }

    /**
     * 文字之间的间距
     */
    public static class TextSpacing {
        /**
         * Both values are stored as given; nothing here limits their range.
         */
        public final float multi;
        public final float extra;

        public TextSpacing(float multi, float extra) {
            this.multi = multi;
            this.extra = extra;
        }
    }

    /**
     * 文字边框
     */
    public static class TextStroke {
        public final float width;
        public final int color;

        public TextStroke(float width, int color) {
            this.width = width;
            this.color = color;
        }
    }

    /**
     * 文字着色器
     */
    public static class TextShader {
        public TextShader() {

        }
    }

    /**
     * 文字阴影
     */
    public static class TextShadow {
        public final float offsetX;
        public final float offsetY;
        public final float radius;
        public final int color;

        /**
         * One offset serves both axes, so the shadow falls diagonally at equal distance on X and
         * Y.
         */
        public TextShadow(float offset, float radius, int color) {
            this(offset, offset, radius, color);
        }

        public TextShadow(float offsetX, float offsetY, float radius, int color) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.radius = radius;
            this.color = color;
        }
    }

    /**
     * 文字下划线
     */
    public static class TextLine {
        /**
         * TOP, CENTER and BOTTOM are distinct single bits (1, 2, 4), so they can be joined with |
         * into one style int; NONE is 0.
         */
        public static final int NONE = 0         ;
        public static final int TOP = 0x1    ;
        public static final int CENTER = 0x2 ;
        public static final int BOTTOM = 0x4 ;

        /**
         * Source-only marker annotation with no list of allowed values, so the compiler does not
         * check the ints passed as style.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Style {}

        public final float width;
        public final int color;
        public final int style;

        public TextLine(float width, int color) {
            // The two-argument form gives NONE as the style.
            this(width, color, NONE);
        }

        public TextLine(float width, int color, @Style int style) {
            this.style = style;
            this.width = width;
            this.color = color;
        }
    }

    /**
     * 文字字体(加粗、斜体、加粗加斜体、正常)
     */
    public static class TextFont {
        /**
         * These values match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, and BOLD_ITALIC equals
         * BOLD | ITALIC.
         */
        public static final int NORMAL = 0;
        public static final int BOLD = 1;
        public static final int ITALIC = 2;
        public static final int BOLD_ITALIC = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Style {}

        public final Typeface typeface;
        public final int style;

        /**
         * The style is kept beside the typeface and is not applied to it in this class.
         */
        public TextFont(Typeface typeface, int style) {
            this.typeface = typeface;
            this.style = style;
        }
    }

}
