package com.selnelio.ui.custom.text;

/**
 * 自定以的对齐方式
 */
public enum Alignment {
	/**
	 * 居左对齐
	 */
	ALIGN_START,

	/**
	 * 居中对齐
	 */
	ALIGN_CENTER,

	/**
	 * 居右对齐
	 */
	ALIGN_END,
}
