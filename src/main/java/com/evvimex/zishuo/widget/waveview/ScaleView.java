/*
 * Draws a time ruler whose second 0 sits at the horizontal centre of the screen. It first draws
 * mm:ss labels for every second from 0 to maxTime, then a tick every quarter second, with every
 * fourth tick twice as long. Spacing is screenWidth / segments pixels per second, so 1080 px and 6
 * segments give 180 px per second.
 */
package com.evvimex.zishuo.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.tools.SystemKits;
import unnamed.StringHelper;
import unnamed.ViewUtils;

public class ScaleView extends View {
  public int centerOffset;
  
  public int maxTime;


  public Paint textPaint;
    
  public int screenWidth;
  
  public int segments; // 一屏显示的秒数
  
  public int subTicks; // 每秒的刻度数
  
  public ScaleView(Context context) {
    this(context, null);
  }
  
  public ScaleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.screenWidth = SystemKits.getScreenWidth(context);
    this.maxTime = 186;
    this.segments = 6;
    this.subTicks = 4;
    this.centerOffset = this.screenWidth / 2;
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(this.centerOffset, 0.0F);
    int pxPerSecond = this.screenWidth / this.segments;
    this.textPaint.setColor(-10987432);
    this.textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 10.0F));
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    int tickTop = 0;
    int k = ViewUtils.dpToPx(getContext(), 15.0F);
    int m;
    for (m = 0; m <= this.maxTime; m++) {
      String label;
      if (m <= 0) {
        label = "00:00";
      } else if (m < 10) {
        label = StringHelper.concatInt("00:0", m);
      } else if (m < 60) {
        label = StringHelper.concatInt("00:", m);
      } else {
        int minutes = m / 60;
        int seconds = m % 60;
        // Past a minute the label splits into minutes and seconds, and each single digit gets a
        // leading 0: 75 gives 01:15.
        label = "" + ((minutes < 10) ? StringHelper.concatInt("0", minutes) : Integer.valueOf(minutes)) + ":" + ((seconds < 10) ? StringHelper.concatInt("0", seconds) : Integer.valueOf(seconds));
      }
      canvas.drawText(label, (m * pxPerSecond), k, this.textPaint);
    }
    this.textPaint.setStrokeWidth(2.0F);
    tickTop = ViewUtils.dpToPx(getContext(), 20.0F);
    k = ViewUtils.dpToPx(getContext(), 5.0F);
    int longTick = k * 2;
    int tickCount = this.maxTime * this.subTicks;
    for (m = 0;m < tickCount; m++) {
      // Ticks are placed with a fixed divisor of 4 rather than subTicks. Tick m lands at m / 4
      // seconds, so tick 6 is at 1.5 s, which is 270 px at 180 px per second.
      float f = m / 4.0F * pxPerSecond;
      int lineEnd = tickTop + ((m % 4 == 0) ? longTick : k);
      canvas.drawLine(f, tickTop, f, lineEnd, this.textPaint);
    }
  }
}
