/*
 * Java handle for a native renderer. It is given a Surface for its render context, input buffer
 * and output video sizes with rotation, a style number, an asset file from an AssetManager, and
 * title and subtitle bitmaps, and it draws frames by index and presentation time. All of its work
 * apart from construction runs in native methods.
 */
package selnelio.venus.vision;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.venus.NativeObject;

public final class VideoDecoration extends NativeObject {

	private native void createInstance();

	public VideoDecoration() {
		// The native instance is created here, before any other native method can be called on
		// this object.
		createInstance();
	}
	/**
	 * 创建渲染上下文
	 */
	public native void createRenderContext(Surface surface);
	/**
	 * 查看渲染上下文是否存在
	 * @return mounted
	 */
	public native boolean hasRenderContext();
	/**
	 * 输入buffer尺寸
	 */
	public native void setBufferSize(int width, int height);
	/**
	 * 目标视频尺寸
	 */
	public native void setVideoSize(int width, int height, int rotate);
	/**
	 * 渲染当前帧
	 */
	public native void drawFrame(int frameIndex, long presentationTimeUs);

	public native void setVideoAsset(AssetManager assetManager, String filename);

	public native void setVideoStyle(int procedure);

	public native void setTitle(Bitmap texture);

	public native void setSubtitle(Bitmap texture);

	@Override
	public native void destroy();

}
