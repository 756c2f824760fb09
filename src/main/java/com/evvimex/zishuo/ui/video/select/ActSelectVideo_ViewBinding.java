/*
 * Binds the title bar, video list and empty-state panel of ActSelectVideo by id, and clears them
 * on unbind. It holds no listeners. A second unbind throws.
 */
package com.evvimex.zishuo.ui.video.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActSelectVideo_ViewBinding implements Unbinder {

	public ActSelectVideo target;

	@UiThread
	public ActSelectVideo_ViewBinding(ActSelectVideo target) {
		// Uses the window's decor view as the search root, so the layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@CallSuper
	@Override
	public void unbind() {
		ActSelectVideo target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Nulling the target first makes any later unbind fail the check above.
		this.target = null;


		target.titleBar = null;
		target.rvVideos = null;
		target.clEmptyView = null;
	}

	@UiThread
	public ActSelectVideo_ViewBinding(ActSelectVideo target, View source) {
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or the view type does not
		// match.
		target.titleBar = Utils.findRequiredViewAsType(source,
				R.id.title_bar,"field 'titleBar'",AppTitleBar.class);
		target.rvVideos = Utils.findRequiredViewAsType(source,
				R.id.rv_videos_act_select_video,"field 'rvVideos'", RecyclerViewWrapper.class);
		target.clEmptyView = Utils.findRequiredViewAsType(source,
				R.id.cl_empty_view,"field 'clEmptyView'",ConstraintLayout.class);
	}
}
