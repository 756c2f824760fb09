/*
 * Binds the container, music list and empty view of FragSelectMusic from a given root view, and
 * clears them again on unbind. Calling unbind a second time throws.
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

public class FragSelectMusic_ViewBinding implements Unbinder {

	public FragSelectMusic target;

	@UiThread
	public FragSelectMusic_ViewBinding(FragSelectMusic target, View source) {
		// The target is kept so that unbind can reach and clear the same fields.
		this.target = target;

		// Each lookup throws, naming the field, if the id is absent or the type is wrong.
		target.clContainer = Utils.findRequiredViewAsType(source,
				R.id.cl_container,"field 'clContainer'",ConstraintLayout.class);
		target.rvMusics = Utils.findRequiredViewAsType(source,
				R.id.rv_musics,"field 'rvMusics'", RecyclerViewWrapper.class);
		target.emptyView = Utils.findRequiredViewAsType(source,
				R.id.cl_empty_view,"field 'emptyView'",ConstraintLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		FragSelectMusic target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Nulling first makes a repeated unbind fail fast at the check above.
		this.target = null;


		target.clContainer = null;
		target.rvMusics = null;
		target.emptyView = null;
	}
}
