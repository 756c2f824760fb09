/*
 * Copies one WebpFrame's offsets, size, duration and blend and dispose flags into final fields,
 * alongside its frame number, and formats them for toString.
 */
package unnamed;

import com.bumptech.glide.integration.webp.WebpFrame;

/**
 * 用于存储每一个webp的帧信息
 */
public class WebpFrameInfo {
	public final int frameNumber;
	public final int xOffset;
	public final int yOffset;
	public final int width;
	public final int height;
	public final int durationMs;
	public final boolean blendWithPreviousFrame;
	public final boolean disposeToBackground;

	/**
	 * Every value is read once here into a final primitive, so later changes to the frame are not
	 * reflected.
	 */
	public WebpFrameInfo(int frameNumber, WebpFrame frame) {
		this.frameNumber = frameNumber;
		this.xOffset = frame.getXOffest();
		this.yOffset = frame.getYOffest();
		this.width = frame.getWidth();
		this.height = frame.getHeight();
		this.durationMs = frame.getDurationMs();
		this.blendWithPreviousFrame = frame.isBlendWithPreviousFrame();
		this.disposeToBackground = frame.shouldDisposeToBackgroundColor();
	}

	/**
	 * Joins name=value pairs with commas and no braces; durationMs is printed under the label
	 * duration.
	 */
	@Override public String toString() {
		return CommonUtils.newBuilder("frameNumber=").append(frameNumber)
			.append(", xOffset=").append(xOffset)
			.append(", yOffset=").append(yOffset)
			.append(", width=").append(width)
			.append(", height=").append(height)
			.append(", duration=").append(durationMs)
			.append(", blendPreviousFrame=").append(blendWithPreviousFrame)
			.append(", disposeBackgroundColor=").append(disposeToBackground)
			.toString();
	}
}
