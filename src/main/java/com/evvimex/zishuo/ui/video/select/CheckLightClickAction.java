/*
 * A named pre-check for the hide-ad click that passes to ActSelectMedia.checkLightClick the runner
 * it belongs to.
 */
package com.evvimex.zishuo.ui.video.select;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {

	public final HideAdListener listener;
	public final ActionRunner runner;

	public CheckLightClickAction(HideAdListener listener, String name, ActionRunner runner) {
		super(name);

		this.listener = listener;
		this.runner = runner;
	}

	@Override
	public boolean check() {
		// The runner is passed in so that the activity's check can see the click it is deciding
		// on.
		return listener.media.checkLightClick(runner);
	}
}
