/*
 * Ties a slide animation to a pager fragment. The host is locked while the slide runs. At the end
 * the listener detaches itself, unlocks the host, and posts the visibility and focus updates to
 * the fragment's handler.
 */
package unnamed;

import android.view.animation.Animation;

public class SlideAnimListener implements AnimationStateListener {
    public final BasePagerFragment slideView;
    public final PagerDispatcher pagerHost;

    public SlideAnimListener(PagerDispatcher host,BasePagerFragment slideView) {
        this.pagerHost = host;
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slideView.removeAnimListener(this);
        pagerHost.host.unlock();
        slideView.onSlideFinish();
        slideView.getHandler().post(() -> {
            slideView.setUserVisibleHint(true);
            slideView.onPagerFocusChanged(true, false);
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {
        pagerHost.host.lock();
        slideView.onSlideStart();
    }
}
