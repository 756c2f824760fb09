/*
 * Caches the status bar height, the screen width and height, the app's major color and the content
 * view id in static fields, so any code can read them without a Context. init must run before the
 * getters are used; until then each cached getter returns 0.
 */
package com.selnelio.ui.base;

import android.content.Context;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.R;

public class UiState {

	private static int contentViewId;

	private static int appMajorColor;

	private static int screenWidth;

	private static int screenHeight;

	private static int statusBarHeight;

	public static void init(Context context) {
		statusBarHeight = SystemKits.getStatusBarHeight(context);
		screenWidth = SystemKits.getScreenSize(context).x;
		// getScreenSize is called again here, so width and height come from two separate calls.
		screenHeight = SystemKits.getScreenSize(context).y;
		appMajorColor = context.getResources().getColor(R.color.app_major_color);
		// android.R.id.content is the platform id of the window's content frame.
		contentViewId = android.R.id.content;
	}

	public static int getAppDefaultColor() {
		// A fixed ARGB value that does not depend on init: black with alpha 0x55, so it is
		// semi-transparent.
		return 0x55000000;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getAppMajorColor() {
		return appMajorColor;
	}

	public static int getContentViewId() {
		return contentViewId;
	}
}
