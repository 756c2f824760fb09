/*
 * Receives a loaded music page, with success and no-more-data flags.
 */
package unnamed;

import com.evvimex.zishuo.model.MMusic;

import java.util.List;

public interface MusicListCallback extends RequestProvider {
    void onMusicLoaded(boolean success, boolean noMore, List<MMusic> musics);
}
