/*
 * Scrollable waveform strip over a list of recorded segments; sample counts are used directly as
 * pixel widths. scrollOffset counts samples back from the newest one: 0 centres the last sample,
 * and totalWidth centres the first. Touch, fling, setProgress and the animator only change
 * scrollOffset and invalidate. onDraw then works out the visible slice, the highlighted segment
 * and the cursor, and reports the flat index under the centre to the listener. removeCurrentWave
 * needs cursor to have been set by a draw, updateCursor or reset.
 */
package com.evvimex.zishuo.widget.waveview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import com.selnelio.tools.SystemKits;
import unnamed.GestureDetector2;
import com.selnelio.tools.motion.GestureListener;
import unnamed.Logger2;
import unnamed.StringHelper;
import unnamed.WaveformData;

public class RecordWaveView extends View {
  /**
   * Holds {segment index, index inside that segment} of the sample under the screen centre; it is
   * null until updateCursor or reset runs.
   */
  public int[] cursor;
  
  public OnPositionChangeListener callBack;
  
  public float drawOffset; //绘制偏移偏移量
  
  public GestureDetector2 gestureDetector;
  
  public int alignOffset;  //对齐偏移值
  
  public Paint paint;
  
  public float scrollOffset; // 滑动偏移量
  
  public int selectedIndex;// 选中的索引
  
  /**
   * Sum of segment sizes and the upper bound for scrollOffset. addWave does not update it; touch
   * down, setProgress and removal do.
   */
  public float totalWidth;
  
  public List<WaveformData> visibleData; //可视数据
  
  public List<WaveformData> waveData;  //波形数据

  public Scroller scroller;
  
  public RecordWaveView(Context context) {
    this(context, null);
  }


  public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
  this(context, attrs, -1);
}

  public RecordWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Logger2.forObject(this);
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.waveData = new ArrayList<>();
    this.visibleData = new ArrayList<>();
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(-5921371);
    WaveGestureListener waveGestureListener = new WaveGestureListener();
    this.gestureDetector = new GestureDetector2(context, waveGestureListener);
    this.gestureDetector.setGestureListener(waveGestureListener);
    this.gestureDetector.setDoubleTapListener(waveGestureListener);
    this.scroller = new Scroller(context);
  }


  // 从最后一段波形往前，按距末尾的偏移量定位 {波形下标, 该波形内从末尾数起的下标}
  public final int[] locatePosition(int offset) {
    // j sums the sizes of segments after i, and position[1] counts from the segment's start. With
    // sizes [3, 5], offset 2 gives {1, 2} and offset 6 gives {0, 1}. An offset at or past the
    // total leaves {0, 0}.
    int[] position = new int[2];
    for (int i = this.waveData.size() - 1, j = 0; i >= 0; i--) {
      if (this.waveData.get(i).size() + j > offset) {
        position[0] = i;
        position[1] = this.waveData.get(i).size() - 1 - (offset - j);
        break;
      } 
      j += this.waveData.get(i).size();
    } 
    return position;
  }
  
  public final void updateCursor() {
    // Adds the sizes of earlier segments to cursor[1]. With sizes [3, 5], scrollOffset 6 yields
    // cursor {0, 1} and index 1, while scrollOffset 0 yields 3 + 4 = 7.
    this.cursor = locatePosition((int)this.scrollOffset);
    int index = 0;
    for (int segment = 0; segment < this.cursor[0]; segment++)
      index += this.waveData.get(segment).size(); 
    index += this.cursor[1];
    OnPositionChangeListener onPositionChangeListener = this.callBack;
    if (onPositionChangeListener != null)
      onPositionChangeListener.onPositionChanged(index); 
  }
  
  public void addWave(int index, WaveformData data) {
    this.waveData.add(data);
    this.selectedIndex = index;
  }
  
  @Override
  public void computeScroll() {
    super.computeScroll();
    // The fling runs unbounded, so its x is clamped to 0..totalWidth here. Skipping invalidate
    // once it is pinned at a bound ends the redraw loop.
    if (this.scroller.computeScrollOffset()) {
      float f = Math.max(0.0F, Math.min(this.totalWidth, this.scroller.getCurrX()));
      if (this.scrollOffset != f) {
        this.scrollOffset = f;
        invalidate();
      } 
    } 
  }
  
  public List<WaveformData> getWaveData() {
    return this.waveData;
  }
  
  public boolean isCursorAtEnd() {
    boolean atEnd;
    // Compares the cursor with the final segment index and with the size of the item
    // getReverseItem returns. An empty list or a zero-length cursor also counts as the end.
    if (this.waveData.size() == 0 || this.cursor.length == 0 || (this.cursor[0] == this.waveData.size() - 1 && this.cursor[1] == ((WaveformData)StringHelper.getReverseItem(this.waveData, 1)).size() - 1)) {
      atEnd = true;
    } else {
      atEnd = false;
    }
    return atEnd;
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    int i;
    super.onDraw(canvas);
    if (this.waveData.size() == 0)
      return;

    // 获取屏幕宽度
    int screenWidth = SystemKits.getScreenWidth(getContext());
    // 初始化结束位置
    int[] end = { this.waveData.size() - 1, ((WaveformData)StringHelper.getReverseItem(this.waveData, 1)).size() - 1 };

    //判断滚动偏移量scroll是否有偏移
    int j = (int)(this.scrollOffset - (screenWidth / 2));
    // j is the distance from the newest sample back to the right screen edge. Only when it is
    // positive does that edge fall inside the data; otherwise drawing runs to the newest sample.
    if (j > 0) {
      end = locatePosition(j);
    }

    //计算所有音频采样坐标数据量之和
    int m = 0;
    for (WaveformData waveformData : this.waveData)
      m += waveformData.size();

    //判断所有采样坐标数据 减去 滚动偏移量scroll是否有多余的，传递给绘制偏移量
    int[] start = { 0, 0 };
    // If more than a screen of data lies left of the right edge, drawing starts at the sample on
    // the left edge with no shift. Otherwise the data starts on screen: width 1080, 300 samples
    // and scrollOffset 0 give drawOffset 540 - 300 = 240. The samples then span 240 to 540 and end
    // at the centre.
    if (m - j > screenWidth) {
      start = locatePosition(j + screenWidth);
      this.drawOffset = 0.0F;
    } else {
      this.drawOffset =  this.scrollOffset + (screenWidth / 2) - m;
    }
    //计算偏移量
    this.alignOffset = start[1] % WaveformData.groupSize;
    // Rounds the first index down to a group boundary so downsampling groups stay fixed while
    // scrolling; the canvas later shifts left by the remainder. With a group size of 4, start
    // index 10 gives alignOffset 2, so drawing begins at 8, moved 2 px left.
    start[1] = start[1] - this.alignOffset;

    //获取需要绘制的数据
    this.visibleData.clear();

    i = this.waveData.size();
    // Copies each segment from start[0] through end[0] into visibleData as new WaveformData. The
    // inclusive slice runs from start[1] on the first segment to end[1] on the last, capped at
    // each segment's final index.
    for (int segment = 0; segment < i; segment++) {
      if (segment >= start[0]) {
        List samples = this.waveData.get(segment).getSamples();
        if (segment == start[0]) {
          j = start[1];
        } else {
          j = 0;
        }
        if (segment == end[0]) {
          m = end[1];
        } else {
          m = samples.size() - 1;
        }
        m = Math.min(m, samples.size() - 1);
        ArrayList copied = new ArrayList(m - j + 1);

        while (j <= m) {
          copied.add(samples.get(j));
          j++;
        }
        this.visibleData.add(new WaveformData(copied));
        if (segment == end[0])
          break;
      }
    }

    // 根据累积宽度查找屏幕中心所在的波形索引
    j = (int)(screenWidth / 2 - this.drawOffset + this.alignOffset);
    // j, set just above, is the screen centre in visibleData coordinates. The first visible
    // segment whose running width passes it is highlighted; if none does, the last one is.
    this.selectedIndex = this.visibleData.size() - 1;
    m = 0;
    for (int segment = 0; segment < this.visibleData.size(); segment++) {
      if (this.visibleData.get(segment).size() + m > j) {
        this.selectedIndex = segment;
        break;
      }
      m += this.visibleData.get(segment).size();
    }

    // 更新光标位置
    updateCursor();

    //画布转换绘制偏移量
    canvas.translate(-this.alignOffset, 0.0F);
    // The updateCursor call above notifies the listener on every draw, including each fling frame.
    canvas.translate(this.drawOffset, 0.0F);

    //绘制波形及填充的项目空白
    i = 0;
    for (WaveformData waveformData : this.visibleData) {
      Paint paint = this.paint;
      if (i == this.selectedIndex) {
        j = -50618;
      }else {
        j = -5921371;
      }

      paint.setColor(j);
      //降采样数据
      float[] samples = waveformData.downsample();
      int sampleCount = samples.length;
      j = 0;
      int drawn = 0;


      //绘制单条波形和空白的间隔
      while (j < sampleCount) {
        float f = samples[j];

        // A value f draws a bar padCount wide, centred vertically, with height f times the view
        // height: 0.5 in a 200 px view spans 50 to 150. Each step moves groupSize, leaving the
        // rest as a gap.
        int barTop = (int)((1.0F - f) * getMeasuredHeight() / 2.0F);
        int barBottom = (int)((f + 1.0F) * getMeasuredHeight() / 2.0F);
        canvas.drawRect(0.0F, barTop, WaveformData.padCount, barBottom, this.paint);
        //不是最后一段波形时，在其最后一个数据之后绘制与下一段之间的连接间隔
        if (i < this.visibleData.size() - 1 && drawn == waveformData.downsample().length - 1)
          canvas.drawRect(WaveformData.padCount, (getMeasuredHeight() - WaveformData.padCount) / 2.0F, WaveformData.groupSize, (getMeasuredHeight() + WaveformData.padCount) / 2.0F, this.paint);
        canvas.translate(WaveformData.groupSize, 0.0F);
        drawn++;
        j++;
      }
      //填充。最后一个数据是否需要填充空白
      if (i == this.visibleData.size() - 1)
        for (float f : waveformData.paddingTail()) {
          // Each tail value takes 1 px; zeros draw nothing but still advance.
          if (f != 0.0F)
            canvas.drawLine(1.0F, (int)((1.0F - f) * getMeasuredHeight() / 2.0F), 1.0F, (int)((f + 1.0F) * getMeasuredHeight() / 2.0F), this.paint);
          canvas.translate(1.0F, 0.0F);
        }
      i++;
    }
  }
  
  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true keeps the later events of the gesture coming to this view.
    this.gestureDetector.handleTouch(event, true, false, true, true);
    return true;
  }
  
  public String removeCurrentWave() {
    String removedName;
    if (!this.waveData.isEmpty()) {
      int[] position = this.cursor;
      int segment = position[0];
      int indexInSegment = position[1];
      // Removing the last segment, or a cursor index not below the later segments' total, resets
      // scrollOffset to 0; otherwise the removed segment's size is subtracted. With sizes [3, 5,
      // 4] and cursor {1, 2}, offset 6 becomes 1, which is {1, 2} in [3, 4].
      if (segment == this.waveData.size() - 1) {
        this.scrollOffset = 0.0F;
      } else {
        int laterSize;
        for (laterSize = 0, segment++; segment < this.waveData.size(); segment++)
          laterSize += this.waveData.get(segment).size(); 
        if (laterSize <= indexInSegment) {
          this.scrollOffset = 0.0F;
        } else {
          this.scrollOffset = this.scrollOffset - this.waveData.get(position[0]).size();
        } 
      } 
      removedName = this.waveData.get(position[0]).name;
      this.waveData.remove(position[0]);
      this.totalWidth = 0.0F;
      for (WaveformData waveformData : this.waveData)
        this.totalWidth += waveformData.size(); 
      updateCursor();
      invalidate();
    } else {
      removedName = null;
    } 
    return removedName;
  }
  
  public void reset() {
    // cursor is set to {0, 0} so removeCurrentWave has one to read; totalWidth keeps its old
    // value.
    this.scrollOffset = 0.0F;
    this.alignOffset = 0;
    this.drawOffset = 0.0F;
    this.selectedIndex = 0;
    this.cursor = new int[] { 0, 0 };
    this.visibleData.clear();
    this.waveData.clear();
    invalidate();
  }
  
  public void setCallBack(OnPositionChangeListener listener) {
    this.callBack = listener;
  }
  
  public void setProgress(float progress) {
    this.totalWidth = 0.0F;
    for (WaveformData waveformData : this.waveData)
      this.totalWidth += waveformData.size(); 
    // progress 1 gives 0, the newest sample, and progress 0 gives totalWidth. With 800 samples,
    // 0.25 gives 600. Out-of-range progress is not clamped.
    this.scrollOffset = this.totalWidth * (1.0F - progress);
    invalidate();
  }
  
  public void smoothScrollToStart() {
    // Animates scrollOffset to 0 over 250 ms, centring the newest sample, without the
    // 0..totalWidth clamp that the gestures apply.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { this.scrollOffset, 0.0F });
    valueAnimator.addUpdateListener(animation -> {
      this.scrollOffset = (Float) animation.getAnimatedValue();
      invalidate();
    });
    valueAnimator.setDuration(250L);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.start();
  }
  
  public class WaveGestureListener extends GestureListener {
    public WaveGestureListener() {}
    
    @Override
    public boolean onTouchDown(@NonNull MotionEvent event) {
      if (RecordWaveView.this.callBack != null)
        RecordWaveView.this.callBack.onScrollStart(); 
      // Stopping the fling first lets a new drag start from the current offset.
      RecordWaveView.this.scroller.forceFinished(true);
      RecordWaveView.this.totalWidth = 0.0F;
      for (WaveformData waveformData : RecordWaveView.this.waveData)
        RecordWaveView.this.totalWidth += waveformData.size(); 
      return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      if (Math.abs(velocityX) > ViewConfiguration.get(RecordWaveView.this.getContext()).getScaledMinimumFlingVelocity()) {
        // The platform's minimum fling velocity filters out slow releases. A positive velocity
        // raises the scroller's x, and so scrollOffset, moving toward older samples.
        RecordWaveView.this.scroller.fling((int)RecordWaveView.this.scrollOffset, 0, (int)velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        RecordWaveView.this.invalidate();
      } 
      return false;
    }
    
    @Override
    public void onScrollDelta(float distanceX, float distanceY) {
      float f = Math.max(0.0F, Math.min(RecordWaveView.this.totalWidth, RecordWaveView.this.scrollOffset + distanceX));
      if (RecordWaveView.this.scrollOffset != f) {
        RecordWaveView.this.scrollOffset = f;
        RecordWaveView.this.invalidate();
      } 
    }
  }
  
  public static interface OnPositionChangeListener {
    void onPositionChanged(int position);
    
    void onScrollStart();
  }
}
