/*
 * Turns a debounced tap on the close icon into an ActionRunner run with no pre-checks. The
 * activity's onPreClick always runs first, and onPostClick runs only when proceed reports success.
 */
package com.evvimex.zishuo.ui.video.select;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class CloseClickListener extends DebouncingOnClickListener {

	public final ActSelectMedia media;

	public CloseClickListener(ActSelectMedia_ViewBinding binding, ActSelectMedia media) {
		this.media = media;
	}

	@Override
	public void doClick(View source) {
		// The empty target array means no check can stop the close action.
		ActionRunner runner = new ActionRunner(media, source, "", new ActionTarget[] {

		}, new CloseClickAction(this, "closeClick"), true);
		media.onPreClick(runner);
		// onPostClick follows only a successful run.
		if(runner.proceed(true))
			media.onPostClick(runner);
	}
}
