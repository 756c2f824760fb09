/*
 * Wraps one view whose content never scrolls. Both edge checks always return true, so the
 * decorator sees it as resting at its absolute start and end.
 */
package com.selnelio.ui.custom.overscroll.adapters;

import android.view.View;

public class StaticOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final View mView;

    public StaticOverScrollDecorAdapter(View view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return true;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return true;
    }
}
