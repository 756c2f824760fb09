/*
 * A named action that closes ActSelectMedia by calling its closeClick when a runner executes it.
 */
package com.evvimex.zishuo.ui.video.select;

import unnamed.NamedAction;

public class CloseClickAction extends NamedAction {

	public final CloseClickListener listener;

	public CloseClickAction(CloseClickListener listener, String name) {
		super(name);

		this.listener = listener;
	}

	@Override
	public Object call() {
		listener.media.closeClick();
		// There is no return value; null only satisfies call's signature.
		return null;
	}
}
