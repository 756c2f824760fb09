/*
 * Declares layout inflation that carries a business name and reports the finished view through a
 * listener.
 */
package com.selnelio.ui.util.layout;

import android.view.View;
import android.view.ViewGroup;

public interface Inflater {

    View inflate(String bizName, int layoutRes, ViewGroup parent, boolean attachToRoot, OnInflateFinishedListener listener);
}
