/*
 * Checks the year picker: after showDialog and a looper idle, only the year wheel is visible while
 * month and day are gone. Clicking the yes button must both run the onConfirm task and close the
 * dialog; the host screen comes from DialogInputTest.host().
 */
package com.evvimex.zishuo.widget.dialog;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The year picker: only the year wheel shows; confirming closes it and runs the confirm task.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogDatePickerTest {

    @Test
    public void showsTheYearWheelAndConfirms() throws Exception {
        DialogDatePicker picker = new DialogDatePicker(DialogInputTest.host());
        AtomicBoolean confirmed = new AtomicBoolean();
        picker.onConfirm = () -> confirmed.set(true);
        picker.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.year.getVisibility());
        assertEquals(View.GONE, picker.month.getVisibility());
        assertEquals(View.GONE, picker.day.getVisibility());

        // The looper is idled after the click so that posted confirm or dismiss work has run
        // before the checks.
        picker.findView(com.evvimex.zishuo.R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get());
        assertFalse(picker.isDialogShowing());
    }
}
