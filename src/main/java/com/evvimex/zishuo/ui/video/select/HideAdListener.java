package com.evvimex.zishuo.ui.video.select;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class HideAdListener extends DebouncingOnClickListener {

	public final ActSelectMedia media;

	public HideAdListener(ActSelectMedia_ViewBinding binding, ActSelectMedia media) {
		this.media = media;
	}

	@Override
	public void doClick(View source) {
		// the check needs the runner, so the array is filled after the runner exists
		ActionTarget[] targets = new ActionTarget[1];
		HideAdAction action = new HideAdAction(this, "hideAd");
		ActionRunner runner = new ActionRunner(media, source, "", targets, action, true);
		targets[0] = new CheckLightClickAction(this, "checkLightClick", runner);
		// onPreClick always runs first, and onPostClick runs only when the runner
		// reports success.
		media.onPreClick(runner);
		if(runner.proceed(true))
			media.onPostClick(runner);
	}
}
