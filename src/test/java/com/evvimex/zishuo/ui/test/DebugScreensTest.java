package com.evvimex.zishuo.ui.test;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.webview.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The debug screens, started by explicit intent as their manifest entries allow: ActTest swaps
 * its two labels' order, ActTest3 builds the home page from placeholder data, ActTTAdTest opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Before
    public void setUp() throws Exception {
        TestPages.appStarted();
    }

    @Test
    public void debugScreensOpenAndDoTheirWork() throws Exception {
        ActTest test = Robolectric.buildActivity(ActTest.class, intent(ActTest.class)).setup().get();
        test.findViewById(R.id.tv3).performClick();
        ConstraintLayout.LayoutParams first = (ConstraintLayout.LayoutParams) test.tv1.getLayoutParams();
        ConstraintLayout.LayoutParams second = (ConstraintLayout.LayoutParams) test.tv2.getLayoutParams();
        assertEquals(R.id.tv2, first.topToBottom);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, second.topToTop);
        // clicks are debounced until the looper runs
        TestPages.idle();
        test.findViewById(R.id.tv4).performClick();
        assertEquals(R.id.tv1, ((ConstraintLayout.LayoutParams) test.tv2.getLayoutParams()).topToBottom);

        ActTest3 home = Robolectric.buildActivity(ActTest3.class, intent(ActTest3.class)).setup().get();
        assertNotNull(home.reboundScrollView);
        assertEquals(4, home.llStyle.getChildCount());
        // the banner row, the style row and four sections of ten entries
        assertEquals(6, home.llTop.getChildCount());

        ActTTAdTest ad = Robolectric.buildActivity(ActTTAdTest.class, intent(ActTTAdTest.class)).setup().get();
        assertFalse(ad.isFinishing());
    }
}
