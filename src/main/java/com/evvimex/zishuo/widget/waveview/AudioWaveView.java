/*
 * Scrollable waveform view built from WaveBlockData blocks, with the horizontal offset measured in
 * pixels back from the last pixel of the data. Touches go to MotionKits, whose callbacks either
 * shift mOffsetX directly or start a Scroller fling that computeScroll reads back; every change is
 * clamped to 0..mMaxOffsetX and followed by invalidate. On each draw, prepareDraw turns the offset
 * into the first, last and selected block and pixel, using findPosition, plus a canvas
 * translation.
 */
package com.evvimex.zishuo.widget.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.evvimex.zishuo.R;

import java.util.ArrayList;

public class AudioWaveView extends View {

	private final Logcat logcat = Logcat.obtainWithHash(this);

	private Paint mPaint;
	private ArrayList<WaveBlockData> mWaveDataSource;

	//0:index哪个元素 1:index元素的哪个像素（第几个Px）
	private int[] mStartPosition;
	private int[] mEndPosition;
	private int[] mSelectPosition;
	//比例尺上的总长度
	private int mTotalPxCount;
	//音频区域的宽度
	private int mScreenWidth;
	//每条线条的宽度
	private int mItemWidth;
	//每条线条自身的宽度(另外的部分为item左右的空隙)
	private int mItemLineWidth;
	//图像实际绘制的平移量(为了对齐坐标系做的变换)
	private int mDrawTranslateX;
	//惯性滑动
	private Scroller mScroller;

	/**
	 * Upper bound for mOffsetX; it stays 0 until prepareDraw runs with data, so touches before the
	 * first non-empty draw cannot move the offset.
	 */
	private int mMaxOffsetX;
	private int mOffsetX;

	private MotionKits mMotionKits;
	private UICallBack mUiCallBack;

	public AudioWaveView(Context context) {
		this(context, null);
	}

	public AudioWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public AudioWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		{
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mWaveDataSource = new ArrayList<>();
			mStartPosition = new int[2];
			mEndPosition = new int[2];
			mSelectPosition = new int[2];
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView);
		{
			mScreenWidth = SystemKits.getScreenWidth(context);
			//属性下标: 1为线条宽度, 0为线条自身宽度
			mItemWidth = typedArray.getDimensionPixelSize(R.styleable.AudioWaveView_wave_item_width,
					ViewKits.dp2px(context, 4));
			mItemLineWidth = typedArray.getDimensionPixelSize(R.styleable.AudioWaveView_wave_item_line_width,
					ViewKits.dp2px(context, 1));
		}
		typedArray.recycle();

		{
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xffA5A5A5);
		}

		{
			EventCallBack eventCallBack = new EventCallBack();
			mMotionKits = new MotionKits(context, eventCallBack);
			mMotionKits.setMotionListener(eventCallBack);
			mMotionKits.setTransformListener(eventCallBack);
		}

		mScroller = new Scroller(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mMotionKits.handleMotionEvent(event, false);
		// Returning true for every event keeps each whole gesture coming to this view, so
		// MotionKits sees complete event sequences.
		return true;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (mScroller.computeScrollOffset()) {
			float x0 = mScroller.getCurrX();
			// The fling has open bounds, so its position is clamped here; the offset is stored and
			// redrawn only when the clamped value differs.
			float x = Math.max(0, Math.min(mMaxOffsetX, x0));
			if (mOffsetX != x) {
				mOffsetX = (int) x;
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//根据偏移量生成绘制位置信息
		if (!mWaveDataSource.isEmpty()) {
			prepareDraw();
		} else {
			return;
		}

		canvas.translate(mDrawTranslateX, 0);

		WaveBlockData waveBlockData;
		for (int index = 0; index < mWaveDataSource.size(); index++) {
			// Blocks before the start block are skipped and the loop stops at the end block, so
			// only visible blocks are visited; the block holding the selection gets the highlight
			// colour.
			if (index >= mStartPosition[0]) {
				mPaint.setColor(index == mSelectPosition[0] ? 0xFFFF3A46 : 0xFFA5A5A5);

				waveBlockData = mWaveDataSource.get(index);
				if (index == mEndPosition[0]) {
					break;
				}
			}
		}
	}

	private void prepareDraw() {
		int totalPxCount = 0;
		for (WaveBlockData block : mWaveDataSource) {
			totalPxCount += block.getPxCount();
		}
		mTotalPxCount = totalPxCount;
		mMaxOffsetX = Math.max(0, mTotalPxCount - 1);
		// The selection sits at screen centre, so shrink is how many pixels at the right end fall
		// past the screen edge; it stays 0 within half a screen of the end.
		int startEndShrink = Math.max(0, mOffsetX - mScreenWidth / 2);
		int warningScreenPxCount = mTotalPxCount - startEndShrink;

		mEndPosition = findPosition(startEndShrink);

		if (warningScreenPxCount > mScreenWidth) {
			mStartPosition = findPosition(startEndShrink + mScreenWidth);

			int[] startPosition = mStartPosition;
			// Aligns the first drawn pixel to an item boundary: a start pixel of 13 with 4 px
			// items gives -1, moving it to 12 and shifting the canvas left by one pixel.
			mDrawTranslateX = -mStartPosition[1] % mItemWidth;
			startPosition[1] += mDrawTranslateX;
		} else {
			mStartPosition = new int[]{0, 0};
			// Example: a 1080 px screen, offset 0 and 300 px of data give 540 - 300 = 240, so the
			// data ends at screen centre.
			mDrawTranslateX = (mScreenWidth / 2) + mOffsetX - mTotalPxCount;
		}

		mSelectPosition = findPosition(mOffsetX);
	}

	/**
	 * Maps an offset counted from the last pixel to {block index, pixel index within that block},
	 * walking blocks from the end. With blocks of 10 and 20 px, offset 5 gives {1, 14} and offset
	 * 25 gives {0, 4}; an offset at or past the total leaves {0, 0}.
	 */
	private int[] findPosition(int offsetIndex) {
		int[] position = new int[2];

		int countSum = 0;
		for (int index = mWaveDataSource.size() - 1; index >= 0; index--) {
			if ((countSum + mWaveDataSource.get(index).getPxCount()) > offsetIndex) {

				position[0] = index;
				position[1] = mWaveDataSource.get(index)
						.getPxCount() - 1 - (offsetIndex - countSum);
				break;
			}
			countSum += mWaveDataSource.get(index).getPxCount();
		}
		return position;
	}

	interface UICallBack {

		void onEventStart();
	}

	private class EventCallBack extends MotionEventCallback {

		@Override
		public boolean onStart(MotionEvent e) {
			mScroller.forceFinished(true);

			if (mUiCallBack != null) {
				mUiCallBack.onEventStart();
			}
			return super.onStart(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
			if (Math.abs(vX) > ViewConfiguration
					.get(getContext()).getScaledMinimumFlingVelocity()) {
				// Bounds are left open because computeScroll clamps each step; invalidate starts
				// the draw cycle that calls computeScroll.
				mScroller.fling(mOffsetX, 0, (int) vX, 0,
						-Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
			}
			return super.onFling(e1, e2, vX, vY);
		}

		@Override
		public void onTranslated(float byX, float byY) {
			super.onTranslated(byX, byY);

			float x0 = mOffsetX + byX;
			float x = Math.max(0, Math.min(mMaxOffsetX, x0));

			if (mOffsetX != x) {
				mOffsetX = (int) x;
				invalidate();
			}
		}
	}
}
