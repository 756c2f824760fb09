/*
 * Holds int bit-flag constants in five groups: component features, slide edges, activity keys,
 * animation styles and window styles. IntDef annotations restrict matching int parameters at
 * compile time. Values repeat across groups, so flags should only be combined within one group.
 * For example, STYLE_FULLSCREEN_FORCE and ACTIVITY_KEY_MAIN are both 1 << 20, and STYLE_FULLSCREEN
 * equals EDGE_LEFT.
 */
package com.selnelio.ui.base;

import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ViewState {
	boolean LOGGING = false;

	int FEATURE_GESTURE_FINISH = 1 << 14;

	int FEATURE_SLIDR_FINISH = 1 << 15;

	int FEATURE_DISABLE_BACK = 1 << 16;

	int FEATURE_TIMER = 1 << 17;

	int FEATURE_LEAK_WATCH = 1 << 18;

	/**
	 * flag = true lets lint accept OR-ed edges, e.g. EDGE_LEFT | EDGE_RIGHT = 5. SOURCE retention
	 * drops the annotation after compilation.
	 */
	@IntDef(value = {
			EDGE_LEFT,
			EDGE_TOP,
			EDGE_RIGHT,
			EDGE_BOTTOM
	}, flag = true)
	@Retention(RetentionPolicy.SOURCE)
	@Target(value = {ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
	@interface SlideEdge {
	}

	/**
	 * Without flag = true, lint expects a single feature value here rather than a combination. The
	 * features occupy bits 14 to 18.
	 */
	@IntDef({
			FEATURE_GESTURE_FINISH,
			FEATURE_SLIDR_FINISH,
			FEATURE_DISABLE_BACK,
			FEATURE_TIMER,
			FEATURE_LEAK_WATCH
	})
	@Retention(RetentionPolicy.SOURCE)
	@Target(value = {ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
	@interface ComponentFeature {}

	int EDGE_LEFT = 1;

	int EDGE_TOP = 1 << 1;

	int EDGE_RIGHT = 1 << 2;

	int EDGE_BOTTOM = 1 << 3;

	int ACTIVITY_KEY_MAIN = 1 << 20;

	int ACTIVITY_KEY_LAUNCHER = 1 << 21;

	/**
	 * 样式: Activity启动动画
	 */
	int STYLE_ANIM_PULL = 1 << 1;

	int STYLE_ANIM_POP = 1 << 2;

	int STYLE_ANIM_FADE = 1 << 3;

	int STYLE_ANIM_FADE_PULL = 1 << 7;

	/**
	 * 样式: Activity透明度属性(状态栏、全屏)
	 */
	int STYLE_TRANS_S = 1 << 4;

	int STYLE_TRANS_N = 1 << 5;

	int STYLE_TRANS_WINDOW = 1 << 6;

	/**
	 * 样式: 其他属性
	 */
	int STYLE_FULLSCREEN = 1;

	int STYLE_FULLSCREEN_FORCE = 1 << 20;

	int STYLE_TRANSPARENT_BG = 1 << 9;

	int STYLE_HIDE_NAVIGATION = 1 << 8;

	int STYLE_TRANS_NAVIGATION = 1 << 10;

	int STYLE_STATUS_BAR_SOLID = 1 << 11;

	/**
	 * Sets no bit, so it can be OR-ed with any style without effect.
	 */
	int STYLE_NONE = 0;
}
