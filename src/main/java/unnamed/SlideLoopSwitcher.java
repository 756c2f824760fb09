/*
 * Switches between two views by hiding the incoming view and showing the outgoing one. The shown
 * view then slides left by 10 dp and back forever, and any animation still running from an earlier
 * switch is cancelled first. It also binds the info1 view with an empty action.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnelio.tools.data.KeyValuePair;

public class SlideLoopSwitcher extends BaseComponent {
    public ObjectAnimator slideAnimator;
    public int slideDistance;

    @Override
    public boolean switchViews(@Nullable View in, @Nullable View out) {
        if (slideAnimator != null) slideAnimator.cancel();
        if (in != null) in.setVisibility(View.GONE);
        if (out != null) {
            out.setVisibility(View.VISIBLE);
            // Moves from 0 to -slideDistance over 500 ms, and REVERSE with INFINITE repeat brings
            // it back, so it swings until the next switch cancels it.
            slideAnimator = ObjectAnimator.ofFloat(out, "translationX", 0f, -slideDistance);
            slideAnimator.setDuration(500);
            slideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            slideAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            slideAnimator.start();
        }
        // Returns true whether or not either view was given.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public KeyValuePair<View, Runnable>[] createViewBindings() {
        return new KeyValuePair[]{
                new KeyValuePair<View, Runnable>(getParentComponent().findViewById(R.id.info1), () -> {
                })
        };
    }

    @Override
    public void onSetupView(@NonNull View root, @Nullable Bundle args) {
        // Computed before the base setup runs; until then slideDistance is 0 and a slide would not
        // move the view.
        slideDistance = ViewUtils.dpToPx(getAppContext(), 10);
        super.onSetupView(root, args);
    }
}
