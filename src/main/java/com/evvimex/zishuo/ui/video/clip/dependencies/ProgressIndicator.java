/*
 * Draws a 2 dp red bar that moves across the clip strip according to a progress value, and only
 * while playing. onMeasure must run first to set the width and the bar height.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.selnelio.tools.ViewKits;

class ProgressIndicator {

    private float progress;
    private int width;
    private boolean playing;
    private Paint paint;
    private RectF indicator = new RectF();
    private Context context;


    ProgressIndicator(Context context) {
        this.context = context.getApplicationContext();
        this.paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF4141);
    }

    boolean setPlaying(boolean playing) {
        // XOR detects a change: the method returns true only when the playing state actually
        // flips.
        if (this.playing ^ playing) {
            this.playing = playing;
            return true;
        }
        return false;
    }

    void updateProgress(float progress) {
        this.progress = progress;
    }

    void onMeasure(int width, int height) {
        this.width = width;
        indicator.set(0, 0, ViewKits.dp2px(context, 2), height);
    }


    void draw(Canvas canvas, float handWidth) {
        canvas.save();
        canvas.translate(handWidth, 0);
        // The track is the width less both handles and half the bar. For example, a width of 400,
        // handles of 30 and a 4 px bar give 338, so a progress of 0.5 puts the bar 169 px past the
        // left handle.
        canvas.translate((width - 2 * handWidth - indicator.width() / 2f) * progress, 0);

        if (playing) {
            canvas.drawRect(indicator, paint);
        }

        canvas.restore();
    }

}
