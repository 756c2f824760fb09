/*
 * Drives the text-control fragment reached through the preview's menu fragment and checks that its
 * widgets write into the preview's text package. Size is set by moving the SeekBar and then firing
 * its stop-tracking callback through the Robolectric shadow, the point at which the package is
 * expected to change. Alignment is set by clicking views by id and idling the main looper. The
 * second test checks that tapping an already chosen alignment leaves it chosen, and that rebinding
 * from a package whose size lies between bar steps keeps the package's exact size.
 */
package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import android.widget.SeekBar;

import com.selnelio.ui.custom.checked.CheckImageView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text controls under the editor: text size and alignment go to the package and the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragTextControlTest {

    /**
     * Recreated for every test and closed in tearDown.
     */
    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void sizeAndAlignmentReachThePackage() throws Exception {
        PagerPreview preview = session.open();
        FragTextControl control = preview.mMenuFrag.textControlFragment;

        // The size bar spans 24 to 84.
        SeekBar size = control.sbTextSize;
        size.setProgress(size.getMax());
        // The shadow hands back the listener registered on the bar; calling onStopTrackingTouch
        // stands for releasing the thumb after setProgress.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // Maximum progress maps to the top of the range, 84.
        assertEquals(84, preview.getTextPackage().typefaceInfo.textSize);

        control.getView().findViewById(R.id.rb_alin_top).performClick();
        control.getView().findViewById(R.id.rb_alin_right).performClick();
        EditorSession.idle();
        // Top alignment is stored as verticalAlign 0, right alignment as horizontalAlign 2.
        assertEquals(0, preview.getTextPackage().styleInfo.verticalAlign);
        assertEquals(2, preview.getTextPackage().styleInfo.horizontalAlign);
    }

    @Test
    public void tappingTheChosenAlignmentKeepsItAndRebindKeepsTheSize() throws Exception {
        PagerPreview preview = session.open();
        FragTextControl control = preview.mMenuFrag.textControlFragment;

        CheckImageView bottom = control.getView().findViewById(R.id.rb_alin_bottom);
        bottom.performClick();
        EditorSession.idle();
        // A second click on the already checked bottom view must not uncheck it.
        bottom.performClick();
        EditorSession.idle();
        assertTrue(bottom.isChecked());
        // The vertical group must still report this same view as its checked one.
        assertSame(bottom, control.cgAlignVertical.checkedView);
        // Bottom alignment is stored as verticalAlign 2.
        assertEquals(2, preview.getTextPackage().styleInfo.verticalAlign);

        // 35 sits between two bar steps (34.8 and 35.4).
        preview.getTextPackage().typefaceInfo.textSize = 35;
        // With steps 0.6 apart from 24, 24 + 18 × 0.6 = 34.8 and 24 + 19 × 0.6 = 35.4, so the bar
        // cannot show 35 exactly; the assertion requires that rebinding does not write a bar value
        // back.
        control.rebind(preview.getTextPackage());
        EditorSession.idle();
        assertEquals(35, preview.getTextPackage().typefaceInfo.textSize);
    }
}
