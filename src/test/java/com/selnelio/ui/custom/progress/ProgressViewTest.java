/*
 * Checks that a progress view already laid out at 200x100 becomes 100 px wide once it is switched
 * to circle mode, and that its drawing bounds shrink by the stroke.
 */
package com.selnelio.ui.custom.progress;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressViewTest {

    @Test
    public void switchingALaidOutBarToCircleMakesItSquare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressView view = new ProgressView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 100));
        // Idling the looper runs the pending layout, so the 200 px width is real before the
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, view.getWidth());

        view.setCircled(true);
        // The switch must request a new layout, which this idle runs, so that the width drops to
        // the 100 px height.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, view.getWidth());
        // The bounds lose half the stroke on each side, so their width is 100 minus that amount
        // taken twice.
        assertEquals(100 - view.strokeWidth / 2 * 2, view.bounds.width(), 0f);
    }
}
