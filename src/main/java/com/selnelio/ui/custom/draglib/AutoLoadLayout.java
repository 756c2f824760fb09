/*
 * Shows one of four states (idle, loading, error or empty) by inflating a layout that holds a
 * rotating icon and a text view, then choosing which of them is visible. Each show method first
 * calls hideAll and then reveals its own child, using the drawable and hint texts stored by setup.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.RotateImageView;

import unnamed.ILoadLayout;

public class AutoLoadLayout extends FrameLayout implements ILoadLayout {
	public Drawable loadingDrawable;
	public String errorHint;
	public String emptyHint;
	public TextView textView;
	public RotateImageView loadingIcon;

	public AutoLoadLayout(Context context) {
		this(context, null);
	}

	public AutoLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public View getView() {
		return this;
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ui_auto_loading_layout, this);
		textView = (TextView) findViewById(R.id.ui_tv_loading);
		loadingIcon = (RotateImageView) findViewById(R.id.ui_iv_loading);
		loadingIcon.setImageDrawable(loadingDrawable);
		// The layout starts with both children hidden and is not clickable.
		showIdle();
	}

	@Override
	public void setup(Drawable loadingDrawable, String emptyHint, String errorHint) {
		// Null arguments keep the earlier values, so setup can be called with only the values that
		// change.
		if (loadingDrawable != null) this.loadingDrawable = loadingDrawable;
		if (emptyHint != null) this.emptyHint = emptyHint;
		if (errorHint != null) this.errorHint = errorHint;
		// The icon image is replaced only when a new drawable was passed in.
		if (loadingDrawable != null) loadingIcon.setImageDrawable(this.loadingDrawable);
	}

	@Override
	public void showLoading() {
		hideAll();
		loadingIcon.setVisibility(View.VISIBLE);
		setClickable(false);
	}

	@Override
	public void showError() {
		hideAll();
		textView.setText(errorHint);
		textView.setVisibility(View.VISIBLE);
		// The error state is the only one that makes the layout clickable, so taps reach a click
		// listener here; every other state turns this off again.
		setClickable(true);
	}

	@Override
	public void showIdle() {
		hideAll();
		setClickable(false);
	}

	@Override
	public void showEmpty() {
		hideAll();
		textView.setText(emptyHint);
		textView.setVisibility(View.VISIBLE);
		setClickable(false);
	}

	@Override
	public void hideAll() {
		loadingIcon.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}
}
