/*
 * Draws one wave bar: the whole view is filled with a dark color except a rounded slot 2 dp wide
 * at the left edge, which stays unpainted. The slot is inset from top and bottom by the height
 * times vMarginRatio plus 2 dp, so a larger ratio gives a shorter bar.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger2;
import unnamed.ViewUtils;

/**
 * 为展现音乐波形纯绘制的 View
 */
public class WaveItemView extends View {

	public float vMarginRatio;

	public WaveItemView(Context context) {
		this(context, null);
	}

	public WaveItemView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public WaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		new Logger2(WaveItemView.class.getSimpleName());
		clipPath = new Path();
	}

	public Path clipPath;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getMeasuredHeight();
		int gap = ViewUtils.dpToPx(getContext(), 2);
		// Example: height 200 px, ratio 0.292, 2 dp = 6 px gives 58 + 6 = 64, so the slot runs
		// from y = 64 to y = 136.
		int maxMargin = (int) (h * vMarginRatio) + gap;
		clipPath.reset();
		clipPath.addRoundRect(0, maxMargin, gap, h - maxMargin, gap, gap, Path.Direction.CW);
		// DIFFERENCE removes the slot from the drawable area, so drawColor paints everything
		// around it.
		canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
		canvas.drawColor(0xff161824);
	}

	public void setVMarginRatio(float vMarginRatio) {
		this.vMarginRatio = vMarginRatio;
	}
}
