package unnamed;

import com.selnelio.ui.custom.player.exo.ExoListener;
import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

/**
 * Player events of the music library, as ActLocalMusic handles them: a track that ends starts
 * again, and a track that is ready turns the shown page's preparing row into playing.
 */
public class ChooseMusicPlayerListener extends ExoListener {
    public final ActChooseMusic page;

    public ChooseMusicPlayerListener(ActChooseMusic page) {
        this.page = page;
    }

    @Override
    public void onCompletion() {
        page.player.start();
    }

    @Override
    public void onPrepared() {
        FragMusicList list = page.pagerAdapter.getItem(page.vpMusic.getCurrentItem());
        list.refreshAdapter();
    }
}
