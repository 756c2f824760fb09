package unnamed;

import android.support.v4.view.ViewPager;

import com.evvimex.zishuo.ui.video.select.ActSelectMedia;
import com.evvimex.zishuo.ui.video.select.FragSelectMusic;
import com.evvimex.zishuo.ui.video.select.FragSelectVideo;

/**
 * Tab switches of the media import: the loading indicator shows while the tab turned to (0 video,
 * 1 audio) is still scanning, and hides otherwise.
 */
public class MediaPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ActSelectMedia page;

    public MediaPageChangeListener(ActSelectMedia page) {
        this.page = page;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 ? FragSelectVideo.isLoading : FragSelectMusic.isLoading) {
            page.showLoading("加载中...");
        } else {
            page.hideLoading();
        }
    }
}
