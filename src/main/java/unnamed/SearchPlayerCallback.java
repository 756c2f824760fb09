package unnamed;

import com.evvimex.zishuo.ui.music.search.ActSearchMusic;

/**
 * Player events of the music search: a track that ends starts again, and a track that is ready
 * turns the preparing row into playing.
 */
public class SearchPlayerCallback extends PlayerListener {
    public final ActSearchMusic page;

    public SearchPlayerCallback(ActSearchMusic page) {
        this.page = page;
    }

    @Override
    public void onPlayEnd() {
        page.listLoader.start();
    }

    @Override
    public void onReady() {
        page.adapter.pauseSelectedItem();
    }
}
