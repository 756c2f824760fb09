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
    this.textPaint = new Paint(1);
    this.screenWidth = SystemKits.getScreenWidth(context);
    this.maxTime = 186;
    this.segments = 6;
    this.subTicks = 4;
    this.centerOffset = this.screenWidth / 2;
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Moves the origin to the screen centre, so 00:00 sits under the centre.
    canvas.translate(this.centerOffset, 0.0F);
    // Pixels per second: a width of 1080 over 6 segments gives 180.
    int i = this.screenWidth / this.segments;
    this.textPaint.setColor(-10987432);
    this.textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 10.0F));
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    int j = 0;
    int k = ViewUtils.dpToPx(getContext(), 15.0F);
    int m;
    for (m = 0; m <= this.maxTime; m++) {
      String str1;
      if (m <= 0) {
        str1 = "00:00";
      } else if (m < 10) {
        str1 = StringHelper.concatInt("00:0", m);
      } else if (m < 60) {
        str1 = StringHelper.concatInt("00:", m);
      } else {
        // Shown as mm:ss with both parts zero-padded below 10: 186 gives 03:06.
        int i1 = m / 60;
        int i2 = m % 60;
        String str = "" + ((i1 < 10) ? StringHelper.concatInt("0", i1) : Integer.valueOf(i1)) + ":" + ((i2 < 10) ? StringHelper.concatInt("0", i2) : Integer.valueOf(i2));
        str1 = str;
      }
      canvas.drawText(str1, (m * i), k, this.textPaint);
    }
    this.textPaint.setStrokeWidth(2.0F);
    j = ViewUtils.dpToPx(getContext(), 20.0F);
    k = ViewUtils.dpToPx(getContext(), 5.0F);
    int str = k * 2;
    int n = this.maxTime * this.subTicks;
    // maxTime * subTicks ticks are drawn, a quarter second apart, starting 20 dp down.
    for (m = 0;m < n; m++) {
      float f = m / 4.0F * i;
      // Every fourth tick, which falls on a whole second, is 10 dp long; the rest are 5 dp.
      int lineEnd = j + ((m % 4 == 0) ? str : k);
      canvas.drawLine(f, j, f, lineEnd, this.textPaint);
    }
  }
}
