package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evvimex.zishuo.ui.videomake.preview.textedit.FragStylePicker;

/**
 * Slide-in of the style picker: the panel, laid out INVISIBLE, is shown as the slide starts, and
 * inReady runs once it has ended.
 */
public class PickerShowListener extends AnimatorListenerAdapter {
    public final FragStylePicker picker;
    public final Runnable inReady;

    public PickerShowListener(FragStylePicker picker, Runnable inReady) {
        this.picker = picker;
        this.inReady = inReady;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (picker.getView() != null) {
            picker.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (inReady != null) {
            inReady.run();
        }
    }
}
