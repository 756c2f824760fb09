/*
 * Static helpers that fit text into a box of given width and height by shrinking the text size.
 * Two of them break text into lines with Paint.breakText, end a line after TextKits.SEPARATOR and
 * step the size down by 3 until all lines fit; the getTextLayout overloads shrink a StaticLayout
 * the same way and also give a vertical offset. The rest add letter-spacing spans, insert line
 * breaks for vertical text, center a baseline and fit one line by width. Map results are stored
 * under keys the caller names.
 */
package com.selnelio.tools.text.layout;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.widget.TextView;

import com.selnelio.tools.text.TextKits;

import java.util.ArrayList;
import java.util.List;

public final class LayoutKits {
    /**
     * Scales the ratio from getSpacingMulti to 0.8 of it, which tightens the lines.
     */
    private final static float LINE_SPACING_MULTI = 0.8F;
    /**
     * Extra pixels StaticLayout adds to each line unless the caller sets modifyHeight.
     */
    private final static float LINE_SPACING_ADD = 7F;

    private LayoutKits() {}

    /**
     * Splits text into lines that fit viewWidth and, stacked, viewHeight, shrinking the size on
     * failure; returns the lines under keepLine and the final size as a Float under
     * keepMeasureTextSize. minTextSize serves here as the gap between lines, not as a size floor.
     */
    public static ArrayMap<String, Object> measureAdjustLine(CharSequence text,
                                                             float viewWidth, float viewHeight,
                                                             float minTextSize, Typeface fontFamily,
                                                             String keepMeasureTextSize, String keepLine) {
        if (viewWidth < 5) {
        } else if (viewWidth == 5) {
        } else {
        }

        ArrayMap<String, Object> result = new ArrayMap<>(2);
        List<String> adjustLines = new ArrayList<>();
        result.put(keepLine, adjustLines);
        TextPaint textPaint = new TextPaint();
        // The starting size is the smallest of height, width and sqrt(width * height / length *
        // 3); for 300 by 100 and 10 characters that is sqrt(9000), about 94.9. Empty text divides
        // by zero into Infinity, so the start is min(width, height) and the loop never runs.
        float textSize = (float) Math.min(Math.min(viewHeight, viewWidth), Math.sqrt(viewWidth * viewHeight / text.length() * 3));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(fontFamily);
        char[] textArray = text.toString().toCharArray();
        int lineIndex = 0;
        int textIndex = 0;
        float lineSpace;
        int len;

        while (textIndex < textArray.length) {
            lineSpace = Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent) + Math.abs(textPaint.getFontMetrics().leading);
            len = textPaint.breakText(textArray, textIndex, textArray.length - textIndex, viewWidth, null);
            lineIndex++;
            String subStr = text.subSequence(textIndex > 0 ? textIndex : 0, textIndex + len).toString();
            // If the fitted span holds the separator before its last character, the line ends
            // right after the separator and the following text starts a new line.
            if (subStr.contains(TextKits.SEPARATOR)
                    && subStr.indexOf(TextKits.SEPARATOR) + TextKits.SEPARATOR.length() < subStr.length()) {
                int limit = subStr.indexOf(TextKits.SEPARATOR) + TextKits.SEPARATOR.length();
                if (limit > 0) {
                    len = limit;
                }
            }
            // A line that fits nothing, or lines * line height plus (lines - 1) gaps taller than
            // viewHeight, discards all lines and retries from the start 3 units smaller.
            if (len <= 0 || viewHeight < lineIndex * lineSpace + (lineIndex - 1) * minTextSize) {
                adjustLines.clear();
                lineIndex = 0;
                textIndex = 0;
                // Once the size drops below 1 the search gives up: the size becomes half the
                // starting size and the line list stays empty.
                if (textPaint.getTextSize() < 1) {
                    textPaint.setTextSize(textSize / 2);
                    break;
                } else {
                    textPaint.setTextSize(textPaint.getTextSize() - 3);
                }
            } else {
                // The assignment inside the call advances textIndex past the line just taken.
                adjustLines.add(text.subSequence(textIndex, (textIndex = textIndex + len)).toString());
            }
        }

        result.put(keepMeasureTextSize, textPaint.getTextSize());
        return result;
    }

    /**
     * Ratio of the full glyph extent (bottom - top) to the font's recommended line spacing, times
     * 0.8, used as the StaticLayout spacing multiplier.
     */
    private static float getSpacingMulti(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float minHeight = fontMetrics.bottom - fontMetrics.top;
        float stdLineHeight = textPaint.getFontMetrics(null);
        return minHeight / stdLineHeight * LINE_SPACING_MULTI;
    }

    /**
     * Same search as measureAdjustLine but keeps no lines and returns only the final size; each
     * line costs its rounded, spacing-scaled height plus minTextSize, and the multiplier is
     * recomputed after every size step.
     */
    public static float measureAdjustSize(CharSequence text, float viewWidth, float viewHeight,
                                          float minTextSize, Typeface fontFamily) {
        TextPaint textPaint = new TextPaint();
        float textSize = (float) Math.min(Math.min(viewHeight, viewWidth), Math.sqrt(viewWidth * viewHeight / text.length() * 3));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(fontFamily);
        char[] textArray = text.toString().toCharArray();
        int lineIndex = 0;
        int textIndex = 0, lineSpace;
        int len;
        float lineSpacingMulti = getSpacingMulti(textPaint);

        WHILE:
        while (textIndex < textArray.length) {
            lineIndex++;
            lineSpace = Math.round(textPaint.getFontMetricsInt(null) * lineSpacingMulti + minTextSize);
            len = textPaint.breakText(textArray, textIndex, textArray.length - textIndex, viewWidth, null);
            String subStr = text.subSequence(textIndex > 0 ? textIndex : 0, textIndex + len).toString();
            if (subStr.contains(TextKits.SEPARATOR)
                    && subStr.indexOf(TextKits.SEPARATOR) + TextKits.SEPARATOR.length() < subStr.length()) {
                int limit = subStr.indexOf(TextKits.SEPARATOR) + TextKits.SEPARATOR.length();
                if (limit > 0) {
                    len = limit;
                }
            }
            if (len <= 0 || viewHeight < lineIndex * lineSpace) {
                lineIndex = 0;
                textIndex = 0;
                if (textPaint.getTextSize() < 1) {
                    textPaint.setTextSize(textSize / 2);
                    break WHILE;
                } else {
                    textPaint.setTextSize(textPaint.getTextSize() - 3);
                    lineSpacingMulti = getSpacingMulti(textPaint);
                }
            } else {
                textIndex += len;
            }
        }

        return textPaint.getTextSize();
    }

    /**
     * Passes the TextView's own paint, so the shrink loop changes that paint's size in place;
     * alignments 0 and 0 give ALIGN_NORMAL and a zero offset, and the minimum size is 3.
     */
    public static StaticLayout getTextLayout(TextView textView, int viewWidth, int viewHeight) {
        return (StaticLayout) getTextLayout(textView.getText(), viewWidth, viewHeight, textView.getPaint(),
                0, 0, "layout", null)
                .get("layout");
    }

    /**
     * 同textView一样, 自动调整字体大小且不会出现竖排连体的情况下,并且返回适合的layout
     *
     * @param text                字串
     * @param viewWidth           宽
     * @param viewHeight          高
     * @param textPaint           文字样式
     * @param horizontalAlignment 水平对齐
     * @param verticalAlignment   垂直对齐
     * @param keepLayout          keep layout
     * @param keepOffset          keepOffset
     * @return layout , '\n' offset
     */
    public static ArrayMap<String, Object> getTextLayout(CharSequence text,
                                                         int viewWidth, int viewHeight,
                                                         TextPaint textPaint,
                                                         int horizontalAlignment,
                                                         int verticalAlignment,
                                                         String keepLayout, String keepOffset) {
        return getTextLayout(text, viewWidth, viewHeight, textPaint, 3,
                horizontalAlignment, verticalAlignment, false, false, false, keepLayout, keepOffset);
    }

    /**
     * Builds a StaticLayout and, unless patchMode is set or text is empty, rebuilds it 3 units
     * smaller until its height fits viewHeight plus the spacing add; the given paint is resized in
     * place. Returns the layout under keepLayout and a Float vertical offset under keepOffset.
     */
    public static ArrayMap<String, Object> getTextLayout(CharSequence text,
                                                         int viewWidth, int viewHeight,
                                                         TextPaint textPaint,
                                                         float minTextSize,
                                                         int horizontalAlignment,
                                                         int verticalAlignment,
                                                         boolean patchMode,
                                                         boolean modifyWidth, boolean modifyHeight,
                                                         String keepLayout, String keepOffset) {
        ArrayMap<String, Object> result = new ArrayMap<>(2);

        float spacingMulti = getSpacingMulti(textPaint);
        // 外部根據不同的原因就行測量外部指定, 或者自动测量
        float spacingAdd = modifyHeight ? 0F : LINE_SPACING_ADD;
        int innerMaxWidth = modifyWidth && !modifyHeight ? Integer.MAX_VALUE : viewWidth;

        Layout.Alignment align;
        if (horizontalAlignment == 0) {
            align = Layout.Alignment.ALIGN_NORMAL;
        } else if (1 == horizontalAlignment) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }

        float currentSize = textPaint.getTextSize();
        StaticLayout layout = new StaticLayout(text, textPaint, innerMaxWidth,
                align, spacingMulti, spacingAdd, true);
        WHILE:
        // 没有内容的情况下跳过拆行
        while (!patchMode && !TextUtils.isEmpty(text) && (viewHeight + spacingAdd < layout.getHeight())) {
            // A step that would reach minTextSize lands on it exactly and stops even if text still
            // overflows; from 30 with a minimum of 3 the sizes go 27, 24 and down to 6, then 3.
            if (textPaint.getTextSize() - 3 <= minTextSize) {
                textPaint.setTextSize(minTextSize);
                layout = new StaticLayout(text, textPaint, innerMaxWidth,
                        align, spacingMulti = getSpacingMulti(textPaint), spacingAdd, true);
                Log.e("measureAdjustSize>>>", "failed to measure text size");
                break WHILE;
            } else {
                textPaint.setTextSize(currentSize -= 3);
                layout = new StaticLayout(text, textPaint, innerMaxWidth,
                        align, spacingMulti = getSpacingMulti(textPaint), spacingAdd, true);
            }
        }

        if (modifyWidth) {
            if (modifyHeight) {
                layout.getHeight();
            } else {
                // 第一行的宽度
                int lineWidth = (int) layout.getLineWidth(0);
                // The first line decides the width: wider than the view, the layout widens to it
                // and aligns to the start; otherwise it returns to viewWidth with the requested
                // alignment.
                if (lineWidth > viewWidth) {
                    layout = new StaticLayout(text, textPaint, lineWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            spacingMulti, spacingAdd, true);
                } else {
                    layout = new StaticLayout(text, textPaint, viewWidth,
                            align, spacingMulti, spacingAdd, true);
                }
            }
        }
        // 首先各对齐方式可分成两类， 一是居中， 二是非居中。
        // 那么矫正到最终的矫正值需要对其进行等于二的处理
        float offset = (viewHeight - layout.getHeight()) / 2;
        // The half gap uses int division, so for viewHeight 101 and layout height 50 it is 25;
        // alignment 0 puts text at the top, 1 centers it with 25, and other values double it to 50
        // for the bottom. It is negative when the layout overflows.
        if (verticalAlignment == 0) {
            // 0
            offset = 0;
        } else if (1 == verticalAlignment) {
            // offset
        } else {
            offset = 2*offset;
        }

        // A key that is null or empty is skipped, so the map can be empty; the TextView overload
        // passes a null offset key and gets only the layout.
        if (!TextUtils.isEmpty(keepLayout)) {
            result.put(keepLayout, layout);
        }
        if (!TextUtils.isEmpty(keepOffset)) {
            result.put(keepOffset, offset);
        }

        return result;
    }

    /**
     * 同textView一样, 自动调整字体大小且不會出現竖排连体的情况下,并且返回适合的layout
     */
    public static ArrayMap<String, Object> getTextLayoutV2(CharSequence text, int viewWidth, int viewHeight,
                                                           TextPaint textPaint, float minTextSize,
                                                           int horizontalAlignment, int verticalAlignment,
                                                           boolean patchMode, boolean modifyWidth, boolean modifyHeight,
                                                           String keepLayout, String keepOffset) {
        // Remaps the codes before delegating: here 0 means centered and 1 means start or top,
        // while any other value stays end or bottom.
        if (horizontalAlignment == 0) {
            horizontalAlignment = 1;
        } else if (1 == horizontalAlignment) {
            horizontalAlignment = 0;
        } else {
            horizontalAlignment = 2;
        }

        if (verticalAlignment == 0) {
            verticalAlignment = 1;
        } else if (1 == verticalAlignment) {
            verticalAlignment = 0;
        } else {
            verticalAlignment = 2;
        }

        return getTextLayout(text, viewWidth, viewHeight, textPaint, minTextSize,
                horizontalAlignment, verticalAlignment, patchMode, modifyWidth, modifyHeight, keepLayout, keepOffset);
    }

    /**
     * Inserts no-break spaces through TextKits.insertChar, which records positions in indexes, and
     * narrows each recorded character with a ScaleXSpan of (1 + letterSpacing) / 10, for example
     * 0.2 when letterSpacing is 1. A span that would reach the end of the text is skipped.
     */
    public static CharSequence applyLetterSpacing(CharSequence text, float letterSpacing) {
        // Capacity is the number of gaps between characters, 0 for empty text.
        List<Integer> indexes = new ArrayList<>(Math.max(0, text.length() - 1));
        text = TextKits.insertChar(text, "\u00A0", indexes);
        SpannableString spanText = new SpannableString(text);

        for (Integer i : indexes) {
            int end = i + 1;
            if (end < spanText.length()) {
                spanText.setSpan(new ScaleXSpan((1 + letterSpacing) / 10), i, end,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        indexes.clear();
        return spanText;
    }

    /**
     * 获取竖排文字(自动换行)
     *
     * @param text 内容
     * @return 换行后的内容
     */
    public static String convertVerLayout(CharSequence text) {
        return TextKits.insertChar(text, "\n", null);
    }

    /**
     * Adding this to a vertical center gives the baseline that centers the ascent-to-descent box:
     * with ascent -20 and descent 6 it is 10 - 3 = 7.
     */
    public static float calcPaintBaseLineOffset(Paint paint) {
        return Math.abs(paint.ascent()) / 2 - Math.abs(paint.descent()) / 2;
    }

    /**
     * Steps the size down by 2 until text measures no wider than viewWidth, then restores the
     * paint's original size and returns the fitted one, which is the starting size if the text
     * already fits.
     */
    public static float calcPaintTextSize(String text, int viewWidth, Paint paint) {
        float tempSize = paint.getTextSize();
        float textSize = paint.getTextSize();

        while (paint.measureText(text, 0, text.length()) > viewWidth) {
            textSize -= 2;
            paint.setTextSize(textSize);
        }
        paint.setTextSize(tempSize);

        return textSize;
    }
}
