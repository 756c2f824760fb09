/*
 * Describes a text background texture given either by image path or by a YUV file path with its
 * aspect ratio, plus scale mode and offsets for a video background. Equality uses id and imagePath
 * only.
 */
package com.evvimex.zishuo.model;

import java.io.Serializable;

public class TextTexture implements Serializable {

	public static final long serialVersionUID = 5675739241790952000L;

	public String id = "";
	public String name = "";
	public String imageUrl = "";
	public String iconUrl = "";
	public String imagePath = "";
	public String yuvPath = "";
	/**
	 * 0.5625 is 9 divided by 16.
	 */
	public float yuvRatio = 0.5625f; // 默认视频比例为 9/16
	public int videoBgScaleMode = 1; // 视频背景的缩放模式
	public String originFileHash = "";
	public float videoBgOffsetX;
	public float videoBgOffsetY;

	public TextTexture(String imagePath) {
		this.imagePath = imagePath;
	}

	public TextTexture(String id, String filePath) {
		this.id = id;
		this.imagePath = filePath;
	}

	/**
	 * Sets yuvPath, not imagePath, so textures built this way keep the empty imagePath and compare
	 * equal whenever their ids match.
	 */
	public TextTexture(String filePath, float ratio) {
		this.yuvPath = filePath;
		this.yuvRatio = ratio;
	}

	public TextTexture() {
	}

	@Override
	public boolean equals(Object o) {
		if (super.equals(o)) {
			return true;
		}
		if (o instanceof TextTexture) {
			TextTexture other = (TextTexture) o;
			return other.id.equals(this.id) && other.imagePath.equals(this.imagePath);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A constant keeps hashCode consistent with equals; every instance gets the same hash.
		return 0;
	}
}
