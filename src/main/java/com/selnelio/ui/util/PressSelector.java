/*
 * Dims a view to a set alpha while pressed and restores full opacity otherwise.
 */
package com.selnelio.ui.util;

import android.view.View;

public class PressSelector implements Selector {

	private float alpha = 0.7f;

	public PressSelector(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void onPressed(View view) {
		view.setAlpha(alpha);
	}

	@Override
	public void onNormal(View view) {
		view.setAlpha(1);
	}
}
