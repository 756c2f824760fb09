/*
 * Holds the font settings of the text: font identity, size, shadow opacity, stroke width and
 * color, and text colors. The shadow, stroke color and stroke width setters return true only when
 * they change the stored value. Shadow and stroke width changes below a threshold are dropped, so
 * a caller can tell from the return value whether anything changed.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit.text;

import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import java.io.Serializable;

public class TextTypefaceInfo implements Serializable {

    public static final long serialVersionUID = -7999056734583094611L;

    /**
     * Serves as the upper bound in the range annotation on strokeWidth.
     */
    public static final float MAX_STROKE_WIDTH = 7f;

    public String typefaceId = "";

    public String typeface = "系统加粗";

    public String typefacePath = "";

    @IntRange(from = 24, to = 84)
    public int textSize;

    /**
     * 背景阴影透明度
     */
    @FloatRange(from = 0.1f, to = 1f)
    public float shadowOpacity = 0.55f;

    /**
     * 描边宽度
     */
    @FloatRange(from = 0f, to = MAX_STROKE_WIDTH)
    public float strokeWidth = 0f;

    /**
     * 描边颜色
     */
    @ColorInt
    public int strokeColor = 0xFF000000;

    /**
     * 文字颜色 这个色彩可以不止一个
     */
    public int[] textColors = {0xFFFFFFFF};

    public int textLines = 1;

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    public boolean setShadowOpacity(@FloatRange(from = 0, to = 1) float shadowOpacity) {
        // Maps the 0 to 1 input onto 0.1 to 1. For example, 0 gives 0.1, 0.5 gives 0.55 (the
        // default) and 1 gives 1.0.
        float opacity = 0.1f + shadowOpacity * 0.9f;
        // Mapped changes of 0.1 or less are ignored and return false. For example, with 0.55
        // stored, input 0.6 maps to 0.64, a difference of 0.09, so nothing is stored.
        if (Math.abs(this.shadowOpacity - opacity) > 0.1f) {
            this.shadowOpacity = opacity;
            return true;
        } else {
            return false;
        }
    }

    public boolean setStrokeColor(@ColorInt int strokeColor) {
        // Setting the same color again reports false.
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置描边宽度
     *
     * @param strokeWidth 要被只的目标宽度
     * @param force       是否强制设置， 不经过最小偏移量比较
     * @return true/false
     */
    public boolean setStrokeWidth(float strokeWidth, boolean force) {
        // force skips the 0.3 threshold. Without it, a change from 0 to 0.2 is ignored, while 0 to
        // 0.3 is applied and returns true.
        if (force || Math.abs(this.strokeWidth - strokeWidth) >= 0.3f) {
            this.strokeWidth = strokeWidth;
            return true;
        } else {
            return false;
        }
    }
}
