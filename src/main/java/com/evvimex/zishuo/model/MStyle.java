/*
 * Describes a text style for made videos: colors, font, background, stroke, anchor and alignment,
 * line count, animation and display direction, plus VIP and ad-unlock flags. The type constructor
 * builds three built-in styles when the class loads, and findDefaultStyle finds them by id. The
 * is*Video checks work out the layout kind from fontDisplay and animation.
 */
package com.evvimex.zishuo.model;

import android.text.TextUtils;

import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

public class MStyle extends ModelBase<MStyle> {

	public static final long serialVersionUID = -1218431120378755383L;

	public String id = "";
	public String name = "";
	public String imageUrl = "";
	public String fontColor = "";
	public String focusFontColor = "";
	public String bgColor = "";
	public String bgImage = "";
	public String font = "";
	public MMusic music;
	public int needVip = 0;            //是否需要vip才能使用
	public int adUnlock = 0;        //是否需要广告解锁
	public float shadowOpacity = 0.5f;
	public String fontDisplay = "vertical";
	public String animation = "duckDown";

	public String strokeColor = "#000000";
	public int strokeWidth = 0;
	public int[] fontSizes;
	public String[] fontColorInterval;
	public String bgFilePath = "";
	public int lines = 4;
	public float anchorX = 272F;
	public float anchorY = 480F;
	public int hAlign = 1;
	public int vAlign = 1;
	public String orientation = "R2L";
	/**
	 * These three are single shared instances, so changing a field on one returned by
	 * findDefaultStyle changes it for every caller.
	 */
	public static final MStyle ROTATE_STYLE = new MStyle(1);
	public static final MStyle HORIZONTAL_STYLE = new MStyle(2);
	public static final MStyle VERTICAL_STYLE = new MStyle(3);

	public MStyle() {
	}

	public MStyle(int type) {
		// A color is "#" plus the lowercase hex of the int, so 0xFF112233 becomes "#ff112233";
		// toHexString drops leading zeros, so an int with zero alpha yields fewer than eight
		// digits.
		this.fontColor = new StringBuilder("#").append(Integer.toHexString(TextBgInfo.COLORS[0])).toString();
		this.focusFontColor = new StringBuilder("#").append(Integer.toHexString(TextBgInfo.COLORS[0])).toString();
		this.bgColor = new StringBuilder("#").append(Integer.toHexString(TextBgInfo.COLORS[3])).toString();
		// Any type other than 1, 2 or 3 keeps the field defaults but still gets the three colors
		// above.
		if (type == 1) {
			this.id = "duckDown_default";
			this.animation = "duckDown";
			// With an empty fontDisplay, both isHorizontalVideo and isVerticalVideo return true
			// for this style.
			this.fontDisplay = "";
			this.lines = 1;
		} else if (type == 2) {
			this.id = "straight_horizontal_default";
			this.animation = "straight";
			this.fontDisplay = "horizontal";
			this.lines = 1;
		} else if (type == 3) {
			this.id = "straight_vertical_default";
			this.animation = "straight";
			this.fontDisplay = "vertical";
			this.lines = 1;
		}
	}

	/**
	 * Compares name against each built-in id in turn; a null or unknown name returns null.
	 */
	public static MStyle findDefaultStyle(String name) {
		if (ROTATE_STYLE.id.equals(name)) {
			return ROTATE_STYLE;
		} else if (HORIZONTAL_STYLE.id.equals(name)) {
			return HORIZONTAL_STYLE;
		} else if (VERTICAL_STYLE.id.equals(name)) {
			return VERTICAL_STYLE;
		}
		return null;
	}

	public boolean isHorizontalVideo() {
		return (TextUtils.isEmpty(this.fontDisplay)) || ("horizontal".equalsIgnoreCase(this.fontDisplay));
	}

	/**
	 * The match ignores case, so "DuckDown" also counts.
	 */
	public boolean isRotateVideo() {
		return ("duckDown".equalsIgnoreCase(this.animation));
	}

	public boolean isVerticalVideo() {
		return (TextUtils.isEmpty(this.fontDisplay)) || ("vertical".equalsIgnoreCase(this.fontDisplay));
	}
}
