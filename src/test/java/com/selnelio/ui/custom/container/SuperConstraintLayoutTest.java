/*
 * Checks that turning on the fit-system-bar attribute, passed as a Robolectric attribute set,
 * leaves the layout's aspect ratio at zero.
 */
package com.selnelio.ui.custom.container;

import android.app.Activity;
import android.app.Application;

import com.selnelio.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperConstraintLayoutTest {

    @Test
    public void fitSystemBarLeavesTheAspectRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperConstraintLayout layout = new SuperConstraintLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scl_fit_system_bar, "true").build());

        // A delta of 0 demands exactly 0f, so any ratio set as a side effect of the attribute
        // fails the test.
        assertEquals(0f, layout.getAspectRatio(), 0f);
    }
}
