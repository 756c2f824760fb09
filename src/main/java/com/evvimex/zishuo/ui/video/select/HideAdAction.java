/*
 * A named action that hides the banner of ActSelectMedia by calling its hideAd when a runner
 * executes it.
 */
package com.evvimex.zishuo.ui.video.select;

import unnamed.NamedAction;

public class HideAdAction extends NamedAction {

	public final HideAdListener listener;

	public HideAdAction(HideAdListener listener, String name) {
		super(name);

		this.listener = listener;
	}

	@Override
	public Object call() {
		listener.media.hideAd();
		// There is no result; null only satisfies call's signature.
		return null;
	}
}
