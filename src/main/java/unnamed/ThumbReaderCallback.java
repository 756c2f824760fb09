package unnamed;

import android.graphics.Bitmap;

import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbCallback;
import com.evvimex.zishuo.ui.video.clip.seekbar_new.MediaThumbView;

/**
 * Adds each thumbnail the reader delivers to the strip's adapter, in reading order.
 */
public class ThumbReaderCallback implements ThumbCallback {
    public final MediaThumbView view;

    public ThumbReaderCallback(MediaThumbView view) {
        this.view = view;
    }

    @Override
    public void onThumbRead(Bitmap thumbnail) {
        view.thumbAdapter.addItem(thumbnail);
    }
}
