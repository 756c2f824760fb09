package unnamed;

import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.ui.music.ActChooseMusic;

/**
 * Title bar callback of the music library: back is left to the activity (onClickBack false).
 */
public class ChooseMusicHeaderCallback extends TitleBar.EmptyCallback {
    public final ActChooseMusic page;

    public ChooseMusicHeaderCallback(ActChooseMusic page) {
        this.page = page;
    }
}
