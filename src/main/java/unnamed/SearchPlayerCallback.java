package unnamed;

import com.selnelio.ui.custom.player.exo.ExoListener;
import com.evvimex.zishuo.ui.music.search.ActSearchMusic;

/**
 * Player events of the music search: a track that ends starts again, and a track that is ready
 * turns the preparing row into playing.
 */
public class SearchPlayerCallback extends ExoListener {
    public final ActSearchMusic page;

    public SearchPlayerCallback(ActSearchMusic page) {
        this.page = page;
    }

    @Override
    public void onCompletion() {
        page.player.start();
    }

    @Override
    public void onPrepared() {
        page.adapter.pauseSelectedItem();
    }
}
