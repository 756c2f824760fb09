/*
 * Debounces clip position updates: each update, unless the activity's fromBackground flag is set,
 * cancels and re-posts tooShortToast 300 ms later.
 */
package unnamed;

import com.evvimex.zishuo.ui.video.clip.ActClipVideo;

public class ClipVideoScrollListener implements VideoTrimController.PositionCallback {
	public final ActClipVideo video;

	public ClipVideoScrollListener(ActClipVideo video) {
		this.video = video;
	}

	@Override
	public void onPosition(int percent) {
		if(!video.fromBackground) {
			video.getHandler().removeCallbacks(video.tooShortToast);
			video.getHandler().postDelayed(video.tooShortToast, 300);
		}

	}
}
