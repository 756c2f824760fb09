/*
 * Gives views a pressed look in one of two ways. The first is a StateListDrawable that swaps two
 * drawable resources on the pressed state. The second is a touch listener that calls a Selector on
 * each view as a touch goes down or moves, then lifts or is cancelled.
 */
package com.selnelio.ui.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableHelper {

	public static Drawable wrapperDrawable(View view, int normalId, int pressedId) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed entry must be added before the wildcard, because a StateListDrawable uses
		// the first state that matches and the wildcard matches every state.
		drawable.addState(new int[]{android.R.attr.state_pressed}, view.getResources().getDrawable(pressedId));
		drawable.addState(StateSet.WILD_CARD, view.getResources().getDrawable(normalId));
		return drawable;
	}

    @SafeVarargs
    public static <T extends View> void bindSelector(final Selector<T> selector, T... views) {
        for (final T view : views) {
            // Each view starts in its normal look, before any touch arrives.
            selector.onNormal(view);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            selector.onPressed(view);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            selector.onNormal(view);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own press and
                    // click handling still runs after the selector has changed it.
                    return false;
                }
            });
        }
    }
}
