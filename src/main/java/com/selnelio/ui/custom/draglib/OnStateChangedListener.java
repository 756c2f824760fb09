/*
 * Callback told the new State of a refresh view when it changes.
 */
package com.selnelio.ui.custom.draglib;

import android.view.View;

public interface OnStateChangedListener<V extends View> {

    void changed(V refreshView, State state);
}
