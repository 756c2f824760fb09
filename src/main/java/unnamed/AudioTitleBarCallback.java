package unnamed;

import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.ui.video.clip.ActClipAudio;
import com.evvimex.zishuo.ui.video.clip.FileRecognizeHelper;

/**
 * The audio clip screen's title option: playback pauses and the chosen range is cut and sent for
 * recognition; the screen returns the recognised text. A second tap while that runs is ignored.
 */
public class AudioTitleBarCallback extends TitleBar.EmptyCallback {
    public final ActClipAudio page;
    public FileRecognizeHelper recognizer;

    public AudioTitleBarCallback(ActClipAudio page) {
        this.page = page;
    }

    @Override
    public void onClickOption() {
        if (recognizer != null && recognizer.isShowDialog()) return;
        page.playController.pause();
        recognizer = new FileRecognizeHelper(page, page.clipRange);
        recognizer.executeRecognizeAudio();
    }
}
