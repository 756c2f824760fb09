package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.graphics.Bitmap;

/**
 * @Description : 缓存图
 */
@SuppressWarnings("unused")
public interface ThumbCallback {

	/**
	 * 获取到一张进行压缩处理的bitmap
	 */
	void onThumbRead(Bitmap thumbnail);
}
