/*
 * Declares what a sliding-menu activity offers: setting the view behind the content, reaching its
 * SlidingMenu, and switching among content, menu and secondary menu.
 */
package com.selnelio.ui.custom.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.selnelio.ui.custom.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	void setBehindContentView(View view);

	void setBehindContentView(int layoutResID);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean enabled);

}
