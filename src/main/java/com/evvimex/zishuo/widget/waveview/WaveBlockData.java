/*
 * Growable float buffer of per-pixel wave values for one block, whose pixel count AudioWaveView
 * adds into its total; getWaveItems averages each full group of mItemWidth pixels into one bar,
 * and getRestPxs describes the leftover partial group.
 */
package com.evvimex.zishuo.widget.waveview;

class WaveBlockData {

	String name = "";
	float[] dataSource;
	private int mRealPxCount;

	private int mItemWidth;
	private int mItemLineWidth;

	WaveBlockData(String name, int capacity, int itemWidth, int itemLineWidth) {
		this.name = name;
		dataSource = new float[capacity];
		mItemWidth = itemWidth;
		mItemLineWidth = itemLineWidth;
	}

	void addWaveData(float[] rawDatas) {
		//扩容
		if (mRealPxCount + rawDatas.length > dataSource.length) {
			// Capacity doubles until the new values fit; only the mRealPxCount filled values are
			// copied.
			int newCapacity = dataSource.length;
			while ((newCapacity) < (mRealPxCount + rawDatas.length)) {
				newCapacity *= 2;
			}
			float[] newBuffer = new float[newCapacity];
			System.arraycopy(dataSource, 0, newBuffer, 0, mRealPxCount);
			dataSource = newBuffer;
		}

		System.arraycopy(rawDatas, 0, dataSource, mRealPxCount, rawDatas.length);
		mRealPxCount += rawDatas.length;
	}

	float[] getWaveItems() {
		int itemCount = mRealPxCount / mItemWidth;
		float[] wave = new float[itemCount];

		for (int index = 0; index < wave.length; index++) {
			float value = 0;
			for (int i = 0; i < mItemWidth; i++) {
				value += dataSource[mItemWidth * index + i];
			}
			wave[index] = value / mItemWidth;
		}

		return wave;
	}

	float[] getRestPxs() {
		// Example: 10 px with 4 px items gives 2 averaged items and 2 rest values; with line width
		// 1 the rest is the first leftover value followed by 0.
		float[] restData = new float[mRealPxCount % mItemWidth];
		for (int index = 0; index < restData.length; index++) {
			restData[index] = index < mItemLineWidth ? dataSource[mRealPxCount - restData.length] : 0;
		}

		return restData;
	}

	int getPxCount() {
		return mRealPxCount;
	}

}
