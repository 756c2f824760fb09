package unnamed;

import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

/**
 * Player events of the music library, as ActLocalMusic handles them: a track that ends starts
 * again, and a track that is ready turns the shown page's preparing row into playing.
 */
public class ChooseMusicPlayerListener extends PlayerListener {
    public final ActChooseMusic page;

    public ChooseMusicPlayerListener(ActChooseMusic page) {
        this.page = page;
    }

    @Override
    public void onPlayEnd() {
        page.presenter.start();
    }

    @Override
    public void onReady() {
        FragMusicList list = page.pagerAdapter.getItem(page.vpMusic.getCurrentItem());
        list.refreshAdapter();
    }
}
