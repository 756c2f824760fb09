/*
 * Keeps one reusable bitmap the size of the lyric area, with a canvas and a white, centre-aligned
 * paint. drawLine clears it to transparent and draws only text that Helper.haveString accepts.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import selnelio.venus.helper.Helper;

/**
 * Draws one lyric line, centred, into a bitmap of the lyric area.
 */
public final class LyricBuilder {
    public final Bitmap bitmap;
    public final Canvas canvas;
    public final TextPaint paint;

    public LyricBuilder(int width, int height, float fontSize) {
        bitmap = Helper.createBitmap(width, height);
        canvas = new Canvas(bitmap);
        paint = Helper.newTextPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawLine(LyricLine line) {
        bitmap.eraseColor(Color.TRANSPARENT);
        if (Helper.haveString(line.text)) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Places the baseline so the text box between ascent and descent is centred. Height
            // 100, ascent -40 and descent 10 give y = (100 + 40 - 10) / 2 = 65.
            float y = (bitmap.getHeight() - metrics.ascent - metrics.descent) / 2f;
            canvas.drawText(line.text, bitmap.getWidth() / 2f, y, paint);
        }
    }
}
