package selnelio.venus.vision;

import android.graphics.Canvas;

/**
 * Opening animation of block captions: while it is on, each line (or column) of a block is
 * revealed in turn over the first part of the block's time, by clipping the canvas between
 * save() and restore().
 */
public final class TextChunkAnimationHelper {
    /** Time in which one line is revealed, in the engine's time unit (ms). */
    public static final long REVEAL_DURATION = 500L;

    public final Canvas canvas;
    public boolean openAnimation = false;
    public int lineCount = 1;

    public TextChunkAnimationHelper(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setOpenAnimation(boolean open) {
        this.openAnimation = open;
    }

    public void setLineCount(int count) {
        this.lineCount = Math.max(count, 1);
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    /**
     * Clips a horizontal line at (x, y) of the given height to the part revealed at time: lines
     * start one after another, each widening from 0 to lineWidth.
     */
    public void drawH(int index, long inPoint, long outPoint, long time, float x, float y, float height, int canvasWidth, int lineWidth) {
        if (openAnimation) {
            float progress = progressOf(index, inPoint, outPoint, time);
            if (progress < 1f) {
                canvas.clipRect(x, y, x + lineWidth * progress, y + height);
            }
        }
    }

    /**
     * Clips a vertical column at (x, y) of the given width to the part revealed at time: columns
     * start one after another, each lengthening from 0 to columnHeight.
     */
    public void drawV(int index, long inPoint, long outPoint, long time, float x, float y, float width, int canvasHeight, float columnHeight) {
        if (openAnimation) {
            float progress = progressOf(index, inPoint, outPoint, time);
            if (progress < 1f) {
                float top = y - width;
                canvas.clipRect(x, top, x + width, top + columnHeight * progress);
            }
        }
    }

    /**
     * 0 before the line's turn, 1 once it is revealed. The turns share the first half of the
     * block's time, each at most REVEAL_DURATION long.
     */
    private float progressOf(int index, long inPoint, long outPoint, long time) {
        long step = Math.min(REVEAL_DURATION, Math.max(outPoint - inPoint, 1L) / 2 / lineCount);
        if (step <= 0) {
            return 1f;
        }
        long start = inPoint + step * index;
        if (time <= start) {
            return 0f;
        }
        return Math.min(1f, (time - start) / (float) step);
    }
}
