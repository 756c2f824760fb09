/*
 * Binds the video list and empty view of FragSelectVideo from a given root view and nulls them on
 * unbind. A second unbind throws.
 */
package com.evvimex.zishuo.ui.video.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import butterknife.internal.Utils;

public class FragSelectVideo_ViewBinding implements Unbinder {

	public FragSelectVideo target;

	@UiThread
	public FragSelectVideo_ViewBinding(FragSelectVideo target, View source) {
		// The target is stored so that unbind can clear the same two fields later.
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or the view is of another
		// type.
		target.rvVideos = Utils.findRequiredViewAsType(source,
				R.id.rv_videos_frag_select_video,"field 'rvVideos'", RecyclerViewWrapper.class);
		target.emptyView = Utils.findRequiredViewAsType(source,
				R.id.cl_empty_view,"field 'emptyView'",ConstraintLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		FragSelectVideo target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// The target is cleared first, so a repeated unbind fails at the check above.
		this.target = null;


		target.rvVideos = null;
		target.emptyView = null;
	}
}
