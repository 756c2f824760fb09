package unnamed;

import com.evvimex.zishuo.ui.video.clip.ActClipAudio;

/**
 * The audio clip panel reached its shortest selection: the "too short" toast shows 300 ms after
 * the last such report.
 */
public class AudioClipListener implements VideoTrimController.PositionCallback {
	public final ActClipAudio audio;

	public AudioClipListener(ActClipAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onPosition(int position) {
		audio.getHandler().removeCallbacks(audio.tooShortToast);
		audio.getHandler().postDelayed(audio.tooShortToast, 300);
	}
}
