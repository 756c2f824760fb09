/*
 * Splits a line of character blocks into rows or columns that fit a maxWidth by maxHeight area,
 * then draws each block on the shared canvas with the shared paint. calculateText and
 * calculateVText do the splitting; drawHorizontal and drawVertical draw one row or column each,
 * and both go through drawChars. Every method that measures or draws sets the text size on the one
 * paint first and leaves it changed, so a caller can't count on the paint's earlier size, color or
 * style.
 */
package selnelio.venus.vision;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import selnelio.venus.helper.Size2f;

import java.util.ArrayList;

/**
 * Breaks a line of characters into rows (horizontal) or columns (vertical) that fit the caption
 * area, and draws them character by character with an optional stroke.
 */
public final class TextLineHelper {
    /**
     * Every draw goes to this canvas; the helper only draws and never saves or restores it.
     */
    public final Canvas canvas;
    /**
     * Shared, mutable paint: its size, color, style and stroke width are overwritten on each draw.
     */
    public final TextPaint paint;
    public final float maxWidth;
    public final float maxHeight;

    public TextLineHelper(Canvas canvas, TextPaint paint, float maxWidth, float maxHeight) {
        this.canvas = canvas;
        this.paint = paint;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * True for the Unicode CJK Unified Ideographs, Extension A and Compatibility Ideographs
     * blocks; a char outside the Basic Multilingual Plane can't be matched here.
     */
    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || (c >= 0xF900 && c <= 0xFAFF);
    }

    /**
     * ASCII letters and digits only; accented letters and full-width digits give false.
     */
    public static boolean isEngOrNum(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    /**
     * Rows of at most maxWidth at fontSize. A character wider than the area still gets a row.
     */
    public ArrayList<TextBlock.InnerBlock[]> calculateText(TextBlock.InnerBlock[] line, float fontSize, float spacing) {
        // The text size is set before measuring, because measureText uses the paint's current
        // size.
        paint.setTextSize(fontSize);
        ArrayList<TextBlock.InnerBlock[]> rows = new ArrayList<>();
        ArrayList<TextBlock.InnerBlock> row = new ArrayList<>();
        float width = 0;

        for (TextBlock.InnerBlock block : line) {
            float w = paint.measureText(block.txt, 0, block.txt.length);
            // The row check runs before the block is added, so a row is never empty. Example: with
            // maxWidth 100 and widths 40, 40, 30, the third block makes 110 > 100 and starts row
            // two, giving [40, 40] and [30].
            if (!row.isEmpty() && width + w > maxWidth) {
                rows.add(row.toArray(new TextBlock.InnerBlock[0]));
                row.clear();
                width = 0;
            }
            row.add(block);
            width += w;
        }

        // A non-empty line adds its last row here; an empty line still gets one empty row, so
        // callers always get at least one.
        if (!row.isEmpty() || rows.isEmpty()) {
            rows.add(row.toArray(new TextBlock.InnerBlock[0]));
        }
        return rows;
    }

    /**
     * Columns of at most maxHeight, each character taking fontSize plus half the spacing.
     */
    public ArrayList<TextBlock.InnerBlock[]> calculateVText(TextBlock.InnerBlock[] line, float fontSize, float spacing) {
        ArrayList<TextBlock.InnerBlock[]> columns = new ArrayList<>();
        ArrayList<TextBlock.InnerBlock> column = new ArrayList<>();

        for (TextBlock.InnerBlock block : line) {
            // Fits size+1 glyphs plus size gaps of half the spacing. Example: fontSize 20, spacing
            // 10, maxHeight 100 gives 4*20 + 3*5 = 95 for a fourth glyph, which fits, but 5*20 +
            // 4*5 = 120 for a fifth, so each column holds 4.
            if (!column.isEmpty() && (column.size() + 1) * fontSize + column.size() * spacing / 2 > maxHeight) {
                columns.add(column.toArray(new TextBlock.InnerBlock[0]));
                column.clear();
            }
            column.add(block);
        }

        if (!column.isEmpty() || columns.isEmpty()) {
            columns.add(column.toArray(new TextBlock.InnerBlock[0]));
        }
        return columns;
    }

    public float getBlockHeight(TextBlock.InnerBlock[] column, float lineSpacing, float fontSize) {
        if (column.length == 0) {
            return 0;
        }
        // Gaps come only between glyphs, so n glyphs give n-1 gaps; with the earlier numbers that
        // is 4*20 + 3*5 = 95.
        return column.length * fontSize + (column.length - 1) * lineSpacing;
    }

    /**
     * Draws a column whose first baseline is at y. size receives the column's width (font size
     * plus spacing) and height.
     */
    public void drawVertical(TextBlock.InnerBlock[] column, float x, float y, float fontSize, float strokeWidth, int strokeColor, int color, float spacing, Size2f size) {
        paint.setTextSize(fontSize);
        float step = fontSize + spacing / 2;
        float baseline = y;

        for (TextBlock.InnerBlock block : column) {
            float w = paint.measureText(block.txt, 0, block.txt.length);
            // Each glyph is centred in a cell fontSize wide by shifting it half the leftover
            // width.
            drawChars(block.txt, x + (fontSize - w) / 2, baseline, strokeWidth, strokeColor, color);
            baseline += step;
        }

        // The width adds the full spacing, while the height uses half the spacing between glyphs,
        // the same rule calculateVText fits to.
        size.width = fontSize + spacing;
        size.height = getBlockHeight(column, spacing / 2, fontSize);
    }

    /**
     * Draws a row from x on the baseline y.
     */
    public void drawHorizontal(TextBlock.InnerBlock[] row, float x, float y, float fontSize, float strokeWidth, int strokeColor, int color, float spacing) {
        paint.setTextSize(fontSize);
        float left = x;

        for (TextBlock.InnerBlock block : row) {
            drawChars(block.txt, left, y, strokeWidth, strokeColor, color);
            // The next block starts where the measured width of this one ends, so the row gets no
            // extra spacing.
            left += paint.measureText(block.txt, 0, block.txt.length);
        }
    }

    private void drawChars(char[] txt, float x, float y, float strokeWidth, int strokeColor, int color) {
        // The stroke is drawn first so that the fill covers its inner half; with strokeWidth 0 or
        // below only the fill is drawn.
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawText(txt, 0, txt.length, x, y, paint);
        }
        // The paint is always left in FILL style with the fill color.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(txt, 0, txt.length, x, y, paint);
    }
}
