/*
 * Binds the views of ActSelectMedia by their ids and wires the close-ad and close icons to
 * debounced click listeners. The binding keeps the activity and both clickable views so that
 * unbind can clear the activity's fields and remove the listeners. unbind may be called once; a
 * second call throws.
 */
package com.evvimex.zishuo.ui.video.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;

import butterknife.internal.Utils;

public class ActSelectMedia_ViewBinding implements Unbinder {

	/**
	 * Set in the constructor and nulled in unbind; a null value marks the binding as already
	 * cleared.
	 */
	public ActSelectMedia target;

	/**
	 * These are kept only so that unbind can detach their click listeners.
	 */
	public View closeAdView;
	public View closeView;

	@UiThread
	public ActSelectMedia_ViewBinding(ActSelectMedia target) {
		// Binds against the window's decor view, so the activity's content must already be set
		// before this runs.
		this(target, target.getWindow().getDecorView());
	}

	@CallSuper
	@Override
	public void unbind() {
		ActSelectMedia target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// This is cleared before the fields are reset, so a second unbind call hits the check
		// above.
		this.target = null;


		target.tabCategory = null;
		target.vpMedia = null;
		target.flAd = null;
		target.ivCloseAd = null;

		closeAdView.setOnClickListener(null);
		this.closeAdView = null;
		closeView.setOnClickListener(null);
		this.closeView = null;
	}

	@UiThread
	public ActSelectMedia_ViewBinding(ActSelectMedia target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field if the id is missing from the
		// layout or the view has the wrong type.
		target.tabCategory = Utils.findRequiredViewAsType(source,
				R.id.tab_category,"field 'tabCategory'",PagerSlidingTabStrip.class);
		target.vpMedia = Utils.findRequiredViewAsType(source,
				R.id.vp_media,"field 'vpMedia'",ViewPager.class);
		target.flAd = Utils.findRequiredViewAsType(source,
				R.id.fl_ad,"field 'flAd'",FrameLayout.class);

		// One view serves both the ivCloseAd field and the hideAd click, so it is found once and
		// then cast.
		View closeAdView = Utils.findRequiredView(source,
				R.id.iv_close_ad,"field 'ivCloseAd' and method 'hideAd'");
		target.ivCloseAd = Utils.castView(closeAdView,
				R.id.iv_close_ad,"field 'ivCloseAd'",ImageView.class);
		this.closeAdView = closeAdView;
		closeAdView.setOnClickListener(new HideAdListener(this, target));

		// The close icon has no field; only its click is bound.
		View closeView = Utils.findRequiredView(source,
				R.id.iv_close,"method 'closeClick'");
		this.closeView = closeView;
		closeView.setOnClickListener(new CloseClickListener(this, target));
	}
}
