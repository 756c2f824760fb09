/*
 * Lays out subtitle text, previews it frame by frame and encodes it into a video, using a text
 * animation engine for timing and a line drawer for painting. prepare or prepareBlock registers
 * each line with the engine between startTextLine and endTextLine and then notifies the client.
 * Frame calls pass this object plus the shared indexes and scalars arrays to the engine. The
 * update...FromNative methods paint one line into a bitmap and hand it to the engine. layoutStyle
 * 0 uses the ducking bitmap for scrolling lines, and any other value uses the caption bitmap for
 * block captions. textAttrs holds the requested styling and tempAttrs the last applied copy.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Size2f;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;

import unnamed.StringHelper;

final public class TextVideo {

    public final TextAnimation engine;
    public final TextVideoClient client;

    /**
     * Each update method erases its bitmap before drawing, so nothing from an earlier line stays
     * in the image that is handed to the engine.
     */
    public final Bitmap ducking;
    public final Bitmap caption;
    public final TextLineMaker drawer;

    //region option params
    public int vAlign = 1;
    /**
     * Together with vAlign, only read by updateChunkTextFromNative, and only when layoutStyle is
     * 1.
     */
    public int hAlign = 1;
    //表示滚动字幕还是块状字幕，0表示滚动、1表示块状
    public int layoutStyle = 0;
    /**
     * 0 paints block captions with drawChunk; any other value uses drawBlock, which also receives
     * the style value.
     */
    public int captionStyle = 0;
    /**
     * Accumulated drag offset, kept in step with drawer.captionOffset by setOffset and
     * setCaptionOffset. previousOffset is the last pointer position, recorded by isInChunk and by
     * each applied drag step.
     */
    public Vec2f offset = new Vec2f(0);
    public Vec2f previousOffset = new Vec2f(0);
    //检测和设置块状字幕位置需要的最小帧数
    public int captureInterval = 2;

    /**
     * Compared field by field against tempAttrs in updateTextAttribute, so only styling that
     * changed since the last apply is pushed to the drawer.
     */
    public final TextAttribute textAttrs;
    public final TextAttribute tempAttrs;
    //endregion

    public TextVideo(TextAnimation engine, TextVideoClient client) {
        this.engine = engine;
        this.client = client;
        this.ducking = Helper.createBitmap(720, 480);
        this.caption = Helper.createBitmap(544, 960);
        // The drawer receives both bitmaps; setLayoutStyle later tells it which one to target.
        this.drawer = new TextLineMaker(ducking, caption);
        this.textAttrs = new TextAttribute();
        this.tempAttrs = new TextAttribute();
    }

    public void setAnchor(Vec2f anchor) {
        this.drawer.anchor = anchor;
    }

    public void setOffset(Vec2f offset) {
        // Components are copied rather than the argument kept, so later edits to the caller's
        // vector do not move the caption.
        this.drawer.captionOffset.x = offset.x;
        this.drawer.captionOffset.y = offset.y;
        this.offset.x = offset.x;
        this.offset.y = offset.y;
    }

    public void setVerticalRightPadding(int value) {
        this.drawer.setVerticalRightPadding(value);
    }

    public void setLayoutStyle(int style) {
        // Acts only on a real change; because layoutStyle starts at 0, calling with 0 first does
        // not re-target the drawer.
        if (layoutStyle != style) {
            layoutStyle = style;
            if (layoutStyle != 0) {
                drawer.create(caption);
            } else {
                drawer.create(ducking);
            }
        }
    }

    public void setCaptionStyle(int style) {
        captionStyle = style;
    }

    /**
     * 设置边距
     */
    public void setBorderDistance(float edge) {
        drawer.setBorderDistance(edge);
    }

    public void setVAlign(int vAlign) {
        this.vAlign = vAlign;
    }

    public void setHAlign(int hAlign) {
        this.hAlign = hAlign;
    }

    public void setPerformanceMode(boolean isExportVideo) {
        engine.setPerformanceMode(isExportVideo);
    }

    public void setDefaultVAlign(int vAlign) {
        drawer.setDefaultVAlign(vAlign);
    }

    public void setDefaultHAlign(int hAlign) {
        drawer.setDefaultHAlign(hAlign);
    }

    public void setOpenAnimation(boolean openAnimation) {
        drawer.setOpenAnimation(openAnimation);
    }

    public void setIsNeedToDrawBorder(boolean needToDrawBorder) {
        drawer.setIsNeedToDrawBorder(needToDrawBorder);
        // Redraws at once so the border change shows without waiting for the next frame.
        refreshCaption();
    }

    public void setChunkBorderStrokeInfo(StrokeInfo info) {
        drawer.setChunkBorderStrokeInfo(info);
    }

    public void resetOffset() {
        drawer.resetOffset();
        // Clears the local drag offset as well as the drawer's, so the next drag step starts from
        // zero.
        offset.x = offset.y = 0;
    }

    public void clearAll() {
        drawer.clear();
        engine.clearAll();
    }

    public void clearLines() {
        drawer.clear();
        engine.clearLines();
    }

    public void clearMarkers() {
        engine.clearMarkers();
    }

    public void changeFontSize(int value) {
        drawer.changeFontSize(value);
    }

    public boolean isInChunk(float x, float y) {
        // Also records the touch point as the drag start for setChunkLocation.
        previousOffset.x = x;
        previousOffset.y = y;

        // Inclusive hit test against the on-screen caption box. Example: location (100,200) and
        // size 300x80 contain (400,280), a corner on the edge.
        Vec2f location = drawer.captionLocation
            .plus(drawer.captionOffset);

        Size2f size = drawer.getChunkSize();
        return (x >= location.x) && (x <= location.x + size.width)
            && (y >= location.y) && (y <= location.y + size.height);
    }

    /**
     * 拖拽字幕时按位置变化更新偏移，每隔若干次调用才生效一次
     *
     * @param x 拖拽点当前位置x
     * @param y 拖拽点当前位置y
     */
    public void setChunkLocation(float x, float y) {
        // The shift is measured from the last applied position, so movement during skipped calls
        // is kept for the next applied step.
        float shiftX = x - previousOffset.x;
        float shiftY = y - previousOffset.y;

        // Throttle trace starting from 2: the first call decrements to 1 and the second to 0. The
        // third call applies the move, resets to 2 and decrements to 1. From then on every second
        // call applies.
        if (captureInterval == 0) {
            captureInterval = 2;
            offset.x += shiftX;
            offset.y += shiftY;
            // The two flags tell the drawer whether this step moved left or up.
            drawer.setCaptionOffset(offset.x, offset.y, shiftX < 0f, shiftY < 0f, offset);
            previousOffset.x = x;
            previousOffset.y = y;
        }

        captureInterval--;

        // Runs on every call, including throttled ones, so the caption keeps being redrawn.
        refreshCaption();
    }

    /**
     * 更新字幕偏移
     *
     * @param x x方向偏移增量
     * @param y y方向偏移增量
     */
    public void setChunkOffset(float x, float y) {
        // Unlike setChunkLocation, the deltas are applied on every call with no throttling.
        offset.x += x;
        offset.y += y;

        drawer.setCaptionOffset(offset.x, offset.y, x < 0f, y < 0f, offset);
        refreshCaption();
    }

    /**
     * 视频和封面编码逻辑
     */
    public void makeVideo(RenderWriter writer, CoverDescription cover) {
        // The presentation is begun before the cover is rendered, because cover mode 1 seeks and
        // draws a frame from it.
        engine.presentationBegin();
        //添加视频封面的渲染
        createVideoCover(cover);

        while (engine.hasNextFrame()) {
            // Each encoded frame is updated, drawn with the flag set to true, and then signalled
            // to the writer.
            engine.requestUpdate(this, indexes, scalars);
            engine.drawNextFrame(true);
            writer.frameAvailable();
        }

        engine.presentationFinish();
        // Finishing and suspending happen before frameCompleted, so the writer is told of
        // completion only after the engine has stopped.
        engine.suspend();
        writer.frameCompleted(true);
    }

    //region 预览时逐帧渲染控制

    public void prepare(ArrayList<TextLine> lines, long duration) {
        // Any nonzero layoutStyle takes the block caption path.
        if (layoutStyle != 0) {
            createCaptionLayout(lines, duration);
        } else {
            createDuckingLayout(lines, duration);
        }
    }

    public void prepareBlock(ArrayList<TextBlock> blocks, long duration) {
        createBlockCaptionLayout(blocks, duration);
    }

    /**
     * 块状字幕排版
     */
    private void createBlockCaptionLayout(ArrayList<TextBlock> blocks, long duration) {
        drawer.clear();
        // Colours are reset here, and addDefaultColor then adds one default entry group per chunk
        // length for each line.
        drawer.clearColor();
        drawer.setTypeface(textAttrs.typeface);
        engine.startTextLine();
        for (TextBlock block : blocks) {
            TextLine line = block.textLine;
            // Spacing and font size are fixed at 20 and 50 and overwrite whatever the caller set
            // on each line.
            line.spacing = 20.0f;
            line.fontSize = 50.0f;
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            drawer.addLine(line);
            drawer.addBlockLine(block);
            drawer.addDefaultColor(line.chunk.length);
        }
        // The total duration is supplied only after every line is registered; the client is told
        // the layout is ready last.
        engine.endTextLine(duration);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);
        client.onServerPrepared();
    }

    /**
     * 字幕块排版
     */
    private void createCaptionLayout(ArrayList<TextLine> lines, long duration) {
        drawer.clear();
        drawer.clearColor();
        drawer.setTypeface(textAttrs.typeface);
        engine.startTextLine();
        for (TextLine line : lines) {
            line.spacing = 20.0f;
            line.fontSize = 50.0f;
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            drawer.addLine(line);
            drawer.addDefaultColor(line.chunk.length);
        }
        engine.endTextLine(duration);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);
        client.onServerPrepared();
    }

    /**
     * 滚动字幕排版
     */
    private void createDuckingLayout(ArrayList<TextLine> lines, long duration) {
        // Unlike the block paths, existing colours are not cleared; the colour table from
        // textAttrs replaces them further down.
        drawer.clear();
        drawer.setTypeface(textAttrs.typeface);
        engine.startTextLine();
        Size2f size = TextAnimation.getTextBounds();
        for (TextLine line : lines) {
            // Font size, height and spacing are computed from the engine's text bounds and then
            // given to the engine with the text length.
            drawer.makeFontSize(line, size);
            engine.addTextLine(line.inPoint, line.outPoint, line.rotated);
            engine.setTextAttr(line.text.length(), line.height, line.spacing);
            drawer.addLine(line);
        }
        engine.endTextLine(duration);
        drawer.setTextShadow(textAttrs.shadow);
        drawer.setTextStroke(textAttrs.stroke);
        drawer.setColorTable(textAttrs.colorTable, textAttrs.colorCount);
        client.onServerPrepared();
        // The snapshot makes the next updateTextAttribute see no difference until a value in
        // textAttrs changes.
        tempAttrs.copy(textAttrs);
    }

    /**
     * 绘制下一帧
     */
    public void drawNextFrame() {
        engine.requestUpdate(this, indexes, scalars);
        // A delayed frame is drawn with the flag set to false, held until the engine's
        // presentation time and then displayed. Otherwise the frame is drawn at once and the
        // current time becomes the start timestamp.
        if (engine.isDelayedFrame()) {
            engine.drawNextFrame(false);
            Helper.blockNano(engine.getPresentationNanos()
                - System.nanoTime());
            engine.display();
        } else {
            engine.drawNextFrame(true);
            engine.setStartTimestamp(System.nanoTime());
        }
    }

    public void drawCurrentFrame(boolean inTextLine, boolean wasInTextLine) {
        // Only leaving a text line reuses the last frame's state; any other move requests a full
        // update.
        if (wasInTextLine && !inTextLine) {
            engine.updateLastFrame(this, indexes, scalars);
            engine.refreshText();
        } else {
            engine.requestUpdate(this, indexes, scalars);
            engine.refreshText();
        }
    }

    /**
     * 前向追帧
     */
    public void advance() {
        engine.advance();
        // After stepping, the engine reuses the last frame's state instead of a full update, then
        // redraws the text.
        engine.updateLastFrame(this, indexes, scalars);
        engine.refreshText();
    }

    /**
     * 后向回帧
     */
    public void fallback() {
        engine.fallback();
        engine.updateLastFrame(this, indexes, scalars);
        engine.refreshText();
    }

    public void refreshCaption() {
        engine.requestUpdate(this, indexes, scalars);
        engine.refreshText();
    }

    //endregion

    //region Getter or Setter

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public Vec2f getOffset() {
        return drawer.captionOffset;
    }

    public TextAttribute getTextAttribute() {
        return textAttrs;
    }

    /**
     * 更新属性配置
     */
    public void updateTextAttribute(boolean playing) {
        // Does nothing before any lines are laid out.
        if (drawer.getLineCount() < 1) {
            return;
        }

        boolean changed = false;

        // Every check here compares references, so editing the same colorTable array or shadow
        // object in place is not picked up as a change.
        if (tempAttrs.typeface != textAttrs.typeface) {
            updateTypeface(textAttrs.typeface);
            tempAttrs.typeface = textAttrs.typeface;
            changed = true;
        }

        //colorTable
        if (tempAttrs.colorCount != textAttrs.colorCount
            || tempAttrs.colorTable != textAttrs.colorTable) {
            tempAttrs.colorCount = textAttrs.colorCount;
            tempAttrs.colorTable = textAttrs.colorTable;

            // Scrolling layout uses a colour table; block layouts apply the same values as caption
            // colours.
            if (layoutStyle == 0) {
                drawer.setColorTable(textAttrs.colorTable, textAttrs.colorCount);
            } else {
                drawer.setCaptionColor(textAttrs.colorTable, textAttrs.colorCount);
            }

            changed = true;
        }

        //shadow
        if (tempAttrs.shadow != textAttrs.shadow) {
            tempAttrs.shadow = textAttrs.shadow;
            drawer.setTextShadow(textAttrs.shadow);
            changed = true;
        }

        //stroke
        if (tempAttrs.stroke != textAttrs.stroke) {
            tempAttrs.stroke = textAttrs.stroke;
            drawer.setTextStroke(textAttrs.stroke);
            changed = true;
        }

        if (changed) {
            updateAndRefresh(playing);
        }
    }

    private void updateAndRefresh(boolean playing) {
        // Nothing is redrawn outside a presentation; the attributes are still stored in the drawer
        // for later frames.
        if (engine.inPresentation()) {
            engine.updateLastFrame(this, indexes, scalars);
            // While playing, the text is redrawn only while engine.outTextLineFrame() reports
            // true.
            if (!playing || engine.outTextLineFrame()) {
                engine.refreshText();
            }
        }
    }

    private void updateTypeface(Typeface typeface) {
        drawer.setTypeface(typeface);

        // Only scrolling layout re-measures lines; block lines keep the fixed 50 font size.
        if (layoutStyle == 0) {
            /* 重排版 */
            ArrayList<TextLine> lines = drawer.getTextLines();
            Size2f size = TextAnimation.getTextBounds();
            for (int i = 0; i < lines.size(); i++) {
                TextLine line = lines.get(i);
                drawer.makeFontSize(line, size);
                // Line indexes match the order of drawer.getTextLines, which is the order of
                // engine registration during prepare.
                engine.updateTextAttr(i, line.height, line.spacing);
            }

            // After all per-line attributes are updated, the engine is asked to lay the lines out
            // again.
            engine.requestLayout();
        }
    }

    //endregion

    //region Video cover prepare method

    /**
     * 创建视频封面相关的配置
     */
    private void createVideoCover(CoverDescription cover) {
        // With no cover, or a mode other than 1, 2 or 3, nothing is drawn and completion is not
        // run.
        if (cover == null) {
            return;
        }

        switch (cover.mode) {
            case 1: {
                // Mode 1 takes a frame of the text animation at the cover timestamp; mode 2 uses a
                // bitmap and mode 3 a file path.
                engine.seekTo(cover.timestamp);
                engine.updateLastFrame(this, indexes, scalars);
                engine.drawCoverWithFrame();
                cover.completion.run();
                break;
            }

            case 2: {
                engine.drawCoverWithImage(cover.bitmap);
                cover.completion.run();
                break;
            }

            case 3: {
                engine.drawCoverWithPath(cover.filepath);
                cover.completion.run();
                break;

            }
        }
    }

    /**
     * Both arrays are shared with the engine on each update. The updatePrev methods read entries 0
     * to lineCount-1, so lineCount above 32 throws an index exception.
     */
    public final int[] indexes = new int[32];
    public final float[] scalars = new float[32];

    //endregion

    //region graphics capture from native

    public void updateCurrTextFromNative(int lineIndex) {
        StringHelper.concatInt("updateCurrTextFromNative lineIndex : ", lineIndex);
        ducking.eraseColor(Color.TRANSPARENT);
        drawer.drawCurrentLine(lineIndex);
        engine.updateDuckingImage(ducking, lineIndex);
    }

    public void updateCurrTextFromNative(int lineIndex, int alignment, float transAlpha) {
        StringHelper.newBuilderMixed5("updateCurrTextFromNative lineIndex : ", lineIndex, ", alignment : ", alignment, ", scalar : ").append(transAlpha).toString();
        ducking.eraseColor(Color.TRANSPARENT);
        drawer.drawCurrentLine(lineIndex, alignment, transAlpha);
        engine.updateDuckingImage(ducking, lineIndex);
    }

    public void updatePrevTextFromNativeWithPreview(int lineCount) {
        StringHelper.concatInt("updatePrevTextFromNativeWithPrev lineCount : ", lineCount);
        for (int i = 0; i < lineCount; i++) {
            int lineIndex = indexes[i];
            ducking.eraseColor(Color.TRANSPARENT);
            // The preview variant draws every listed line fully opaque with 1.0, ignoring scalars.
            drawer.drawTextLine(lineIndex, 1.0f);
            engine.updateDuckingImage(ducking, lineIndex);
        }
    }

    public void updatePrevTextFromNative(int lineCount) {
        StringHelper.concatInt("updatePrevTextFromNative lineCount : ", lineCount);
        for (int i = 0; i < lineCount; i++) {
            int lineIndex = indexes[i];
            // Each line's alpha comes from the same slot of scalars as its index in indexes.
            float transAlpha = scalars[i];

            ducking.eraseColor(Color.TRANSPARENT);
            drawer.drawTextLine(lineIndex, transAlpha);
            engine.updateDuckingImage(ducking, lineIndex);
        }
    }

    /**
     * 普通字幕更新当前字幕
     */
    public void updateCurrTextFromNative(int textIndex, float fadeIn) {
        ducking.eraseColor(Color.TRANSPARENT);
        drawer.drawCurrentLine(textIndex, fadeIn);
        engine.updateDuckingImage(ducking, textIndex);
    }

    //endregion

    /**
     * 块状字幕
     */
    public void updateChunkTextFromNative(int subChunkIndex, float alpha) {
        // This offset is never changed, so the caption image is always handed over at (0,0).
        Vec2f offset = new Vec2f(0);

        caption.eraseColor(Color.TRANSPARENT);

        // With any layoutStyle other than 1, the erased caption bitmap is sent blank.
        if (layoutStyle == 1) {
            if (captionStyle == 0) {
                drawer.drawChunk(subChunkIndex, vAlign, hAlign, alpha, engine.getCurrentTimestamp());
            } else {
                drawer.drawBlock(subChunkIndex, vAlign, hAlign, alpha, captionStyle, engine.getCurrentTimestamp());
            }
        }
        engine.updateCaptionImage(caption,
            subChunkIndex, offset.x, offset.y);
    }

}
