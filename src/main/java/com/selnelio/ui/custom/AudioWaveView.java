/*
 * Draws an audio waveform as a white path around the vertical centre of the view. Samples are read
 * as little-endian signed integers sampleBits wide, taking only the first channel of each frame,
 * and each one is scaled by maxSample and the view height. In batch mode every redraw rebuilds the
 * path from the last buffer given to updateSamples. In stream mode updateSamples appends
 * thinned-out points to a path that keeps growing, and onDraw only strokes it. The view size, the
 * sample parameters and the duration together set the horizontal scale.
 */
package com.selnelio.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Description: 音频波形显示控件
 */
public class AudioWaveView extends PanelView {

    private int width;
    private int height;
    private int sampleRate = 16000;
    private int channels = 1;
    private int sampleBits = 16;
    /**
     * Expected total number of frames for the duration; for example, 2000 ms at 16000 Hz gives
     * 32000.
     */
    private int sampleSize;
    private long maxSample = Short.MAX_VALUE;
    private long duration;
    /**
     * Number of frames stream mode skips between plotted points, never below 1.
     */
    private int sampleInterval = 1;
    /**
     * Pixels per frame: with width 800 and 32000 frames it is 0.025, so a step of 40 frames moves
     * the stream x by one pixel.
     */
    private double sampleOffset = 1;
    private RectF baseLine = new RectF();
    private byte[] rawData = new byte[0];
    private Path path = new Path();
    private Paint paint = new Paint();
    private Point lastPoint = new Point();
    /**
     * Running x position of the stream path, carried across updateSamples calls until reset().
     */
    private double lastX;
    private boolean streamMode;

    public AudioWaveView(Context context) {
        super(context);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public void setMode(boolean streamMode, long duration) {
        this.streamMode = streamMode;
        this.duration = duration;
        sampleSize = (int) (duration / 1000.0f * sampleRate);

        // The scale is only derived once the view has been measured; until then the previous
        // interval and offset stay in effect.
        if (width * height > 0) {
            sampleInterval = Math.max(1, Math.round(sampleSize * 1.0f / width));
            sampleOffset = width * 1.0 / sampleSize;
        }
    }

    public void setSampleParams(int sampleRate, int channel, int sampleBits) {
        this.sampleRate = sampleRate;
        this.channels = channel;
        this.sampleBits = sampleBits;

        // The number of bytes per sample picks the full-scale value used to normalise amplitudes;
        // any size other than 1 to 4 bytes falls back to Long.MAX_VALUE.
        switch (sampleBits / 8) {
            default: {
                maxSample = Long.MAX_VALUE;
                break;
            }

            case 4: {
                maxSample = Integer.MAX_VALUE;
                break;
            }

            case 3: {
                maxSample = 0x7FFFFF;
                break;
            }

            case 2: {
                maxSample = Short.MAX_VALUE;
                break;
            }

            case 1: {
                maxSample = Byte.MAX_VALUE;
                break;
            }
        }

        // The frame count depends on the new rate, so the scale is worked out again in the same
        // way as in setMode.
        sampleSize = (int) (duration / 1000.0f * sampleRate);
        if (width * height > 0) {
            sampleInterval = Math.max(1, Math.round(sampleSize * 1.0f / width));
            sampleOffset = width * 1.0 / sampleSize;
        }
    }

    /**
     * Moves the stream x position back to the left edge; the path itself is not cleared here.
     */
    public void reset() {
        lastPoint.set(0, 0);
        lastX = 0;
    }

    public void updateSamples(byte[] sampleData) {
        // Data that arrives before the first measure is dropped, not buffered.
        if (width * height == 0) {
            return;
        }
        // The buffer is reused only when its length matches the incoming data.
        if (rawData == null || rawData.length != sampleData.length) {
            rawData = new byte[sampleData.length];
        }

        System.arraycopy(sampleData, 0, rawData, 0, sampleData.length);
        if (streamMode) {
            int bytes = sampleBits / 8;
            int iStep = bytes * channels;
            // Each step skips sampleInterval whole frames and reads the first channel of the frame
            // that starts at byte i.
            for (int i = 0; i < sampleData.length; i = i + iStep * sampleInterval) {
                long value = 0;
                int shift;
                for (int j = 0; j < bytes; j++) {
                    int temp;
                    // Only the last, most significant byte keeps its sign; lower bytes are masked
                    // to 0..255, so for 16-bit samples the bytes 0x00 and 0xFF give -256.
                    if (j == bytes - 1) {
                        temp = sampleData[i + j];
                    } else {
                        temp = 0xFF & sampleData[i + j];
                    }
                    shift = 8 * j;
                    value |= temp << shift;
                }

                lastX += sampleOffset * sampleInterval;
                lastPoint.x = (int) Math.round(lastX);
                // y is measured from the centre line, because onDraw moves the canvas down by half
                // the height.
                lastPoint.y = (int) Math.round((value * 1.0 / maxSample) * height);
                path.lineTo((float) lastX, lastPoint.y);
            }
        }
        // postInvalidate lets this method be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // A horizontal band reaching 3 pixels above and 3 pixels below the vertical centre.
        baseLine.set(0, height / 2, width, height / 2);
        baseLine.inset(0, -3);
        if (width > 0) {
            // Recomputed from the new width with integer division: 32000 frames over 600 pixels
            // gives 53.
            sampleInterval = Math.max(1, sampleSize / width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(0, height / 2);
        // Batch mode rebuilds the whole path from rawData on every draw, starting at x=0 and
        // ending at x=width on the centre line.
        if (!streamMode) {
            path.reset();
            path.moveTo(0, 0);
            int bytes = sampleBits / 8;
            for (int i = 0; i < rawData.length; i = i + channels * bytes) {
                long value = 0;
                int shift;
                for (int j = 0; j < bytes; j++) {
                    int temp;
                    if (j == bytes - 1) {
                        temp = rawData[i + j];
                    } else {
                        temp = 0xFF & rawData[i + j];
                    }
                    shift = 8 * j;
                    value |= temp << shift;
                }

                // x is proportional to the byte offset: with 1600 bytes across 800 pixels, i=2
                // lands at x=1.
                float startX = width * 1f / (rawData.length) * i;
                float startY = value * 1f / maxSample * height;
                path.lineTo(startX, startY);
            }
            path.lineTo(width, 0);
        }

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(streamMode ? 1 : 4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
