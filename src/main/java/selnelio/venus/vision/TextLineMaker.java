/*
 * Renders caption text onto an Android bitmap through one shared Canvas and TextPaint. Text is
 * drawn either as single lines anchored at the bitmap's bottom-left, or as multi-line horizontal
 * chunks and vertical column blocks placed inside a region taken from a second bitmap. Callers add
 * TextLine and TextBlock copies, fill the per-line color table with setCaptionColor or
 * addDefaultColor, then draw one index at a time. drawChunk and drawBlock break the text into
 * lines or columns with TextLineHelper, position them from anchor, distance and border padding,
 * bracket each with TextChunkAnimationHelper, and finish with an optional rounded border. Each
 * chunk or block draw records its padded size and border top-left, which setCaptionOffset later
 * reads to keep a moved caption inside the region.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Size2f;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps all styling and layout state in fields shared across calls, so stroke, shadow, fontSize,
 * anchor and captionOffset persist until changed or reset, and every draw path overwrites the
 * shared paint's size, style, color and alignment.
 */
public final class TextLineMaker {

    /**
     * Bound to the target bitmap in the constructor and rebound by create; drawHelper and
     * animateHelper were given this same instance, so all rendering goes through it.
     */
    public final Canvas canvas;

    /**
     * 1
     * 一行字幕合成
     */
    public final TextPaint paint;
    /**
     * Text outline: drawLine strokes only when width > 0, while chunk and block paths pass width
     * and color to drawHelper and widen the animation rectangles by it.
     */
    public final StrokeInfo stroke;
    /**
     * Bottom-left corner of the constructor's target bitmap; single-line draws put the baseline at
     * origin.y minus the line's descent, so descenders end on the bottom edge.
     */
    public final Vec2f origin;
    /**
     * Reused by the getFontMetrics calls in drawTextLine and makeFontSize.
     */
    public final Paint.FontMetrics metric;

    /**
     * Scratch rectangle overwritten by every getTextBounds call; it only describes the text
     * measured by the most recent call.
     */
    public final Rect bounds = new Rect();

    /**
     * Inset 30 px from each side of the residence bitmap, so region.left + region.right equals the
     * residence width and region.top + region.bottom equals its height, which is how the layout
     * code uses these sums.
     */
    public final Rect region = new Rect();

    /**
     * Text size used by drawChunk and drawBlock; the single-line draw methods use each TextLine's
     * own fontSize instead.
     */
    public float fontSize = 36;

    public final TextChunkAnimationHelper animateHelper;
    public static final boolean isDevelopMode = false;
    public StrokeInfo borderStroke;

    /**
     * When false, no border is drawn, but captionLocation is still updated.
     */
    public boolean isNeedToDrawBorder = false;

    /**
     * When 1, calculateBlockY ignores anchor.y for top and bottom placement.
     */
    public int mDefaultVAlign;
    /**
     * When 1, calculateStartX ignores anchor.x for left and right placement.
     */
    public int mDefaultHAlign;
    public int verticalRightPadding = 50;


    /**
     * Margin kept between captions and the region edges. The constructor gives drawHelper the
     * residence size minus twice the initial value, so a later setBorderDistance does not change
     * that size.
     */
    public float distance = 10;


    /**
     * 2
     * 多行多块字幕合成
     */
    public final ArrayList<TextLine> lines = new ArrayList<>();
    /**
     * Read in parallel with lines: the public drawChunk fetches the same index from both lists.
     */
    public final ArrayList<TextBlock> blockLines = new ArrayList<>();
    /**
     * Keys are line indices in insertion order, because each put uses the current map size as its
     * key; each value holds one color per chunk of that line.
     */
    public final HashMap<Integer, ArrayList<Integer>> captionColorTable;
    /**
     * Padded width and height of the last chunk or block drawn, written by setChunkSize and read
     * by setCaptionOffset.
     */
    public Size2f size;
    public TextLineHelper drawHelper;
    /**
     * Top-left of the last border rectangle, recorded before captionOffset is added.
     */
    public Vec2f captionLocation;
    /**
     * Offset added to every chunk and block coordinate; setCaptionOffset may clamp it, and the
     * private drawBlock rounds it to whole pixels.
     */
    public Vec2f captionOffset;
    /**
     * Margin from the region edge used for left, right, top and bottom alignment; resetOffset
     * zeroes it.
     */
    public Vec2f anchor;


    /**
     * target receives the drawing and fixes origin, while residence only supplies the region and
     * the helper's available size. The typeface stays bold until setTypeface is called.
     */
    public TextLineMaker(final Bitmap target, Bitmap residence) {
        this.origin = new Vec2f(0, target.getHeight());

        canvas = new Canvas(target);

        metric = new Paint.FontMetrics();
        stroke = new StrokeInfo(0, 0);
        borderStroke = new StrokeInfo(-1, 1, 12, 5);
        paint = Helper.newTextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        region.top = 30;
        region.left = 30;
        region.right = residence.getWidth() - 30;
        region.bottom = residence.getHeight() - 30;


        captionColorTable = new HashMap<>();
        size = new Size2f(0, 0);
        captionLocation = new Vec2f(0);
        captionOffset = new Vec2f(0);
        anchor = new Vec2f(0);

        //residence 只是为了拿到width 和 height 的值
        drawHelper = new TextLineHelper(canvas, paint, (float) residence.getWidth() - distance * 2, (float) residence.getHeight() - distance * 2);
        animateHelper = new TextChunkAnimationHelper(canvas);
    }

    public void setVerticalRightPadding(int padding) {
        this.verticalRightPadding = padding;
    }


    public void setBorderDistance(float distance) {
        this.distance = distance;
    }


    /**
     * Copies padding, width and color into the existing borderStroke and leaves its radius as it
     * was; null restores padding 0, width 1 and white.
     */
    public void setChunkBorderStrokeInfo(StrokeInfo strokeInfo) {
        if (strokeInfo != null) {
            this.borderStroke.padding = strokeInfo.padding;
            this.borderStroke.width = strokeInfo.width;
            this.borderStroke.color = strokeInfo.color;
        } else {
            this.borderStroke.padding = 0;
            this.borderStroke.width = 1;
            this.borderStroke.color = Color.WHITE;
        }
    }

    /**
     * Keeps offsetX as given when the shifted caption stays between distance and regionWidth -
     * distance, when it already passes the edge on the side opposite alignRightX, or when the
     * caption is at least as wide as the canvas; otherwise it snaps to an edge. Example:
     * regionWidth 1080, distance 10, captionLocation.x 900, width 200, offsetX 50, alignRightX
     * false. The right edge 1150 exceeds 1070, so captionOffset.x = 1080 - 900 - 200 - 10 = -30,
     * which puts the right edge at 1070. It needs a prior draw to have set captionLocation and
     * size.
     */
    public void setCaptionOffset(float offsetX, float offsetY, boolean alignRightX, boolean alignRightY, Vec2f destOffset) {
        final float regionWidth = this.region.left + this.region.right;
        final float regionHeight = this.region.top + this.region.bottom;
        if ((captionLocation.x + offsetX >= distance && captionLocation.x + offsetX + size.width <= regionWidth - distance)
                || (!alignRightX && captionLocation.x + offsetX <= distance)
                || (alignRightX && captionLocation.x + offsetX + size.width >= regionWidth - distance)
                || size.width >= canvas.getWidth()
                ) {
            captionOffset.x = offsetX;
            // destOffset reports the offset actually applied back to the caller.
            destOffset.x = offsetX;
        } else {
            // With alignRightX the clamp moves the left edge to distance; otherwise it moves the
            // right edge to regionWidth - distance.
            if (alignRightX) {
                captionOffset.x = -1 * captionLocation.x + distance;
            } else {
                captionOffset.x = regionWidth - captionLocation.x - size.width - distance;
            }
            destOffset.x = captionOffset.x;
        }

        // Mirrors the horizontal test, except that the oversize check is strict, so a caption
        // exactly as tall as the canvas can still be clamped.
        if ((captionLocation.y + offsetY >= distance && captionLocation.y + offsetY + size.height <= regionHeight - distance)
                || size.height > canvas.getHeight()
                || (!alignRightY && captionLocation.y + offsetY <= distance)
                || (alignRightY && captionLocation.y + offsetY + size.height >= regionHeight - distance)) {
            captionOffset.y = offsetY;
            destOffset.y = offsetY;
        } else {
            if (alignRightY) {
                captionOffset.y = -1 * captionLocation.y + distance;
            } else {
                captionOffset.y = regionHeight - captionLocation.y - size.height - distance;
            }
            destOffset.y = captionOffset.y;
        }

    }

    /**
     * Zeroes anchor as well as captionOffset, so the next draw aligns against the bare region
     * margins.
     */
    public void resetOffset() {
        captionOffset.x = 0;
        captionOffset.y = 0;
        anchor.x = 0;
        anchor.y = 0;

    }

    /**
     * Appends an all-white list under the next free key. Call it once per line, in line order, so
     * keys match line indices; the list needs at least as many entries as the block's textBlockMap
     * has.
     */
    public void addDefaultColor(int lineSize) {
        ArrayList<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < lineSize; i++) {
            colorList.add(Color.WHITE);
        }

        captionColorTable.put(captionColorTable.size(), colorList);
    }


    /**
     * Stores the result of clone() rather than the caller's object.
     */
    public void addLine(TextLine textLine) {
        this.lines.add(textLine.clone());
    }

    public void addBlockLine(TextBlock textBlock) {
        this.blockLines.add(textBlock.clone());
    }


    public void changeFontSize(int fontsize) {
        this.fontSize = fontsize;
    }

    public void setTypeface(@Nullable final Typeface typeFace) {
        if (null != typeFace) {
            paint.setTypeface(typeFace);
        } else {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later draws.
     */
    public ArrayList<TextLine> getTextLines() {
        return lines;
    }

    public void clearColor() {
        captionColorTable.clear();
    }


    public Rect getRegion() {
        return region;
    }


    /**
     * Scales a 0 to 1 alpha fraction onto black, so 0.5 gives (int) 127.5 = 127. A null shadow or
     * a non-positive alpha clears the layer with radius 0.
     */
    public void setTextShadow(@Nullable final ShadowInfo shadow) {
        if (null != shadow && shadow.alpha > 0) {
            final int color = Color.argb((int) (255 * shadow.alpha), 0, 0, 0);
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, color);
        } else {
            paint.setShadowLayer(0, 0, 0, 0);
        }
    }

    /**
     * Copies into the existing stroke object; null sets width 0, which makes drawLine skip its
     * outline pass.
     */
    public void setTextStroke(@Nullable final StrokeInfo stroke) {
        if (null != stroke) {
            this.stroke.width = stroke.width;
            this.stroke.color = stroke.color;
        } else {
            this.stroke.width = 0;
            this.stroke.color = 0;
        }
    }

    public void setOpenAnimation(boolean open) {
        animateHelper.setOpenAnimation(open);
    }

    public void clear() {
        this.lines.clear();
        this.blockLines.clear();
    }

    /**
     * Only rebinds the canvas; origin, region and drawHelper's size keep the values derived from
     * the constructor's bitmaps.
     */
    public void create(Bitmap target) {
        canvas.setBitmap(target);
    }

    /**
     * Gives each TextLine one color. With maxCount below the line count the table repeats, so
     * maxCount 2 over five lines gives table[0], table[1], table[0], table[1], table[0]. Otherwise
     * line i takes table[i], and maxCount 1 paints every line table[0]. A null table or maxCount
     * <= 0 changes nothing. The table needs at least min(maxCount, line count) entries.
     */
    public void setColorTable(@Nullable final int[] table, final int maxCount) {
        if (null != table && maxCount > 0) {
            if (maxCount > 1) {
                final int lineNum = lines.size();
                if (maxCount < lineNum) {
                    int line;
                    // The outer loop restarts the table after each maxCount colors, and the inner
                    // bound on line stops mid-cycle at the last line.
                    for (line = 0; line < lineNum; ) {
                        for (int j = 0; j < maxCount && line < lineNum; ++j, ++line) {
                            lines.get(line).color = table[j];
                        }
                    }
                } else {
                    int line = 0;
                    for (line = 0; line < lineNum; ++line) {
                        lines.get(line).color = table[line];
                    }
                }
            } else {
                for (TextLine line : lines) {
                    line.color = table[0];
                }
            }
        }
    }

    /**
     * Rebuilds captionColorTable with one list per line and one color per chunk. The chunk counter
     * runs across lines instead of restarting, so lines of 2 and 3 chunks with maxCount 3 get
     * table[0], table[1] and then table[2], table[0], table[1]. The map is cleared first, so a
     * null table leaves it empty.
     */
    public void setCaptionColor(@Nullable final int[] table, final int maxCount) {
        captionColorTable.clear();
        if (null != table && maxCount > 0) {
            int chunkIndex = 0;
            if (maxCount > 1) {
                if (maxCount < getCaptionLineSize()) {
                    for (TextLine line : lines) {
                        ArrayList<Integer> chunkColorList = new ArrayList<>(line.chunk.length);
                        for (String chunk : line.chunk) {
                            chunkColorList.add(table[chunkIndex]);
                            chunkIndex++;
                            if (chunkIndex == maxCount) {
                                chunkIndex = 0;
                            }
                        }
                        captionColorTable.put(captionColorTable.size(), chunkColorList);
                    }
                } else {
                    // Here maxCount covers every chunk, so the counter never wraps and the table
                    // needs one entry per chunk across all lines.
                    for (TextLine line : lines) {
                        ArrayList<Integer> chunkColorList = new ArrayList<>(line.chunk.length);
                        for (String chunk : line.chunk) {
                            chunkColorList.add(table[chunkIndex]);
                            chunkIndex++;
                        }
                        captionColorTable.put(captionColorTable.size(), chunkColorList);
                    }
                }
            } else {
                for (TextLine line : lines) {
                    ArrayList<Integer> chunkColorList = new ArrayList<>(line.chunk.length);
                    for (String chunk : line.chunk) {
                        chunkColorList.add(table[0]);
                    }
                    captionColorTable.put(captionColorTable.size(), chunkColorList);
                }
            }
        }
    }

    /**
     * Draws the line left-aligned at its own fontSize. An empty list draws nothing, while an index
     * past the end of a non-empty list throws from ArrayList.get.
     */
    public void drawCurrentLine(final int index) {

        if (lines.size() == 0) {
            return;
        }

        final TextLine work = lines.get(index);
        paint.setTextSize(work.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);

        final float x = origin.x;
        final float y = origin.y - work.descent;

        drawLine(work, x, y);
    }

    /**
     * textAlign 1 draws left-aligned, 2 right-aligned and any other value centered, moving x by 0,
     * work.width or half of it to match Paint's alignment. Only the text size is scaled; the x
     * shift uses the unscaled width.
     */
    public void drawCurrentLine(final int index, final int textAlign, final float scale) {
        if (lines.size() == 0) {
            return;
        }

        final TextLine work = lines.get(index);
        paint.setTextSize(work.fontSize * scale);

        float x = origin.x;
        final float y = origin.y - work.descent;

        switch (textAlign) {
            case 1:
                paint.setTextAlign(Paint.Align.LEFT);
                break;

            default:
                x += 0.5f * work.width;
                paint.setTextAlign(Paint.Align.CENTER);
                break;

            case 2:
                x += work.width;
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
        }

        drawLine(work, x, y);
    }

    /**
     * Draws the first round(length * progress) characters after clamping progress to 0..1; 10
     * characters at 0.34 gives round(3.4) = 3. The temporary line carries only text and color, the
     * two fields drawLine reads.
     */
    public void drawCurrentLine(final int index, float progress) {

        if (lines.size() == 0) {
            return;
        }

        progress = Math.max(0, Math.min(1, progress));
        TextLine tempLine = new TextLine();
        final TextLine work = lines.get(index);
        paint.setTextSize(work.fontSize);
        float x = origin.x;
        final float y = origin.y - work.descent;
        paint.setTextAlign(Paint.Align.LEFT);
        int textLengthIndex = Math.round(work.text.length() * progress);
        tempLine.color = work.color;
        tempLine.text = work.text.substring(0, textLengthIndex);

        drawLine(tempLine, x, y);
    }

    /**
     * Scales the canvas horizontally so the measured text fills work.width * scale. For example,
     * width 300 at scale 1 with text measuring 250 gives an x scale of 1.2. save and restore limit
     * that scale to this one draw.
     */
    public void drawTextLine(final int index, float scale) {

        if (lines.size() == 0) {
            return;
        }

        final TextLine work = lines.get(index);

        paint.setTextSize(work.fontSize * scale);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.getFontMetrics(metric);
        paint.getTextBounds(work.text, 0, work.text.length(), bounds);

        // Takes whichever reaches further below the baseline, the font's descent or the glyphs'
        // actual bottom, so the lowest ink rests on origin.y.
        final float descent = Math.max(metric.descent, bounds.bottom);
        final float drawW = work.width * scale;
        final float textW = paint.measureText(work.text);

        canvas.save();
        canvas.scale(drawW / textW, 1);

        final float x = origin.x;
        final float y = origin.y - descent;

        drawLine(work, x, y);

        canvas.restore();
    }


    private void drawStroke(final String text, final float x, final float y) {
        paint.setColor(stroke.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke.width);
        canvas.drawText(text, x, y, paint);
    }

    public int getLineCount() {
        return lines.size();
    }

    /**
     * Draws the outline first and the fill on top, so the fill covers the inner half of the
     * stroke. The paint is left in FILL style with the line's color.
     */
    private void drawLine(final TextLine work, final float x, final float y) {
        paint.setFlags(paint.getFlags() & ~0x1000);
        if (stroke.width > 0) {
            paint.setColor(stroke.color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.width);

            canvas.drawText(work.text, x, y, paint);
        }
        paint.setColor(work.color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText(work.text, x, y, paint);
    }

    /**
     * Finds a text size at which work.text measures within 2 px of size.width, then writes the
     * size and metrics back into work. It starts from width divided by character count, rescales
     * once in proportion, then nudges by 1% for up to 8 steps. Example: width 400 and 10
     * characters give 40; if that measures 360, the size becomes 400 / 360 * 40 ≈ 44.4, and a
     * measurement of 402 ends the search. The paint is left at the fitted size.
     */
    public void makeFontSize(@NonNull final TextLine work, final Size2f size) {
        float fontSize = size.width / work.text.length();
        paint.setTextSize(fontSize);
        float textSize = paint.measureText(work.text);
        if (Math.abs(textSize - size.width) > 2) {
            fontSize = (size.width / textSize) * fontSize;
            paint.setTextSize(fontSize);
        }
        textSize = paint.measureText(work.text);
        if (Math.abs(textSize - size.width) > 2) {
            int number = 0;
            //当它是大于width
            if (textSize > size.width) {
                // Capped at 8 steps of 1%, so text still far off after the proportional pass can
                // end outside the 2 px tolerance.
                while (textSize - size.width > 2 && number < 8) {
                    number++;
                    fontSize *= 0.99f;
                    paint.setTextSize(fontSize);
                    textSize = paint.measureText(work.text);
                }
            } else {
                while (size.width - textSize > 2 && number < 8) {
                    number++;
                    fontSize *= 1.01f;
                    paint.setTextSize(fontSize);
                    textSize = paint.measureText(work.text);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getFontMetrics(metric);
        paint.getTextBounds(work.text, 0, work.text.length(), bounds);
        float descent = Math.max(metric.descent, bounds.bottom);
        // width takes the requested width, not the measured one; height has a 24 px floor, and
        // spacing is 12 when the font reports positive leading, otherwise 4.
        work.width = size.width;
        work.height = Math.max(descent - bounds.top, 24);
        work.spacing = metric.leading > 0 ? 12 : 4;
        work.descent = descent;
        work.fontSize = fontSize;
    }

    public void setDefaultVAlign(int defaultAlign) {
        this.mDefaultVAlign = defaultAlign;
    }

    public void setDefaultHAlign(int defaultAlign) {
        this.mDefaultHAlign = defaultAlign;
    }

    public void setIsNeedToDrawBorder(boolean isNeedToDrawBorder) {
        this.isNeedToDrawBorder = isNeedToDrawBorder;
    }


    public Size2f getChunkSize() {
        return size;
    }


    /**
     * 每个块(TextBlock)会有很多行
     */
    private float calculateBlockY(int align, float rectHeight, float fontSize) {
        float startY = 0;
        final float bottom = region.top + region.bottom;
        // align 0 puts the first baseline anchor.y + padding + fontSize below the top; with
        // mDefaultVAlign 1 it uses twice the padding plus distance and ignores anchor. align 1
        // centers the column: bottom 1920, rectHeight 400 and fontSize 36 give 760 + 36 = 796. Any
        // other value places the column so its height ends anchor.y + padding above the bottom.
        switch (align) {
            //矩形框偏移坐标y
            case 0:
                startY = anchor.y + borderStroke.padding + fontSize;
                if (mDefaultVAlign == 1) {
                    startY = borderStroke.padding * 2f + fontSize + distance;
                }
                break;
            case 1:
                startY = (bottom - rectHeight) / 2 + fontSize;
                break;
            default: {
                startY = bottom - anchor.y - borderStroke.padding - rectHeight;
                if (mDefaultVAlign == 1) {
                    startY = bottom - borderStroke.padding - rectHeight + distance;
                }
            }
            break;
        }
        return startY;
    }

    /**
     * Lays out a TextBlock as vertical columns. Each textBlockMap entry is split into columns by
     * calculateVText, and each column takes that entry's color from colorList. Columns advance
     * rightward when animate is 2 and leftward otherwise, and each is placed vertically by its own
     * height. blockSizeF ends with the summed column widths minus one spacing and the tallest
     * height, which sets size and the border.
     */
    private void drawBlock(
            TextBlock textBlock,
            int align,
            Size2f blockSizeF,
            final int hAlign,
            ArrayList<Integer> colorList,
            int animate, long time) {

        final TextLine work = textBlock.textLine;
        float startX = 0;
        float startY = 0;
        final ArrayList<TextBlock.InnerBlock[]> senBlockList = new ArrayList<>(textBlock.textBlockMap);
        ArrayList<TextBlock.InnerBlock[]> verticalList = new ArrayList<>();
        ArrayList<Integer> verticalColorList = new ArrayList<>();

        // colorList needs an entry for every textBlockMap index k, or get throws.
        for (int k = 0; k < senBlockList.size(); k++) {
            final ArrayList<TextBlock.InnerBlock[]> vDrawText = this.drawHelper.calculateVText(senBlockList.get(k), fontSize, work.spacing);
            verticalList.addAll(vDrawText);
            for (int j = 0; j < vDrawText.size(); j++) {
                verticalColorList.add(colorList.get(k));
            }
        }

        startX = calculateBlockStartX(hAlign, fontSize, verticalList.size(), work.spacing, animate);

        float bottom = region.bottom;
        // Rounding writes back into captionOffset, so later reads, including setCaptionOffset, see
        // whole-pixel values.
        captionOffset.x = (float) Math.round(captionOffset.x);
        captionOffset.y = (float) Math.round(captionOffset.y);

        // Tells the animation helper the column count that the colorIndex values passed to drawV
        // range over.
        animateHelper.setLineCount(verticalList.size());

        int colorIndex = 0;
        for (TextBlock.InnerBlock[] vInnerBlockList : verticalList) {
            paint.setTextSize(fontSize);
            //这里只有一个work.spacing 不会出现线之间的差 所以 lineSpacing = work.spacing/2
            float hbHeight = drawHelper.getBlockHeight(vInnerBlockList, work.spacing / 2, fontSize);
            // Each column gets a startY from its own height, so with align 1 shorter columns are
            // centered independently.
            startY = calculateBlockY(align, hbHeight, fontSize);
            // bottom ends as the smallest startY - fontSize, the top of the highest column, and
            // becomes the border's y.
            bottom = Math.min(startY - fontSize, bottom);

            int color = verticalColorList.get(colorIndex);
            Size2f lineSize = new Size2f(0, 0);

            animateHelper.save();
            // The animation rectangle is widened by the stroke width on every side so outlined
            // glyphs fit inside it.
            animateHelper.drawV(colorIndex, work.inPoint, work.outPoint, time, startX + captionOffset.x - stroke.width, startY + captionOffset.y - stroke.width, fontSize + 2 * stroke.width, canvas.getHeight(), hbHeight);
            drawHelper.drawVertical(vInnerBlockList, startX + captionOffset.x, startY + captionOffset.y, fontSize, stroke.width, stroke.color, color, work.spacing, lineSize);
            animateHelper.restore();


            // drawVertical fills lineSize with the width the column used, which sets the step to
            // the next column.
            if (animate == 2) {
                startX += lineSize.width;
            } else {
                startX -= lineSize.width;
            }

            blockSizeF.width += lineSize.width;
            blockSizeF.height = Math.max(lineSize.height, blockSizeF.height);
            colorIndex++;
        }
        blockSizeF.width = blockSizeF.width - textBlock.textLine.spacing;

        setChunkSize(blockSizeF.width + 2 * borderStroke.padding, blockSizeF.height + 2 * borderStroke.padding);
        //需要减去间隙
        if (animate == 2) {
            startX = startX - (verticalList.size()) * (fontSize + textBlock.textLine.spacing);
        } else {
            startX = startX + fontSize + textBlock.textLine.spacing;
        }

        drawBlockBorder(blockSizeF, bottom, fontSize, startX);

    }

    private void setChunkSize(float width, float height) {
        size.width = width;
        size.height = height;
    }

    /**
     * Draws the padded rounded border, shifted by captionOffset, when enabled, and always records
     * the unshifted top-left in captionLocation for setCaptionOffset. The paint is left in STROKE
     * style; canvas save and restore do not restore paint settings.
     */
    private void drawBlockBorder(Size2f size, float rectY, float padLetter, float rectX) {
        float padding = borderStroke.padding;
        int radius = borderStroke.radius;
        float rectXW = rectX + size.width;
        float rectYH = rectY + size.height;
        if (isNeedToDrawBorder) {
            canvas.save();
            paint.setColor(borderStroke.color);
            paint.setStrokeWidth(borderStroke.width);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectX - padding + captionOffset.x, rectY - padding + captionOffset.y, rectXW + padding + captionOffset.x, rectYH + padding + captionOffset.y, radius, radius, paint);
            canvas.restore();
        }

        captionLocation.x = rectX - padding;
        captionLocation.y = rectY - padding;

    }

    /**
     * Works like drawBlockBorder but for horizontal chunks, except that the right edge extends by
     * 1.5 times the padding.
     */
    private void drawBorder(float textWidth, float textHeight, float startX, float startY) {
        float padding = borderStroke.padding;
        int radius = borderStroke.radius;
        float rectXW = startX + textWidth;
        float rectYH = startY + textHeight;
        if (isNeedToDrawBorder) {
            canvas.save();
            paint.setColor(borderStroke.color);
            paint.setStrokeWidth(borderStroke.width);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(startX - padding + captionOffset.x, startY - padding + captionOffset.y, rectXW + padding * 1.5f + captionOffset.x, rectYH + padding + captionOffset.y, radius, radius, paint);
            canvas.restore();
        }
        captionLocation.x = startX - padding;
        captionLocation.y = startY - padding;
    }


    /**
     * Returns the x of the first column drawn. align 0 starts (size - 1) column steps to the right
     * of the margin anchor.x + padding + distance, so leftward steps end on that margin. Values
     * other than 0 and 1 put the first column one padLetter in from the right margin.
     */
    private float calculateBlockStartX(int align, float padLetter, int size, float spacing, int animate) {
        float startX = 0;
        float border = borderStroke.padding;
        final float right = region.left + region.right;
        switch (align) {
            case 0:
                startX = (spacing + padLetter) * (size - 1) + (anchor.x + border) + distance;
                break;
            case 1:
                //在此(size - 1)* work.spacing 去掉最后一个空隙
                if (animate == 2) {
                    startX = right / 2 - (spacing * (size - 1) + padLetter * size) / 2;
                } else {
                    startX = (spacing * (size - 1) + size * padLetter) / 2 + right / 2 - padLetter;
                }
                break;
            default: {
                startX = right - anchor.x - border - padLetter - distance;
            }
            break;
        }
        return startX;
    }

    /**
     * Returns the left x of one horizontal line after taking 10 px per counted block off its
     * width. align 0 is left-aligned using anchor.x (dropped when mDefaultHAlign is 1), padding,
     * distance and border width. align 2 mirrors that on the right and also subtracts twice the
     * padding. Any other value centers.
     */
    private float calculateStartX(int align, float rectWidth, int count, float maxLineWidth) {
        float startX = 0;
        float border = borderStroke.padding;
        //如果中间有多于的插入一个间隙 相加
        float realWidth = rectWidth - count * 10;
        float left = ((canvas.getWidth() - maxLineWidth) + count * 10) / 2;
        float right = canvas.getWidth() - left;
        switch (align) {
            //矩形框偏移坐标x
            case 0:
                //矩形框x+border
                startX = anchor.x + border +
                        // +  distance(10)
                        distance
                        + borderStroke.width;
                if (mDefaultHAlign == 1) {
                    startX = border + distance + borderStroke.width;
                }
                break;
            default: {
                // left cancels here, so centering reduces to (canvasWidth - realWidth) / 2 -
                // padding / 2. Canvas 1080, rectWidth 400, count 2 and padding 5 give (1080 - 380)
                // / 2 - 2.5 = 347.5.
                startX = (right - left - realWidth) / 2 + left - border / 2;
            }
            break;
            case 2: {
                startX = canvas.getWidth() - anchor.x - border * 2 - realWidth - distance - borderStroke.width;
                if (mDefaultHAlign == 1) {
                    startX = canvas.getWidth() - border * 2 - realWidth - distance - borderStroke.width;
                }
            }
            break;
        }
        return startX;
    }

    /**
     * 每个块(TextBlock)会有很多行
     */
    private float calculateStartY(int align, Rect rect, int lineSize, float padding, float lineSpacing) {
        float startY = 0;
        final float bottom = region.top + region.bottom;
        // Stacked height of lineSize lines with lineSpacing between them; 3 lines of 36 with
        // spacing 4 give 116.
        float rectHeight = (fontSize + 0) * lineSize + (lineSize - 1) * lineSpacing;
        // align 0 starts below the top margin by anchor.y + padding + fontSize. align 1 centers,
        // so bottom 1920 and height 116 give 902. Other values subtract the full height and
        // padding from anchor.y.
        switch (align) {
            //矩形框偏移坐标y
            case 0:
                startY = anchor.y + borderStroke.padding + fontSize;
                break;
            case 1:
                startY = (bottom - rectHeight) / 2;
                break;
            default: {
                startY = anchor.y - (lineSize) * fontSize - (lineSize - 1) * lineSpacing - borderStroke.padding;
            }
            break;
        }
        return startY;
    }

    /**
     * Lays out a TextBlock as horizontal lines. Each textBlockMap entry is wrapped by
     * calculateText, and each line takes that entry's color from chunkColorList. Lines are aligned
     * one by one, stacked down from startY at fontSize + spacing, then framed by a single border
     * from the leftmost line start across the widest line.
     */
    private void drawChunk(TextBlock textBlock, float scale, ArrayList<Integer> chunkColorList, int align, int vAlign, long time) {
        final TextLine work = textBlock.textLine;
        int maxLetterWidth = 0;
        String widestLine = "";
        float emojiCount = 0;
        float startX = 0;
        float startY = 0;
        float leftmost = region.right;


        final ArrayList<TextBlock.InnerBlock[]> senBlockList = new ArrayList<>();
        final ArrayList<Integer> lineColorList = new ArrayList<>();
        for (int i = 0; i < textBlock.textBlockMap.size(); i++) {
            // This local lines hides the field of the same name inside the loop.
            final ArrayList<TextBlock.InnerBlock[]> lines = this.drawHelper.calculateText(textBlock.textBlockMap.get(i), fontSize, work.spacing);

            senBlockList.addAll(lines);
            for (int j = 0; j < lines.size(); j++) {
                lineColorList.add(chunkColorList.get(i));
            }
        }
//      找块中出最长的值
        widestLine = getWidestLine(senBlockList);//是一行 多个词的数据。
        paint.setTextSize(fontSize);
        paint.getTextBounds(widestLine, 0, widestLine.length(), bounds);
        maxLetterWidth = bounds.width();//是一行 多个词的最大宽度。

// 背景高度
        startY = calculateStartY(vAlign, bounds, senBlockList.size(), region.top, work.spacing);
        float descent = paint.getFontMetrics().descent;
        int lineIndex = 0;
        float lineY = startY;
        float textHeight = 0;
        float width = 0;
        float lineHeight = 0;

        animateHelper.setLineCount(senBlockList.size());
        for (TextBlock.InnerBlock[] singleLine : senBlockList) {
            paint.setTextSize(fontSize);
            StringBuilder singleLineString = new StringBuilder();
            for (int i = 0; i < singleLine.length; i++) {
                singleLineString.append(singleLine[i].txt);
            }
            //把emoji个数取出
            emojiCount = getEmojiNum(singleLine);
//            然后把整行去算出最大的宽度
            paint.getTextBounds(singleLineString.toString(), 0, singleLineString.length(), bounds);
            int singleLineWidth = bounds.width();
            startX = calculateStartX(align, singleLineWidth, (int) emojiCount, maxLetterWidth);
            int color = lineColorList.get(lineIndex);

//            用最大的高度去覆盖小的高度
            descent = Math.max(descent, bounds.bottom);
            lineHeight = descent - bounds.top;

            animateHelper.save();
            animateHelper.drawH(lineIndex, work.inPoint, work.outPoint, time, startX + captionOffset.x - 20 - stroke.width, lineY + captionOffset.y + borderStroke.padding - stroke.width, lineHeight + 2 * stroke.width, this.canvas.getWidth(), singleLineWidth);

            // Since lineHeight is descent - bounds.top, the baseline works out to lineY + offset.y
            // + padding - bounds.top, which puts the top of this line's tallest glyph at lineY +
            // padding.
            drawHelper.drawHorizontal(singleLine, startX + captionOffset.x, lineY + captionOffset.y - descent + lineHeight + borderStroke.padding, fontSize, stroke.width, stroke.color, color, work.spacing);

            animateHelper.restore();


            paint.getTextBounds("我", 0, 1, bounds);
            // Lines advance by fontSize + spacing whatever their measured height.
            lineY += fontSize + work.spacing;
            textHeight += fontSize + work.spacing;
            width = Math.max(singleLineWidth, width);
            lineIndex++;
            leftmost = Math.min(leftmost, startX);
        }
        // Drops the spacing counted after the last line.
        textHeight = textHeight - work.spacing;
        setChunkSize(width + 2 * borderStroke.padding, textHeight + 2 * borderStroke.padding);
        // The border starts at the smallest line x, so with centered lines its left edge follows
        // the widest one.
        drawBorder(width, textHeight, leftmost, startY + borderStroke.padding);

    }

    /**
     * Counts inner blocks whose type is 0, plus those whose first character passes neither
     * TextLineHelper.isChinese nor isEngOrNum.
     */
    private int getEmojiNum(TextBlock.InnerBlock[] singleLine) {
        int num = 0;
        for (int i = 0; i < singleLine.length; i++) {
            TextBlock.InnerBlock words = singleLine[i];
            if (words.type != 0 && (TextLineHelper.isChinese(words.txt[0]) || TextLineHelper.isEngOrNum(words.txt[0]))) {
                continue;
            }
            num += 1;
        }
        return num;
    }


    /**
     * Returns the joined text of the line with the largest measured width at the paint's current
     * size. Ties keep the earlier line, and an empty list gives an empty string.
     */
    private String getWidestLine(ArrayList<TextBlock.InnerBlock[]> lines) {
        float maxLetterWidth = 0;
        String maxSenString = "";
        for (int i = 0; i < lines.size(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < lines.get(i).length; j++) {
                sb.append(lines.get(i)[j].txt);
            }
            float lineWidth = paint.measureText(sb.toString());
            if (lineWidth > maxLetterWidth) {
                maxSenString = sb.toString();
            }
            maxLetterWidth = Math.max(lineWidth, maxLetterWidth);
        }
        return maxSenString;
    }

    /**
     * Returns the longest chunk by character count; the first one wins ties, and a line with no
     * chunks gives an empty string.
     */
    private String getMaxLengthString(@NonNull TextLine work) {
        String maxLengthString = "";
        //取最大词汇
        for (final String nChunk : work.chunk) {
            if (nChunk.length() > maxLengthString.length()) {
                maxLengthString = nChunk;
            }
        }
        return maxLengthString;
    }

    /**
     * Total chunk count over all lines, compared against maxCount in setCaptionColor.
     */
    private int getCaptionLineSize() {
        int lineSize = 0;
        for (int i = 0; i < lines.size(); i++) {
            lineSize += lines.get(i).chunk.length;
        }
        return lineSize;
    }

    /**
     * Resets the shared paint to fill style, the line's color, fontSize and left alignment, then
     * draws the vertical block. align sets vertical placement and vAlign the horizontal start. The
     * color list comes from captionColorTable at the same index.
     */
    public void drawBlock(int index, int align, int vAlign, float scale, int animate, long time) {

        final Size2f blockSizeF = new Size2f(0, 0);

        final TextBlock work = blockLines.get(index);
        paint.setFlags(paint.getFlags() & ~0x1000);
        paint.setColor(work.textLine.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        drawBlock(work, align, blockSizeF, vAlign, captionColorTable.get(index), animate, time);
    }


    /**
     * Draws horizontal chunk index at fontSize with left alignment. vAlign is passed on as the
     * horizontal alignment and align as the vertical one. lines and blockLines must both hold the
     * index, and captionColorTable needs a list for it.
     */
    public void drawChunk(int index, int align, int vAlign, float scale, long time) {

        final TextLine work = lines.get(index);
        final TextBlock textBlock = blockLines.get(index);
        paint.setFlags(paint.getFlags() & ~0x1000);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        ArrayList<Integer> chunkColorList = captionColorTable.get(index);
        drawChunk(textBlock, scale, chunkColorList, vAlign, align, time);
    }


}
