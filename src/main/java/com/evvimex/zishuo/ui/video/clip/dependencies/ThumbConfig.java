/*
 * Describes how thumbnails are sampled from one media source: the MetaData for its uri, a sampling
 * interval, the thumbnail size, how many thumbnails cover the duration, and a Matrix that rotates
 * and rescales them. The uri constructor takes width and height from MetaData, while the MetaData
 * constructor leaves them 0, so valid stays false until update sets them. update recomputes count,
 * realCount, the time-per-pixel factor and the matrix, and it must run before those getters hold
 * useful values.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.graphics.Matrix;

import com.selnelio.tools.CommonKits;

@SuppressWarnings("unused")
public final class ThumbConfig {

	private static final int MIN_INTERVAL = 100;
	private static final int DEFAULT_INTERVAL = 3000;

	private String uri;
	private MetaData metaData;

	private float interval = DEFAULT_INTERVAL;
	private float ratio = 1f;
	private float rotate;

	private int offset;
	private int width;
	private int height;

	/**
	 * count rounds duration over interval while realCount rounds up: duration 10000 and interval
	 * 3000 give 3 and 4.
	 */
	private int count;

	private int realCount; //实际的缓存图数量
	private Matrix matrix = new Matrix();
	private float factor;

	public ThumbConfig(String uri) {
		this.uri = uri;
		this.metaData = new MetaData(uri);

		width = metaData.width;
		height = metaData.height;
		rotate = metaData.rotation;
		ratio = metaData.ratio;
	}

	public ThumbConfig(MetaData metaData) {
		this.uri = metaData.uri;
		this.metaData = metaData;

		rotate = this.metaData.rotation;
		ratio = this.metaData.ratio;
	}

	public void update(float interval, float w, float h, int offset) {
		this.interval = interval;
		width = CommonKits.format2Even((int) w, false);
		height = CommonKits.format2Even((int) h, false);
		this.offset = offset;
		matrix.reset();
		count = Math.round(metaData.duration / this.interval);
		realCount = (int) Math.ceil(metaData.duration / this.interval);
		// Uses the raw w, not the adjusted width: interval 3000 with w 100 gives 30 time units per
		// pixel.
		factor = this.interval / w;
		setScaleRotate(rotate, ratio);
	}

	private void setScaleRotate(float rotate, float ratio) {
		matrix.reset();
		this.ratio = ratio;
		this.rotate = rotate;

		// Rotates about the thumbnail centre.
		matrix.postRotate(rotate, width / 2f, height / 2f);

		// For rotations where rotate % 180 is 90, such as 90 or 270, it also scales x by ratio and
		// y by 1/ratio, with the pivot coordinates in swapped order.
		if (rotate % 180 == 90)
			matrix.postScale(ratio, 1 / ratio, height / 2f, width / 2f);
	}

	public boolean valid() {
		// Requires an interval above 100 and both dimensions above 10 pixels.
		return interval > MIN_INTERVAL && width > 10 && height > 10;
	}

	public String getUri() {
		return uri;
	}

	public int getInterval() {
		// Truncates the float interval toward zero.
		return (int) interval;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public int getCount() {
		return count;
	}

	public int getRealCount() {
		return realCount;
	}

	public int getLength() {
		// Total strip length as count thumbnails of the current width, for example 3 × 100 = 300.
		return count * width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOffset() {
		return offset;
	}

	public float getRatio() {
		return ratio;
	}

	public float getRotate() {
		return rotate;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public float getTimeFactor() {
		return factor;
	}
}
