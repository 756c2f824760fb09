/*
 * Receives an inflated view together with the layout id and parent it was requested for.
 */
package com.selnelio.ui.util.layout;

import android.view.View;
import android.view.ViewGroup;

public interface OnInflateFinishedListener {

    void onInflateFinished(View view, int layoutRes, ViewGroup parent);
}
