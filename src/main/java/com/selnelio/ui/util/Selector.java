/*
 * Callbacks that bindSelector calls to show a view's pressed or normal look.
 */
package com.selnelio.ui.util;

import android.view.View;

public interface Selector<T extends View> {

	void onPressed(T view);

	void onNormal(T view);
}
