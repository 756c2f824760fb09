/*
 * Ties a slide animation to a BasePager. On start it locks the pager and signals the slide start.
 * On end it detaches itself, signals the finish and sets the pager's mShown field to true by
 * reflection, ignoring any failure. It then posts work to the view's handler that removes the
 * pager from the parent's pagerStack, makes its view visible and unlocks it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class SlideAnimationListener implements AnimationStateListener {

    public final PagerDispatcher parentPanel;
    public final BasePager slideView;

    public SlideAnimationListener(PagerDispatcher parentLayout, BasePager slideView) {
        this.parentPanel = parentLayout;
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slideView.removeAnimListener(this);
        slideView.onSlideFinish();

        //通过反射标记为已显示
        try {
            new Reflector(slideView)
                    .setFieldChecked("mShown", true);
        } catch (Exception e) {
        }

        slideView.getHandler().post(() -> {
            // commitAllowingStateLoss lets the removal proceed even after the host's state has
            // been saved.
            parentPanel.pagerStack.beginTransaction()
                    .remove(slideView)
                    .commitAllowingStateLoss();

            if (slideView.getView() != null) {
                slideView.getView().setVisibility(View.VISIBLE);
            }

            slideView.unlock();
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {
        slideView.lock();
        slideView.onSlideStart();
    }
}
